/*
 * Stand-in for the AdMob SDK's AdRequest: the builder accepts test device ids and builds a request
 * that is never sent.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
