/*
 * Adapts Baidu reward video ads to the mediation layer through the SDK's RewardVideoAd. loadAd
 * creates one BaiduStaticRewardAd and keeps it so destroy can reach it; that object both drives
 * the load and is the cached ad it returns. onHulkAdLoad checks the placement id and ad size, then
 * creates and loads a RewardVideoAd. Its listener reports show, click, close, failure and reward
 * events. The ad counts as loaded only after the video download succeeds, and any show attempt
 * clears that state.
 */
package org.lorvaria.mediation.baidu.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import clov.AdEventListener;
import clov.CachedAd;

import com.baidu.mobads.rewardvideo.RewardVideoAd;

import java.lang.ref.WeakReference;

import org.lorvaria.mediation.bean.HulkAdType;
import org.lorvaria.mediation.core.base.BaseCustomNetWork;
import org.lorvaria.mediation.core.base.NativeWrapperAd;
import org.lorvaria.mediation.core.utils.AdErrorCode;
import org.lorvaria.mediation.core.utils.AppActivityTracker;
import org.lorvaria.mediation.core.utils.MediationErrorType;
import org.lorvaria.mediation.openapi.RewardTerm;
import org.lorvaria.mediation.statistics.resolve.ResolveAdData;

public class BaiduRewardAd extends BaseCustomNetWork<NativeWrapperAd, AdEventListener> {

    private static final boolean DEBUG = false;
    /**
     * Holds only the latest request's ad, because each loadAd call replaces it, so destroy reaches
     * just the most recent one.
     */
    private BaiduStaticRewardAd mBaiduStaticRewardAd;
    private static final String TAG = "Hulk.BaiduRewardAd";

    @Override
    public void init(Context context) {
        super.init(context);
        BaiduInitHelper.init(context);
    }


    @Override
    public boolean isSupport() {
        // Reflection probe for RewardVideoAd. Any Throwable means the SDK is absent, and false is
        // returned.
        try {
            Class<?> clzz = Class.forName("com.baidu.mobads.rewardvideo.RewardVideoAd");
            return clzz != null;
        } catch (Throwable throwable) {
        }
        return false;
    }

    @Override
    public void loadAd(Context context, NativeWrapperAd nativeWrapperAd, AdEventListener requestCallback) {
        mBaiduStaticRewardAd = new BaiduStaticRewardAd(context, nativeWrapperAd, requestCallback);
        mBaiduStaticRewardAd.load();
    }

    public void destroy() {
        if(mBaiduStaticRewardAd != null) {
            mBaiduStaticRewardAd.destroy();
        }
    }

    @Override
    public String getSourceParseTag() {
        return "bdr";
    }

    @Override
    public String getSourceTag() {
        return "bd";
    }

    static class BaiduStaticRewardAd extends CachedAd<RewardVideoAd> {

        private RewardVideoAd mRewardVideoAd;

        /**
         * Set true only when the video download succeeds, and cleared at the start of each load
         * and after each show attempt.
         */
        private boolean isAdLoad = false;

        public BaiduStaticRewardAd(Context context, NativeWrapperAd baseAdParameter, AdEventListener loader) {
            super(context, baseAdParameter, loader);
            mContext = context;
        }

        @Override
        public HulkAdType onHulkAdStyle() {
            return HulkAdType.TYPE_REWARD;
        }

        @Override
        public void setContentAd(RewardVideoAd unifiedFullScreenVideoAD) {

        }

        @Override
        public ResolveAdData getResolveAdData() {
            if (mResolveAdData == null) {
                mResolveAdData = BaiduInitHelper.getBaiduStaticRewardAdvertiserInfo(mRewardVideoAd, mBaseAdParameter);
            }
            return mResolveAdData;
        }

        @Override
        public void onHulkAdLoad() {
            if (TextUtils.isEmpty(mPlacementId)) {
                AdErrorCode adError = new AdErrorCode(
                        MediationErrorType.PLACEMENTID_EMPTY.code,
                        MediationErrorType.PLACEMENTID_EMPTY.message);
                fail(adError, adError.code);
                return;
            }
            // Resetting before the request stops an earlier load's flag from marking this request
            // as ready.
            isAdLoad = false;
            loadRewardAd(mPlacementId);
        }

        @Override
        public CachedAd<RewardVideoAd> onHulkAdSucceed(RewardVideoAd unifiedFullScreenVideoAD) {
            this.mRewardVideoAd =  unifiedFullScreenVideoAD;
            return this;
        }

        @Override
        public boolean isAdLoaded() {
            return isAdLoad;
        }

        @Override
        public void show() {
            // Playback needs both a created ad and a downloaded video, plus a live tracked
            // Activity. The flag is cleared even when no Activity is found, so a failed attempt
            // also needs a new load before show works again.
            if (mRewardVideoAd != null && isAdLoad) {
                final WeakReference<Activity> activityRef = AppActivityTracker.getInstance().getActivityRef();
                if (activityRef != null && activityRef.get() != null) {
                    notifyCallShowAd();
                    mRewardVideoAd.show();
                }
                isAdLoad = false;
            }
        }

        private void loadRewardAd(String placementId) {
            // A missing ad size fails with ADSIZE_EMPTY before any SDK object is created.
            if (mAdSize == null) {
                AdErrorCode adError = new AdErrorCode(
                        MediationErrorType.ADSIZE_EMPTY.code,
                        MediationErrorType.ADSIZE_EMPTY.message);
                fail(adError, adError.code);
                return;
            }
            // The rewardVideoAdListener field is passed in, so every SDK callback for this request
            // lands on this object.
            mRewardVideoAd = new RewardVideoAd(mContext, placementId, rewardVideoAdListener, false);
            mRewardVideoAd.load();
        }

        @Override
        public long getExpiredTime() {
            // 60 * 60 * 1000 = 3,600,000 ms, that is one hour.
            return 60l*60*1000;
        }

        @Override
        public void onHulkAdDestroy() {
        }

        @Override
        public boolean onHulkAdError(AdErrorCode errorCode) {
            return false;
        }

        private RewardVideoAd.RewardVideoAdListener rewardVideoAdListener = new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                notifyAdDisplayed();
            }

            @Override
            public void onAdClick() {
                notifyAdClicked();
            }

            @Override
            public void onAdClose(float playScale) {
                notifyAdDismissed();
            }

            @Override
            public void onAdFailed(String error) {
                // The error type is always UNSPECIFIED, and the SDK's own message goes into the
                // reported code after a "bd:" prefix.
                AdErrorCode adError = new AdErrorCode(
                        MediationErrorType.UNSPECIFIED.code,
                        MediationErrorType.UNSPECIFIED.message);
                fail(adError, "bd:" + error);
            }

            @Override
            public void onVideoDownloadSuccess() {
                // The flag is set before succeed, so isAdLoaded() already returns true while the
                // success path runs.
                isAdLoad = true;
                succeed(mRewardVideoAd);
            }

            @Override
            public void playCompletion() {
                // Each completed playback grants a default RewardTerm.
                RewardTerm rewardTerm = new RewardTerm();
                notifyRewarded(rewardTerm);
            }

            @Override
            public void onVideoDownloadFailed() {

            }

        };
    }
}
