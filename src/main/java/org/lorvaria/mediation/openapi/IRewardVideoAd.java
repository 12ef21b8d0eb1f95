/*
 * Reward video ad handle: three load methods, ad, reward event and download listeners, show and
 * cancel. It also answers whether the ad was rewarded, displayed, clicked or loaded, and gives its
 * class name, unit id and cost.
 */
package org.lorvaria.mediation.openapi;

import org.lorvaria.mediation.core.base.IWrapperAd;
import org.lorvaria.mediation.listener.AdInstallListener;
import org.lorvaria.mediation.listener.RewardAdListener;
import org.lorvaria.mediation.listener.RewardVideoEventListener;

public interface IRewardVideoAd extends IWrapperAd {

    void preLoad();

    void load();

    void realTimeLoad();

    void destroy();

    void setAdListener(RewardAdListener listener);

    void setRewardAdEventListener(RewardVideoEventListener listener);

    void setDownloadEventListener(AdInstallListener listener);

    void show();

    void cancel();

    boolean isRewarded();

    boolean isDisplayed();

    boolean isAdClicked();

    boolean isAdLoaded();

    boolean isLoading();

    String getSampleClassName();

    String getUnitId();

    int getCost();
}
