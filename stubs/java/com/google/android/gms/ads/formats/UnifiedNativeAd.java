/*
 * Stand-in for the AdMob SDK's UnifiedNativeAd: a type only (the app tells ad items apart by it);
 * no instance is ever delivered here.
 */
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
