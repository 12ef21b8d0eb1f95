package org.lorvaria.mediation.listener;

/**
 * Events of a shown ad, registered through INativeAd.setNativeEventListener.
 */
public interface NativeEventListener {
    void onAdImpressed();

    void onAdClicked();

    void onAdDismissed();
}
