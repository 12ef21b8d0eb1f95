package clov;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import org.lorvaria.mediation.bean.AdSize;
import org.lorvaria.mediation.bean.HulkAdType;
import org.lorvaria.mediation.core.base.NativeWrapperAd;
import org.lorvaria.mediation.core.utils.AdErrorCode;
import org.lorvaria.mediation.core.utils.MediationErrorType;
import org.lorvaria.mediation.listener.InterstitialEventListener;
import org.lorvaria.mediation.statistics.EventReporter;
import org.lorvaria.mediation.statistics.ImpressionEvent;
import org.lorvaria.mediation.statistics.SourceRequestResultEvent;
import org.lorvaria.mediation.statistics.resolve.ResolveAdData;
import org.lorvaria.mediation.core.wrapperads.WrapperAd;
import org.json.JSONObject;

/**
 * Interstitial ad wrapper that runs the load, timeout, success or fail, and caching flow.
 */
public abstract class AbstractInterstitialAd<T> extends BaseInterstitialAd<InterstitialEventListener, NativeWrapperAd> {
    private static final String TAG = "";
    private static final boolean DEBUG = false;

    public InterstitialLoadListener mEventInterstitialListener;
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    public Context mContext;

    public boolean isFromCache;
    private boolean isTimeout;
    private boolean isDestroyed;
    public String mPlacementId;

    public boolean isSupportDeepLink;

    public AdSize mAdSize;
    public ResolveAdData mResolveAdData;
    public AbstractInterstitialAd(Context context, NativeWrapperAd baseAdParameter,
                                  InterstitialLoadListener interstitialLoadListener) {
        this.mContext = context;
        this.mBaseAdParameter = baseAdParameter;
        this.mEventInterstitialListener = interstitialLoadListener;


        mExpireTime = baseAdParameter.expireTime;
        // A subclass override of getExpiredTime above 0 replaces the expiry time from the
        // parameter.
        if (getExpiredTime() > 0) {
            mExpireTime = getExpiredTime();
        } else {
            mExpireTime = baseAdParameter.expireTime;
        }
        sampleClassName = baseAdParameter.sampleClassName;
        sourceTag = baseAdParameter.sourceTag;
        sourceTypeTag = baseAdParameter.placementTag;
        SessionId = baseAdParameter.sessionId;
        isSupportDeepLink = baseAdParameter.isClicked;
        mAdSize = baseAdParameter.adSize;
    }

    public boolean isDestroyed() {
        return isDestroyed;
    }

    @Override
    public int getCost() {
        return mBaseAdParameter.loadRound;
    }

    @Override
    public boolean isValidAd() {
        return isAdLoaded() && !isDestroyed && !isExpired();
    }

    public abstract HulkAdType onHulkAdStyle();

    public void onHulkAdReady() {}

    /**
     *  contentAd,返回的数据
     */
    public abstract void setContentAd(T data );

    public abstract void onHulkAdLoad();

    public abstract AbstractInterstitialAd<T> onHulkAdSucceed(T successAd);

    public abstract boolean onHulkAdError(AdErrorCode adErrorCode);

    public abstract void onHulkAdDestroy();

    /**
     * The placement id is checked first, and an empty one fails at once. The timeout is armed
     * before onHulkAdLoad, so a success that arrives synchronously still clears it.
     */
    private void loadAdStart() {
        mPlacementId = onParseJsonParameter(mBaseAdParameter.classData);
        if (TextUtils.isEmpty(mPlacementId)) {
            AdErrorCode adErrorCode = new AdErrorCode(MediationErrorType.PLACEMENTID_EMPTY.code, MediationErrorType.PLACEMENTID_EMPTY.message);
            fail(adErrorCode, adErrorCode.code);
            return;
        }
        onHulkAdReady();
        startWaitingTimeout();
        internalLoadStart();
        onHulkAdLoad();
    }

    private void loadAdFail(AdErrorCode adErrorCode) {
        internalLoadFail(adErrorCode);
        // A subclass returning true from onHulkAdError takes over the failure. The listener is
        // then neither told nor cleared.
        if (!onHulkAdError(adErrorCode)) {
            if (mEventInterstitialListener != null) {
                mEventInterstitialListener.onAdLoadFailed(adErrorCode, null);
                mEventInterstitialListener = null;
            }
        }
    }

