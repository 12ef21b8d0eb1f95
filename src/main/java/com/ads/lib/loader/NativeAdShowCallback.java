package com.ads.lib.loader;

import org.lorvaria.mediation.openapi.INativeAd;

public interface NativeAdShowCallback
{
    void onShown(INativeAd adInfo);

    /**
     * Overload without the ad; implementers must handle both forms.
     */
    void onShown();
}
