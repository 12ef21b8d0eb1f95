/*
 * Accepts an ad of each of four kinds, native, interstitial, reward and splash, through one insert
 * method per kind.
 */
package org.lorvaria.mediation.openapi;

public interface IRecycleAd {

    void insertNativeAd(INativeAd iNativeAd);

    void insertInterstitialAd(IInterstitialAd iInterstitialAd);

    void insertRewardAd(IRewardVideoAd iRewardVideoAd);

    void insertSplashAd(ISplashAd iSplashAd);

}
