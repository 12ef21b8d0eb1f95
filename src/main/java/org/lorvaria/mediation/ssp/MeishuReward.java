/*
 * Plugs an SSP rewarded-video ad into the framework's cached-ad model. loadAd creates a
 * MeishuStaticRewardAd and starts it. onHulkAdLoad checks the placement and builds an
 * SspRewardAdLoader, and loadRewardAd starts the SDK load. On success the ad is stored and
 * isLoaded is set. The offer's title, description and icon are copied into mBaseAdParameter, and
 * playback events are forwarded to framework notifications. show() plays the stored ad, and
 * onHulkAdDestroy releases the SDK loader.
 */
package org.lorvaria.mediation.ssp;

import android.content.Context;
import android.text.TextUtils;

import clov.AdEventListener;
import clov.CachedAd;
import clov.SspAdConfig;

import org.lorvaria.mediation.bean.HulkAdType;
import org.lorvaria.mediation.core.base.BaseCustomNetWork;
import org.lorvaria.mediation.core.base.NativeWrapperAd;
import org.lorvaria.mediation.core.utils.AdErrorCode;
import org.lorvaria.mediation.core.utils.MediationErrorType;
import org.lorvaria.mediation.openapi.RewardTerm;
import org.lorvaria.mediation.ssp.init.MeiShuInit;
import org.lorvaria.ssplib.RewardAdListener;
import org.lorvaria.ssplib.RewardLoadListener;
import org.lorvaria.ssplib.SspAdOffer;
import org.lorvaria.ssplib.RewardAd;
import org.lorvaria.ssplib.SspRewardAdLoader;

public class MeishuReward extends BaseCustomNetWork<NativeWrapperAd, AdEventListener> {
    private static final String TAG = "Hulk.MeishuReward";
    private static final boolean DEBUG = false;
    /**
     * Latest cached ad; null until the first loadAd, which destroy checks for.
     */
    private MeishuStaticRewardAd mMeishuStaticRewardAd;

    @Override
    public void init(Context context) {
        super.init(context);
        MeiShuInit.getInstance(context).initSsp();
    }

    @Override
    public boolean isSupport() {
        try {
            // Same class probe as the native adapter, but for the reward loader class. Any failure
            // returns false silently.
            Class cls = Class.forName("org.lorvaria.ssplib.SspRewardAdLoader");
            if (cls != null) {
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    @Override
    public void loadAd(Context context, NativeWrapperAd o, AdEventListener callback) {
        mMeishuStaticRewardAd = new MeishuStaticRewardAd(context, o, callback);
        mMeishuStaticRewardAd.load();
    }

    public void destroy() {
        if (mMeishuStaticRewardAd != null) {
            mMeishuStaticRewardAd.destroy();
        }
    }

    @Override
    public String getSourceParseTag() {
        // "sspr" separates the reward format from the native "spsn".
        return "sspr";
    }

    @Override
    public String getSourceTag() {
        return "ssp";
    }

    static class MeishuStaticRewardAd extends CachedAd<RewardAd> {
        private Context mContext;
        private SspRewardAdLoader rewardAdLoader;
        private RewardAd mRewardAd;
        /**
         * Stays false until the success callback and is set back to false on failure. isAdLoaded
         * reports it.
         */
        private boolean isLoaded = false;

        public MeishuStaticRewardAd(Context context, NativeWrapperAd nativeWrapperAd, AdEventListener callback) {
            super(context, nativeWrapperAd, callback);
            mContext = context;

        }

        @Override
        public void onHulkAdLoad() {
            if (!TextUtils.isEmpty(getPlacementId())) {
                // Unlike the native adapter, a missing package name selects the three-argument
                // constructor instead of passing "". The first id comes from
                // mBaseAdParameter.unitId.
                String packageName = SspAdConfig.getInstance(mContext).getId(getPlacementId());
                if (TextUtils.isEmpty(packageName)) {
                    rewardAdLoader = new SspRewardAdLoader(mContext, mBaseAdParameter.unitId, getPlacementId());
                } else {
                    rewardAdLoader = new SspRewardAdLoader(mContext, mBaseAdParameter.unitId, getPlacementId(), packageName);
                }


            } else {
                // An empty placement fails before any loader exists, so loadRewardAd is skipped.
                AdErrorCode adErrorCode = new AdErrorCode(MediationErrorType.PLACEMENTID_EMPTY.code, MediationErrorType.PLACEMENTID_EMPTY.message);
                fail(adErrorCode, adErrorCode.code);
                return;
            }
            loadRewardAd();
        }

        @Override
        public boolean isAdLoaded() {
            return isLoaded;
        }

        @Override
        public void show() {
            // Does nothing until a load has succeeded. notifyCallShowAd is called before
            // mRewardAd.show(), so the attempt is recorded before any SDK display callback.
            if (mRewardAd != null) {
                notifyCallShowAd();
                mRewardAd.show();
            }
        }

        @Override
        public HulkAdType onHulkAdStyle() {
            return HulkAdType.TYPE_REWARD;
        }

        @Override
        public boolean onHulkAdError(AdErrorCode code) {
            // Returns false for every error code.
            return false;
        }

        @Override
        public CachedAd<RewardAd> onHulkAdSucceed(RewardAd o) {
            // This object is itself the cached ad. The RewardAd is kept in mRewardAd by the load
            // listener.
            return this;
        }

        @Override
        public void onHulkAdDestroy() {
            if (rewardAdLoader != null) {
                // Releases the SDK loader if one was built.
                rewardAdLoader.destroy2();
            }

        }

        @Override
        public void setContentAd(RewardAd o) {

        }

        private void loadRewardAd() {
            rewardAdLoader.load2(new RewardLoadListener() {
                @Override
                public void loadSuccess(final RewardAd rewardAd) {
                    // Set before succeed, so isAdLoaded and show already see the ad if the
                    // framework calls them from inside succeed.
                    isLoaded = true;
                    mRewardAd = rewardAd;
                    succeed(mRewardAd);
                    final SspAdOffer offer = rewardAd.getOffer();
                    // A null offer or null parameter object leaves title, description and icon
                    // unset.
                    if (mBaseAdParameter != null && offer != null) {

                        mBaseAdParameter.adTitle = offer.getTitle();
                        mBaseAdParameter.adDescription = offer.getDescription();
                        mBaseAdParameter.adIconUrl = offer.getIconUrl();
                    }

                    mRewardAd.setAdListener(new RewardAdListener() {
                        @Override
                        public void onAdReward() {
                            // Each SDK event maps to one framework notification. The reward
                            // carries a RewardTerm built with no arguments.
                            notifyRewarded(new RewardTerm());
                        }

                        @Override
                        public void onAdDisplay() {
                            notifyAdDisplayed();
                        }

                        @Override
                        public void onAdClose() {
                            notifyAdDismissed();
                        }

                        @Override
                        public void onAdClick() {
                            notifyAdClicked();
                        }
                    });
                }

                @Override
                public void loadFailed(String s, int i) {
                    // Clears the loaded flag and reports the failure as "ssp:<code>:<message>".
                    isLoaded = false;
                    fail(MeiShuInit.getErrorCode(i, s), "ssp:" + i + ":" + s);
                }
            });
        }

        @Override
        public long getExpiredTime() {
            // 60 * 60 * 1000 = 3,600,000 ms, which is one hour, half the native ad's two hours.
            return 60 * 60 * 1000;
        }
    }


}
