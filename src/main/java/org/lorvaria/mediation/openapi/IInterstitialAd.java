/*
 * Interstitial ad handle: three load methods, ad, event and download listeners, and show variants
 * that either take no layout or take an InterViewBinder describing caller views. isNativeAd and
 * getNativeAd let callers reach an underlying INativeAd.
 */
package org.lorvaria.mediation.openapi;

import org.lorvaria.mediation.core.base.IWrapperAd;
import org.lorvaria.mediation.listener.AdInstallListener;
import org.lorvaria.mediation.listener.InterstitialAdListener;
import org.lorvaria.mediation.listener.InterstitialEventListener;

public interface IInterstitialAd extends IWrapperAd {
    void preLoad();

    void load();

    void realTimeLoad();

    void destroy();

    void setAdListener(InterstitialAdListener listener);

    void setEventListener(InterstitialEventListener listener);

    void setTitleBarColorId(int id);

    void setDownloadEventListener(AdInstallListener listener);

    void showAd();

    void showAd(InterViewBinder interViewBinder, boolean isCloseView);

    void showAd(InterViewBinder interViewBinder);

    void cancel();

    boolean isAdLoaded();

    boolean isLoading();

    String getUnitId();

    boolean isNativeAd();

    void showOutAd();

    INativeAd getNativeAd();

    int getCost();
}
