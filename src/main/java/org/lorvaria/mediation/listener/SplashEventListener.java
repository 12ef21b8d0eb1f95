package org.lorvaria.mediation.listener;

/**
 * Events of a shown splash ad; skip and time over both end it.
 */
public interface SplashEventListener {
    void onAdImpressed();

    void onAdClicked();

    void onAdSkip();

    void onAdTimeOver();
}
