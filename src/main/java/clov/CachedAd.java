/*
 * One load of a mediated ad is driven from request to result here, and each stage is reported.
 * load reads ad_pid from the parameter's classData JSON and fails at once when it is empty;
 * otherwise it arms a main-thread timeout and calls the subclass's onHulkAdLoad. The subclass
 * answers with succeed or fail, and either one clears the pending timeout. After a timeout, or
 * when no listener is left, a late success is put into AdCacheManager2 instead of being delivered.
 * Each delivery nulls the listener, so this class calls it at most once. The record overrides send
 * tracking events and update AdLimitStore show counters.
 */
package clov;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import org.lorvaria.mediation.bean.AdSize;
import org.lorvaria.mediation.bean.HulkAdType;
import org.lorvaria.mediation.core.utils.AdErrorCode;
import org.lorvaria.mediation.core.utils.MediationErrorType;
import org.lorvaria.mediation.core.wrapperads.WrapperAd;
import org.lorvaria.mediation.statistics.EventReporter;
import org.lorvaria.mediation.statistics.ImpressionEvent;
import org.lorvaria.mediation.statistics.SourceRequestResultEvent;
import org.lorvaria.mediation.statistics.resolve.ResolveAdData;
import org.json.JSONObject;

public abstract class CachedAd<T> extends RewardVideoAd2 {
    private static final boolean DEBUG = false;
    private static final String TAG = "";

    public Context mContext;
    public ResolveAdData mResolveAdData;
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean isDestroyed;
    public String mPlacementId;
    private boolean isTimeout;
    public AdEventListener mEventListener;
    public AdSize mAdSize;
    public boolean isSupportDeepLink;
    public boolean isFromCache;

    public CachedAd(Context context, org.lorvaria.mediation.core.base.NativeWrapperAd baseAdParameter, AdEventListener adEventListener) {
        mContext = context;
        mBaseAdParameter = baseAdParameter;
        mEventListener = adEventListener;

        // A positive expiry from a subclass override wins; the base override returns 0, so by
        // default the parameter's expireTime is used.
        if (getExpiredTime() > 0) {
            mExpireTime = getExpiredTime();
        } else {
            mExpireTime = baseAdParameter.expireTime;
        }

        mTimestamp = baseAdParameter.timestamp;
        sampleClassName = baseAdParameter.sampleClassName;
        sourceTag = baseAdParameter.sourceTag;
        sourceTypeTag = baseAdParameter.placementTag;
        SessionId = baseAdParameter.sessionId;
        isSupportDeepLink = baseAdParameter.isClicked;
        mAdSize = baseAdParameter.adSize;
    }

    @Override
    public long getExpiredTime() {
        return 0L;
    }

    public abstract CachedAd<T> onHulkAdSucceed(T ad);

    public abstract void onHulkAdLoad();

    public abstract void onHulkAdDestroy();

    public abstract boolean onHulkAdError(AdErrorCode errorCode);

    public abstract HulkAdType onHulkAdStyle();

    public abstract void setContentAd(T ad);

    public void onHulkAdReady() {
    }

    @Override
    public boolean isDestroyed() {
        return isDestroyed;
    }

    @Override
    public boolean isValidAd() {
        // An ad is valid only while it is loaded, not destroyed and not expired.
        return isAdLoaded() && !isDestroyed && !isExpired();
    }

    private void loadAdStart() {
        mPlacementId = onParseJsonParameter(mBaseAdParameter.classData);
        // An empty placement goes through fail, so the listener gets PLACEMENTID_EMPTY and a fail
        // event is logged, without arming the timeout or calling onHulkAdLoad.
        if (TextUtils.isEmpty(mPlacementId)) {
            AdErrorCode errorCode = new AdErrorCode(
                    MediationErrorType.PLACEMENTID_EMPTY.code,
                    MediationErrorType.PLACEMENTID_EMPTY.message
            );
            fail(errorCode, errorCode.code);
            return;
        }

        onHulkAdReady();
        // The timer is armed and the request start time stamped before onHulkAdLoad, so a
        // synchronous succeed or fail inside it still cancels the timer and measures the request
        // cost.
        startWaitingTimeout();
        internalLoadStart();
        onHulkAdLoad();
    }

    @Override
    public String getPlacementId() {
        return mPlacementId;
    }

    private void loadAdFail(AdErrorCode errorCode) {
        internalLoadFail(errorCode);
        // When onHulkAdError returns true, the listener is neither called nor cleared here.
        boolean isDistribute = onHulkAdError(errorCode);
        if (!isDistribute && mEventListener != null) {
            mEventListener.onAdFailed(errorCode, null);
            mEventListener = null;
        }
    }

