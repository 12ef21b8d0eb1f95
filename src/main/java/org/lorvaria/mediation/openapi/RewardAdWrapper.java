package org.lorvaria.mediation.openapi;

import android.content.Context;

import clov.RewardAdProvider;

import org.lorvaria.mediation.core.base.WrapperAdBase;
import org.lorvaria.mediation.core.wrapperads.WrapperAd;
import org.lorvaria.mediation.listener.AdInstallListener;
import org.lorvaria.mediation.listener.RewardAdListener;
import org.lorvaria.mediation.listener.RewardVideoEventListener;

/**
 * The IRewardVideoAd of the mediation. It loads through a RewardAdProvider and shows the loaded
 * ad like an interstitial, with the reward events on top.
 */
public class RewardAdWrapper extends WrapperAdBase implements IRewardVideoAd {

    private final Context context;
    private final String unitId;
    private final RewardAdProvider provider;
    private WrapperAd wrapperAd;
    private RewardVideoEventListener eventListener;
    private AdInstallListener installListener;
    private boolean destroyed;

    public RewardAdWrapper(Context context, String unitId, String source, RewardAdOptions options) {
        this.context = context.getApplicationContext();
        this.unitId = unitId;
        this.provider = new RewardAdProvider(context, unitId, source, options);
        this.provider.setAd(this);
    }

    /**
     * Called by the provider with each loaded ad.
     */
    public void setWrapperAd(WrapperAd wrapperAd) {
        this.wrapperAd = wrapperAd;
    }

    public WrapperAd getWrapperAd() {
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
        if (wrapperAd != null) {
            wrapperAd.destroyAd();
        }
    }

    @Override
    public void setAdListener(RewardAdListener listener) {
        provider.setListener(listener);
    }

    @Override
    public void setRewardAdEventListener(RewardVideoEventListener listener) {
        this.eventListener = listener;
    }

    @Override
    public void setDownloadEventListener(AdInstallListener listener) {
        this.installListener = listener;
    }

    /**
     * An ad that is not loaded, expired or destroyed is not shown.
     */
    @Override
    public void show() {
        if (wrapperAd == null || !wrapperAd.isValidAd()) {
            return;
        }
        wrapperAd.setRewardVideoListener(eventListener);
        wrapperAd.setInstallListener(installListener);
        InterstitialAdWrapper.start(context, wrapperAd, false, 0);
    }

    @Override
    public void cancel() {
        provider.destroy();
    }

    @Override
    public boolean isRewarded() {
        return wrapperAd != null && wrapperAd.isRewarded();
    }

    @Override
    public boolean isDisplayed() {
        return wrapperAd != null && wrapperAd.isAdDisplayed();
    }

    @Override
    public boolean isAdClicked() {
        return wrapperAd != null && wrapperAd.isAdClicked();
    }

    @Override
    public boolean isAdLoaded() {
        return wrapperAd != null && wrapperAd.isAdLoaded();
    }

    @Override
    public boolean isLoading() {
        return provider.isLoading();
    }

    @Override
    public String getSampleClassName() {
        return wrapperAd != null ? wrapperAd.getSampleClassName() : "";
    }

    @Override
    public String getUnitId() {
        return unitId;
    }

    @Override
    public int getCost() {
        return wrapperAd != null ? wrapperAd.getCost() : -1;
    }

    @Override
    public boolean isExpired() {
        return wrapperAd != null && wrapperAd.isExpired();
    }

    @Override
    public boolean isImpressed() {
        return isDisplayed();
    }

    @Override
    public boolean isClicked() {
        return isAdClicked();
    }

    @Override
    public boolean isDestroyed() {
        return destroyed || (wrapperAd != null && wrapperAd.isAdDestroyed());
    }

    @Override
    public String getPlacementId() {
        return wrapperAd != null ? wrapperAd.getPlacementId() : "";
    }

    @Override
    public String getSource() {
        return wrapperAd != null ? wrapperAd.getSourceTag() : "";
    }

    @Override
    public String getSourceType() {
        return wrapperAd != null ? wrapperAd.getSourceTypeTag() : "";
    }
}
