/*
 * Stand-in for the StartApp SDK's Banner: an empty view that never delivers an ad; it tells its
 * listener at once that no ad was received.
 */
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.view.View;

public class Banner extends View {

    public Banner(Context context, BannerListener listener) {
        super(context);
        if (listener != null) {
            listener.onFailedToReceiveAd(this);
        }
    }
}
