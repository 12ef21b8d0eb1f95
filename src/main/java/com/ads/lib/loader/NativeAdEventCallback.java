package com.ads.lib.loader;

import org.lorvaria.mediation.openapi.INativeAd;

public interface NativeAdEventCallback {
    void onAdLoaded(INativeAd iNativeAd);

    /**
     * Called when the load fails.
     */
    void onAdFailed();
}
