package com.ads.lib.loader;

import org.lorvaria.mediation.openapi.INativeAd;

public interface NativeAdEventCallback {
    void onEvent(INativeAd iNativeAd);

    /**
     * Overload without the ad; implementers must handle both forms.
     */
    void onEvent();
}
