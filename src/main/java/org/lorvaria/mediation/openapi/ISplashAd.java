/*
 * Splash ad handle: three load methods, ad, event and download listeners, and show, which places
 * the ad inside a caller-supplied ViewGroup; it also reports load state, unit id and cost.
 */
package org.lorvaria.mediation.openapi;

import android.view.ViewGroup;

import org.lorvaria.mediation.core.base.IWrapperAd;
import org.lorvaria.mediation.listener.AdInstallListener;
import org.lorvaria.mediation.listener.SplashAdListener;
import org.lorvaria.mediation.listener.SplashEventListener;

public interface ISplashAd extends IWrapperAd {
    void preLoad();

    void load();

    void realTimeLoad();

    void destroy();

    void setAdListener(SplashAdListener listener);

    void setEventListener(SplashEventListener listener);

    void setDownloadEventListener(AdInstallListener listener);

    void show(ViewGroup viewGroup);

    void cancel();

    boolean isAdLoaded();

    boolean isLoading();

    String getUnitId();

    int getCost();
}
