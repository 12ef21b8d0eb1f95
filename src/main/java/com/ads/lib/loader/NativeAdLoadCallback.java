/*
 * Callback pair that reports a loaded native ad, or a failure with an error code string.
 */
package com.ads.lib.loader;

import org.lorvaria.mediation.openapi.INativeAd;

public interface NativeAdLoadCallback
{
    void onAdLoaded(INativeAd adInfo);

    void onAdFailed(String errorCode);
}
