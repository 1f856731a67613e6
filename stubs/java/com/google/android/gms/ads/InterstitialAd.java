/*
 * Stand-in for the AdMob SDK's InterstitialAd: it is never loaded, so it never shows and its
 * listener is never called.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public boolean isLoaded() {
        return false;
    }
}