    private void loadAdSucceed(T t) {
        // The timestamp is reset to the moment of success, so expiry counts from when loading
        // finished.
        mBaseAdParameter.timestamp = System.currentTimeMillis();
        mTimestamp = mBaseAdParameter.timestamp;
        internalLoadSucceed();
        CachedAd<T> contentAd = onHulkAdSucceed(t);
        AdErrorCode errorCode = new AdErrorCode(
                MediationErrorType.RESULT_0K.code,
                MediationErrorType.RESULT_0K.message
        );
        logSourceSucceedEvent(errorCode);
        //记录时间间隔
        AdLimitStore.recordIntervalTime(getPlacementId());
        // After onTimeout the listener has normally been told of NETWORK_TIMEOUT and nulled, so
        // the late ad is cached under its unit id and placement id.
        if (isTimeout || mEventListener == null) {
            addRewardCache(contentAd);
        } else {
            if (mEventListener != null) {
                mEventListener.onAdLoaded(contentAd, false);
                mEventListener = null;
            }
        }
    }

    private void addRewardCache(CachedAd<T> contentAd) {
        WrapperAd ad = new WrapperAd();
        ad.setBidAd(contentAd);
        // The flag is set on this instance and is then sent with every impression-type event it
        // reports.
        isFromCache = true;
        AdCacheManager2.getInstance().put(contentAd.getUnitId(), mPlacementId, ad);
    }

    private void loadAdDestroy() {
        internalDestroy();
        onHulkAdDestroy();
    }

    public void load() {
        loadAdStart();
    }

    public void succeed(T t) {
        loadAdSucceed(t);
    }

    public void fail(AdErrorCode errorCode, String errorMessage) {
        // The listener is notified before the fail event is logged.
        loadAdFail(errorCode);
        logSourceFailEvent(errorCode, errorMessage);
    }

    @Override
    public void destroy() {
        // After a timeout the ad may sit in the cache, so it is torn down only once displayed; an
        // undisplayed timed-out ad stays undestroyed and only loses its listener.
        if (isTimeout) {
            if (isDisplayed()) {
                isDestroyed = true;
                loadAdDestroy();
            }
        } else {
            isDestroyed = true;
            loadAdDestroy();
        }
        mEventListener = null;
    }

    private void internalLoadStart() {
        logSourceRequestEvent();
    }

    private void internalLoadSucceed() {
        // Removing all callbacks cancels the pending timeout runnable, which is the only thing
        // this class posts to the handler.
        mMainHandler.removeCallbacksAndMessages(null);
    }

    private void internalLoadFail(AdErrorCode errorCode) {
        mMainHandler.removeCallbacksAndMessages(null);
    }

