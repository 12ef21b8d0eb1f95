package com.ads.lib.loader;

import org.lorvaria.mediation.openapi.IInterstitialAd;

public interface InterstitialAdCallback {
    void onResult(IInterstitialAd iInterstitialAd);

    /**
     * Overload without the ad; implementers must handle both forms.
     */
    void onResult();
}
