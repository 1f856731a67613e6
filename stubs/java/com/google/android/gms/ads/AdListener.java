/*
 * Stand-in for the AdMob SDK's AdListener: callbacks with empty defaults. Nothing here ever calls
 * them, since no ad is ever loaded.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