    private void internalDestroy() {
        mMainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * onTimeout calls loadAdFail rather than fail, so no fail event is logged at this point.
     * isTimeout then makes a later fail log NETWORK_TIMEOUT and a later success report isTimeout
     * true.
     */
    private void onTimeout() {
        isTimeout = true;
        AdErrorCode errorCode = new AdErrorCode(
                MediationErrorType.NETWORK_TIMEOUT.code,
                MediationErrorType.NETWORK_TIMEOUT.message
        );
        loadAdFail(errorCode);
    }

    /**
     * postDelayed takes milliseconds: with a timeout of 5000, onTimeout runs 5 s later on the main
     * thread unless succeed or fail ran first. Clearing first keeps at most one timer pending.
     */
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

    private void logSourceRequestEvent() {
        mBaseAdParameter.requestStartTime = SystemClock.elapsedRealtime();
    }

    private void logSourceSucceedEvent(AdErrorCode errorCode) {
        mBaseAdParameter.requestEndTime = SystemClock.elapsedRealtime();
        trackingLoad(errorCode, isTimeout, MediationErrorType.RESULT_0K.code);
    }

    private void logSourceFailEvent(AdErrorCode errorCode, String errorMessage) {
        mBaseAdParameter.requestEndTime = SystemClock.elapsedRealtime();
        // Once timed out, a late failure is logged with the NETWORK_TIMEOUT code whatever error
        // the subclass gave, but it keeps the original message.
        if (isTimeout) {
            errorCode = new AdErrorCode(
                    MediationErrorType.NETWORK_TIMEOUT.code,
                    MediationErrorType.NETWORK_TIMEOUT.message
            );
        }
        trackingLoad(errorCode, isTimeout, errorMessage);
    }

    //返回 ad_pid
    public String onParseJsonParameter(String json) {
        return getPlacementId(json);
    }

    /**
     * Unparseable input is swallowed and yields an empty string, as does JSON without an ad_pid
     * key, because optString defaults to empty.
     */
    private String getPlacementId(String jsonString) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonString);
        } catch (Exception ignore) {
        }
        return jsonObject == null ? "" : jsonObject.optString("ad_pid");
    }

    @Override
    public boolean isExpired() {
        long now = System.currentTimeMillis();
        // Example: with mTimestamp 1000 and mExpireTime 300, the ad is still fresh at 1200 and
        // expired at 1301; a clock earlier than mTimestamp also counts as expired.
        return now < mTimestamp || now - mTimestamp > mExpireTime;
    }

    public String getUnitId() {
        return mBaseAdParameter != null ? mBaseAdParameter.unitId : "";
    }

    public String getOfferClass() {
        return mBaseAdParameter != null ? mBaseAdParameter.className : "";
    }

    @Override
    public void recordImp() {
        trackingImpression();
        // Show counters are updated unless the parameter's placementTag is "txr"; the impression
        // event itself is always sent.
        boolean enable = mBaseAdParameter == null || !TextUtils.equals(mBaseAdParameter.placementTag, "txr");
        if (enable) {
            AdLimitStore.recordShow(getPlacementId());
            AdLimitStore.recordPositionShow(getUnitId());
            AdLimitStore.recordTimedShow(mBaseAdParameter.placementTag);
        }
    }

    @Override
    public void recordClick() {
        trackingClick();
    }

    @Override
    public void recordExposure() {
        trackingExposure();
        // Unlike recordImp, exposure updates the same three counters without the "txr" check.
        AdLimitStore.recordShow(getPlacementId());
        AdLimitStore.recordPositionShow(getUnitId());
        AdLimitStore.recordTimedShow(mBaseAdParameter.placementTag);
    }

    @Override
    public void recordDismiss() {
        trackingDismiss();
    }

    @Override
    public void recordCallShowAd() {
        trackinCallShowAd();
    }

    @Override
    public void recordReward() {
        trackingReward();
    }

    private void trackingImpression() {
        // Each tracking method stamps its own elapsedRealtime field on the parameter, then sends
        // an ImpressionEvent asynchronously with the matching cost getter and the isFromCache
        // flag.
        mBaseAdParameter.sourceRequestTime = SystemClock.elapsedRealtime();
        EventReporter.sendAsync(new ImpressionEvent(84029557)
                .putImpressionInfo(this, mBaseAdParameter, mBaseAdParameter.getWaitingCost(), isFromCache));
    }

    private void trackingClick() {
        mBaseAdParameter.sourceLoadedTime = SystemClock.elapsedRealtime();
        EventReporter.sendAsync(new ImpressionEvent(84029813)
                .putImpressionInfo(this, mBaseAdParameter, mBaseAdParameter.getFirstLoadCost(), isFromCache));
    }

    private void trackingDismiss() {
        mBaseAdParameter.secondSourceTime = SystemClock.elapsedRealtime();
        EventReporter.sendAsync(new ImpressionEvent(84020853)
                .putImpressionInfo(this, mBaseAdParameter, mBaseAdParameter.getSecondLoadCost(), isFromCache));
    }

    private void trackingReward() {
        mBaseAdParameter.thirdSourceTime = SystemClock.elapsedRealtime();
        EventReporter.sendAsync(new ImpressionEvent(84021109)
                .putImpressionInfo(this, mBaseAdParameter, mBaseAdParameter.getThirdLoadCost(), isFromCache));
    }

    private void trackingExposure() {
        mBaseAdParameter.fourthSourceTime = SystemClock.elapsedRealtime();
        EventReporter.sendAsync(new ImpressionEvent(84018805)
                .putImpressionInfo(this, mBaseAdParameter, mBaseAdParameter.getFourthLoadCost(), isFromCache));
    }

    private void trackingLoad(AdErrorCode errorCode, boolean isTimeOut, String errorMsg) {
        // The request cost comes from getRequestCost, with requestStartTime and requestEndTime set
        // by the logSource methods; the error code and timeout flag go with it.
        EventReporter.sendAsync(new SourceRequestResultEvent()
                .putSourceRequestResult(mBaseAdParameter, mBaseAdParameter.getRequestCost(), errorCode.code, isTimeOut, errorMsg));
    }

    private void trackinCallShowAd() {
        mBaseAdParameter.reportTime = SystemClock.elapsedRealtime();
        EventReporter.sendAsync(new ImpressionEvent(84024181)
                .putImpressionInfo(this, mBaseAdParameter, mBaseAdParameter.getReportCost(), isFromCache));
    }

    @Override
    public int getCost() {
        // The cost reported is the parameter's loadRound.
        return mBaseAdParameter.loadRound;
    }
}