    /**
     * After a timeout, or once the listener is gone, the loaded ad is cached instead of delivered.
     */
    private void loadAdSucceed(T successAd) {
        internalLoadSucceed();
        mBaseAdParameter.timestamp = System.currentTimeMillis();
        mTimestamp = mBaseAdParameter.timestamp;

        AbstractInterstitialAd<T> ad = onHulkAdSucceed(successAd);
        logSourceSucceedEvent( new AdErrorCode(MediationErrorType.RESULT_0K.code, MediationErrorType.RESULT_0K.message));

        AdLimitStore.recordIntervalTime(getPlacementID());
        if(!isTimeout){
            if (mEventInterstitialListener != null) {
                // The listener is cleared after delivery so it hears about this load only once.
                InterstitialLoadListener loadListener = mEventInterstitialListener;
                if (loadListener != null) {
                    loadListener.onAdLoaded(ad, false);
                    mEventInterstitialListener = null;
                }
                return;
            }
        }
        addInterstitialCache(ad);

    }

    private void addInterstitialCache(AbstractInterstitialAd<T> ad) {
        WrapperAd wrapperAd = new WrapperAd();
        isFromCache = true;
        wrapperAd.setSourceAd(ad);
        AdCacheManager.getInstance().put(ad.getUnitId(), mPlacementId, wrapperAd);
    }


    private void loadAdDestroy() {
        internalDestroy();
        onHulkAdDestroy();
    }

    /* ------------------------------------------------------------------------- */

    public void load() {
        loadAdStart();
    }

    public void succeed(T successAd) {
        loadAdSucceed(successAd);
    }

    public void fail(AdErrorCode adErrorCode, String sourceInfo) {
        loadAdFail(adErrorCode);
        logSourceFailEvent(adErrorCode, sourceInfo);
    }

    @Override
    public void destroy() {
        // A timed-out ad that was never shown is not torn down, since a late success may put it in
        // the cache. The listener is always dropped.
        if (!isTimeout || isDisplayed()) {
            isDestroyed = true;
            loadAdDestroy();
        }
        mEventInterstitialListener = null;
    }

    private void internalLoadStart() {
        logSourceRequestEvent();
    }

    private void internalLoadSucceed() {
        mMainHandler.removeCallbacksAndMessages(null);
    }

    private void internalLoadFail(AdErrorCode adErrorCode) {
        mMainHandler.removeCallbacksAndMessages(null);
    }

