/*
 * Stand-in for the StartApp SDK's StartAppAd (interstitials): created by the app, never loads or
 * shows anything.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

    public StartAppAd(Context context) {
    }
}
