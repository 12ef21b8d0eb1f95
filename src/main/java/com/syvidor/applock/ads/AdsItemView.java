package com.syvidor.applock.ads;

import android.content.Context;
import android.widget.FrameLayout;

import org.lorvaria.mediation.openapi.INativeAd;

/**
 * One ad moving across the unlock screen.
 */
public class AdsItemView extends FrameLayout {
    private final INativeAd ad;

    public AdsItemView(Context context, INativeAd ad) {
        super(context);
        this.ad = ad;
    }

    public void destroy() {
        ad.destroy();
    }
}
