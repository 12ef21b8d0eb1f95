package org.lorvaria.mediation.openapi;

import android.content.Context;
import android.view.ViewGroup;

import clov.BaseSplashAd2;
import clov.SplashAdProvider;

import org.lorvaria.mediation.core.base.WrapperAdBase;
import org.lorvaria.mediation.core.wrapperads.WrapperAd;
import org.lorvaria.mediation.listener.AdInstallListener;
import org.lorvaria.mediation.listener.SplashAdListener;
import org.lorvaria.mediation.listener.SplashEventListener;

/**
 * The ISplashAd screens get. It loads through a SplashAdProvider and shows the loaded splash ad
 * in the caller's container.
 */
public class SplashAdWrapper extends WrapperAdBase implements ISplashAd {

    private final String unitId;
    private final SplashAdProvider provider;
    private BaseSplashAd2 feedAd;
    private SplashEventListener eventListener;
    private AdInstallListener installListener;
    private boolean destroyed;

    public SplashAdWrapper(Context context, String unitId, String source, SplashAdOptions options) {
        this.unitId = unitId;
        this.provider = new SplashAdProvider(context, unitId, source, options);
        this.provider.setAd(this);
    }

    /**
     * Called by the provider with each loaded splash ad.
     */
    public void setFeedAd(BaseSplashAd2 feedAd) {
        this.feedAd = feedAd;
    }

    public WrapperAd getWrapperAd() {
        if (feedAd == null) {
            return null;
        }
        WrapperAd wrapperAd = new WrapperAd();
        wrapperAd.setFeedAd(feedAd);
        return wrapperAd;
    }

    @Override
    public void preLoad() {
        provider.refresh();
    }

    @Override
    public void load() {
        provider.load();
    }

    @Override
    public void realTimeLoad() {
        provider.load();
    }

    @Override
    public void destroy() {
        destroyed = true;
        provider.destroy();
        if (feedAd != null) {
            feedAd.destroy();
        }
    }

    @Override
    public void setAdListener(SplashAdListener listener) {
        provider.setListener(listener);
    }

    @Override
    public void setEventListener(SplashEventListener listener) {
        this.eventListener = listener;
        if (feedAd != null && listener != null) {
            feedAd.setEventListener(listener);
        }
    }

    @Override
    public void setDownloadEventListener(AdInstallListener listener) {
        this.installListener = listener;
    }

    @Override
    public void show(ViewGroup viewGroup) {
        if (feedAd == null || !feedAd.isValidAd()) {
            return;
        }
        if (eventListener != null) {
            feedAd.setEventListener(eventListener);
        }
        feedAd.setDownloadEventListener(installListener);
        feedAd.show(viewGroup);
    }

    @Override
    public void cancel() {
        provider.destroy();
    }

    @Override
    public boolean isAdLoaded() {
        return feedAd != null && feedAd.isAdLoaded();
    }

    @Override
    public boolean isLoading() {
        return provider.isLoading();
    }

    @Override
    public String getUnitId() {
        return unitId;
    }

    @Override
    public int getCost() {
        return feedAd != null ? feedAd.getCost() : -1;
    }

    @Override
    public boolean isExpired() {
        return feedAd != null && feedAd.isExpired();
    }

    @Override
    public boolean isImpressed() {
        return feedAd != null && feedAd.isDisplayed();
    }

    @Override
    public boolean isClicked() {
        return feedAd != null && feedAd.isClicked();
    }

    @Override
    public boolean isDestroyed() {
        return destroyed || (feedAd != null && feedAd.isDestroyed());
    }

    @Override
    public String getPlacementId() {
        return feedAd != null ? feedAd.getPlacementId() : "";
    }

    @Override
    public String getSource() {
        return feedAd != null ? feedAd.sourceTag : "";
    }

    @Override
    public String getSourceType() {
        return feedAd != null ? feedAd.sourceTypeTag : "";
    }
}
