package com.ads.lib.loader;

import org.lorvaria.mediation.openapi.INativeAd;

public interface NativeAdShowCallback
{
    void onAdLoaded(INativeAd adInfo);

    /**
     * Called when the load fails.
     */
    void onAdFailed();
}
