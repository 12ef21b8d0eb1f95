package com.ads.lib.loader;

import org.lorvaria.mediation.openapi.IInterstitialAd;

public interface InterstitialAdCallback {
    void onAdLoaded(IInterstitialAd iInterstitialAd);

    /**
     * Called when the load fails.
     */
    void onAdFailed();
}