    private void internalDestroy() {
        mMainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Reports the timeout as a failure. The isTimeout flag then sends any later success to the
     * cache.
     */
    private void onTimeout() {
        isTimeout = true;
        AdErrorCode adErrorCode = new AdErrorCode(MediationErrorType.NETWORK_TIMEOUT.code, MediationErrorType.NETWORK_TIMEOUT.message);
        loadAdFail(adErrorCode);
    }

    private void startWaitingTimeout() {
        long timeout = mBaseAdParameter.timeout;
        mMainHandler.removeCallbacksAndMessages(null);
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onTimeout();
            }
        }, timeout);
    }

    public String onParseJsonParameter(String placementId) {
        return getAdUnitIdFromJson(placementId);
    }

    public String getPlacementID() {
        return mPlacementId;
    }

    /**
     * Reads "ad_pid" from the class data JSON. Invalid JSON or a missing key gives "".
     */
    private String getAdUnitIdFromJson(String jsonData) {
        JSONObject object = null;
        try {
            object = new JSONObject(jsonData);
        } catch (Exception e) {
            //ignore
        }
        if (object == null) {
            return "";
        }
        return object.optString("ad_pid");
    }


    /* ------------------------------------------------------------------------- */

    //广告请求。
    private void logSourceRequestEvent() {
        mBaseAdParameter.requestStartTime = SystemClock.elapsedRealtime();
    }

    //广告成功集中统计，考虑超时情况
    private void logSourceSucceedEvent(AdErrorCode adErrorCode) {
        mBaseAdParameter.requestEndTime = SystemClock.elapsedRealtime();
        trackingLoad(adErrorCode, isTimeout, MediationErrorType.RESULT_0K.code);
    }

    private void logSourceFailEvent(AdErrorCode error, String code) {
        mBaseAdParameter.requestEndTime = SystemClock.elapsedRealtime();
        if (isTimeout) {
            error = new AdErrorCode(MediationErrorType.NETWORK_TIMEOUT.code, MediationErrorType.NETWORK_TIMEOUT.message);
        }
        trackingLoad(error, isTimeout, code);
    }

    @Override
    public boolean isExpired() {
        long now = System.currentTimeMillis();
        // A clock set earlier than the load time counts as expired. With a 3,600,000 ms expiry,
        // the ad expires 3,600,001 ms after loading.
        return now < mTimestamp || now - mTimestamp > mExpireTime;
    }

    public String getUnitId() {
        return (mBaseAdParameter != null) ? mBaseAdParameter.unitId : "";
    }

    public String getOfferClass() {
        return (mBaseAdParameter != null) ? mBaseAdParameter.className : "";
    }

    @Override
    public void recordClick() {
        trackingClick();
    }

    @Override
    public void recordImp() {
        trackingImpression();
        // Impressions from the "tx1" placement tag are not counted toward the limits here. Every
        // other tag is counted.
        boolean isCache = mBaseAdParameter != null && TextUtils.equals(mBaseAdParameter.placementTag, "tx1") ? false : true;
        if (isCache) {
            AdLimitStore.recordShow(getPlacementID());
            AdLimitStore.recordPositionShow(getUnitId());
            AdLimitStore.recordTimedShow(mBaseAdParameter.placementTag);
        }
    }

    @Override
    public void recordDismiss() {
        trackingDismiss();
    }

    @Override
    public void recordExposure() {
        trackingExposure();
        // Exposure counts toward all three limits whatever the tag, so an ad that is both exposed
        // and shown can be counted twice.
        AdLimitStore.recordShow(getPlacementID());
        AdLimitStore.recordPositionShow(getUnitId());
        AdLimitStore.recordTimedShow(mBaseAdParameter.placementTag);
    }

    @Override
    public void recordCallShowAd() {
        trackinCallShowAd();
    }

    @Override
    public long getExpiredTime() {
        return 0;
    }

    @Override
    public String toString() {
        String string = mBaseAdParameter.toString() +
                "\n getOfferClass = " + getOfferClass() +
                "\n getUnitId = " + getUnitId() +
                "\n isExpired = " + isExpired() +
                "\n getPlacementID = " + getPlacementID() +
                "\n isDisplayed = " + isDisplayed() +
                "\n isAdLoaded = " + isAdLoaded();
        return string;
    }

    private void trackingImpression() {
        // Sets the timestamp on the shared parameter before the event is built from it.
        mBaseAdParameter.sourceRequestTime = SystemClock.elapsedRealtime();
        EventReporter.sendAsync(new ImpressionEvent(84029557)
                .putImpressionInfo(this, mBaseAdParameter,
                        mBaseAdParameter.getWaitingCost(),
                        isFromCache));
    }

    private void trackingClick() {
        mBaseAdParameter.sourceLoadedTime = SystemClock.elapsedRealtime();
        EventReporter.sendAsync(new ImpressionEvent(84029813)
                .putImpressionInfo(this, mBaseAdParameter,
                        mBaseAdParameter.getFirstLoadCost(),
                        isFromCache));
    }

    private void trackingDismiss() {
        mBaseAdParameter.secondSourceTime = SystemClock.elapsedRealtime();
        EventReporter.sendAsync(new ImpressionEvent(84020853)
                .putImpressionInfo(this, mBaseAdParameter,
                        mBaseAdParameter.getSecondLoadCost(),
                        isFromCache));
    }

    private void trackingExposure() {
        mBaseAdParameter.fourthSourceTime = SystemClock.elapsedRealtime();
        EventReporter.sendAsync(new ImpressionEvent(84018805)
                .putImpressionInfo(this, mBaseAdParameter,
                        mBaseAdParameter.getFourthLoadCost(),
                        isFromCache));
    }

    private void trackingLoad(AdErrorCode adErrorCode, boolean isTimeout, String sourceInfo) {
        EventReporter.sendAsync(new SourceRequestResultEvent()
                .putSourceRequestResult(mBaseAdParameter,
                        mBaseAdParameter.getRequestCost(),
                        adErrorCode.code,
                        isTimeout,
                        sourceInfo)
        );
    }

    private void trackinCallShowAd() {
        mBaseAdParameter.reportTime = SystemClock.elapsedRealtime();
        EventReporter.sendAsync(new ImpressionEvent(84024181)
                .putImpressionInfo(this, mBaseAdParameter,
                        mBaseAdParameter.getReportCost(),
                        isFromCache));
    }
}
