/*
 * Runs one native ad request against a single ad source, then hands the result to a load callback
 * or to the native cache. load reads the placement id from the parameter's class data, arms a
 * timeout on the main thread, records the start time and lets the subclass start loading in
 * onHulkAdLoad. The subclass reports back through succeed, succeedList or fail; these cancel the
 * timeout, send a result event and deliver or cache the ad. Each delivery or failure report clears
 * the callback, so it is invoked at most once.
 */
package org.lorvaria.mediation.core.natives;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import clov.NativeCacheFactory;
import clov.AdLimitStore;

import java.util.List;

import org.lorvaria.mediation.bean.AdSize;
import org.lorvaria.mediation.bean.HulkAdType;
import org.lorvaria.mediation.core.base.BaseAdParameter;
import org.lorvaria.mediation.core.utils.AdErrorCode;
import org.lorvaria.mediation.core.utils.MediationErrorType;
import org.lorvaria.mediation.core.wrapperads.WrapperAd;
import org.lorvaria.mediation.statistics.EventReporter;
import org.lorvaria.mediation.statistics.SourceRequestResultEvent;
import org.json.JSONObject;

/**
 * T is the ad source's own ad object; the subclass wraps it in a BaseStaticNativeAd in
 * onHulkAdSucceed.
 */
public abstract class NativeAdLoader<T> {
    private static final boolean DEBUG = false;
    private static final String TAG = "";

    /**
     * The loader writes timestamp, requestStartTime and requestEndTime back into this object as
     * the request progresses, and trackingLoad reports from it.
     */
    public BaseAdParameter mLoadAdBase;

    public Context mContext;
    public AdSize mAdSize;
    public int mAdCount;
    public int mAdRefresh;
    public int mAdWidth;
    public int mAdHeight;
    public int mAdMargin;
    public boolean isSupportDeepLink;
    public String mAdPositionId; //广告位id

    /**
     * Bound to the main looper, so the timeout fires on the main thread. Every success, failure
     * and destroy removes all of its messages, cancelling a pending timeout.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean isDestroyed;
    /**
     * Never reset once set. Later successes go to the cache, and every later failure is logged as
     * a timeout.
     */
    private boolean isTimeout;

    private NativeAdLoadCallback mCustomEventNativeListener;
    public String placementId;

    public abstract HulkAdType onHulkAdStyle();

    /**
     * Copies the request settings out of baseAdParameter, which must be non-null because its
     * fields are read at once.
     */
    public NativeAdLoader(Context context, BaseAdParameter baseAdParameter, NativeAdLoadCallback toponNativeListener) {
        mContext = context;
        mLoadAdBase = baseAdParameter;
        isSupportDeepLink = baseAdParameter.isClicked;
        mAdSize = baseAdParameter.adSize;
        mAdCount = baseAdParameter.adCount;
        mAdRefresh = baseAdParameter.viewCount;
        mAdWidth = baseAdParameter.impressionCount;
        mAdWidth = baseAdParameter.impressionCount;
        mAdHeight = baseAdParameter.clickCount;
        mAdMargin = baseAdParameter.extraCount;
        mAdPositionId = baseAdParameter.unitId;
        mCustomEventNativeListener = toponNativeListener;
    }

    /**
     * The empty-id check runs before the timer, so a bad id fails at once without arming it. The
     * timer is armed before onHulkAdLoad so that a result the subclass reports synchronously still
     * cancels it.
     */
    private void loadAdStart() {
        placementId = onParseJsonParameter(mLoadAdBase.classData);
        // Both unparsable data and a missing ad_pid key give an empty string, so both fail here.
        if (placementId == null || placementId.length() == 0) {
            AdErrorCode adError = new AdErrorCode(MediationErrorType.PLACEMENTID_EMPTY.code, MediationErrorType.PLACEMENTID_EMPTY.message);
            fail(adError, adError.code);
            return;
        }
        onHulkAdReady();
        startWaitingTimeout();
        internalLoadStart();
        onHulkAdLoad();
    }

    /**
     * If onHulkAdError returns true the subclass consumes the error: the callback is kept and
     * hears nothing, but fail still sends the fail event.
     */
    private void loadAdFail(AdErrorCode errorMsg) {
        internalLoadFail(errorMsg);
        if (onHulkAdError(errorMsg)) {
            return;
        }
        if (mCustomEventNativeListener != null) {
            mCustomEventNativeListener.onNativeAdLoadFailed(errorMsg, null);
            mCustomEventNativeListener = null;
        }
    }

    private void loadAdSucceed(T nativeAd) {
        internalLoadSucceed();
        // Wall-clock time, unlike the elapsedRealtime values used for the request timing.
        mLoadAdBase.timestamp = System.currentTimeMillis();
        callBackNativeAdToClient(nativeAd);
    }

    private void loadAdSucceedList(List<T> nativeAdList) {
        internalLoadSucceed();
        mLoadAdBase.timestamp = System.currentTimeMillis();
        // instanceof is false for null, so a null list also takes the list-type error branch
        // below.
        if (nativeAdList instanceof List && !nativeAdList.isEmpty()) {
            int listSize = nativeAdList.size();
            int i = 0;
            // With two or more ads, the first goes to the callback and the rest go to the cache.
            // With one ad, it is delivered directly. An empty list fails with the list error.
            if (listSize > 1) {
                for (T nativeAd : nativeAdList) {
                    if (i == 0) {
                        callBackNativeAdToClient(nativeAd);
                    } else {
                        otherAdEnqueueCache(nativeAd);
                    }
                    i++;
                }
            } else {
                callBackNativeAdToClient(nativeAdList.get(0));
            }
        } else {
            AdErrorCode errorMsg = new AdErrorCode(MediationErrorType.NATIVE_AD_LIST_TYPE_ERROR.code, MediationErrorType.NATIVE_AD_LIST_TYPE_ERROR.message);
            fail(errorMsg, errorMsg.code);
        }
    }

    /**
     * Success is logged before the ad is routed. If a 5000 ms timeout has already fired and
     * reported NETWORK_TIMEOUT, an ad arriving at 6000 ms still logs success but is flagged
     * isFromCache and stored instead of delivered.
     */
    private void callBackNativeAdToClient(T nativeAd) {
        BaseStaticNativeAd<T> baseNativeAd = onHulkAdSucceed(nativeAd);
        if (baseNativeAd != null) {
            baseNativeAd.setPlacementId(placementId);
            baseNativeAd.setContentNative(nativeAd);
            baseNativeAd.isCheckBuild();
            logSourceSucceedEvent(1, new AdErrorCode(MediationErrorType.RESULT_0K.code, MediationErrorType.RESULT_0K.message), baseNativeAd);
            if (isTimeout || mCustomEventNativeListener == null) {
                baseNativeAd.isFromCache = true;
                onCacheNativeAd(baseNativeAd);
            } else if (mCustomEventNativeListener != null) {
                mCustomEventNativeListener.onNativeAdLoaded(baseNativeAd, false);
                mCustomEventNativeListener = null;
            }
        } else {
            AdErrorCode errorMsg = new AdErrorCode(MediationErrorType.NATIVE_AD_STATIC_ERROR.code, MediationErrorType.NATIVE_AD_STATIC_ERROR.message);
            fail(errorMsg, errorMsg.code);
        }
    }

    /**
     * Unlike the first ad, a null wrapper here is skipped silently, with no failure and no success
     * event.
     */
    private void otherAdEnqueueCache(T nativeAd) {
        BaseStaticNativeAd<T> baseNativeAd = onHulkAdSucceed(nativeAd);
        if (baseNativeAd != null) {
            baseNativeAd.setPlacementId(placementId);
            baseNativeAd.setContentNative(nativeAd);
            baseNativeAd.isCheckBuild();
            baseNativeAd.isFromCache = true;
            onCacheNativeAd(baseNativeAd);
        }
    }

    /**
     * Cancels the pending timeout before the subclass releases its own resources.
     */
    private void loadAdDestroy() {
        isDestroyed = true;
        internalDestroy();
        onHulkAdDestroy();
    }

    public void load() {
        loadAdStart();
    }

    public void succeed(T obj) {
        loadAdSucceed(obj);
    }

    public void succeedList(List<T> objList) {
        loadAdSucceedList(objList);
    }

    /**
     * message is sent as the event's result code; the calls in this class pass the error's own
     * code.
     */
    public void fail(AdErrorCode errorMsg, String message) {
        loadAdFail(errorMsg);
        logSourceFailEvent(errorMsg, message);
    }

    public void destroy() {
        loadAdDestroy();
    }

    /**
     * Overridable; the default reads the ad_pid key.
     */
    public String onParseJsonParameter(String jsonData) {
        return getPlacementId(jsonData);
    }

    public abstract void onHulkAdLoad();

    public void onHulkAdReady() {

    }

    public abstract BaseStaticNativeAd<T> onHulkAdSucceed(T obj);

    public abstract boolean onHulkAdError(AdErrorCode errorMsg);

    public abstract void onHulkAdDestroy();

    /**
     * Entries are keyed by unit id and placement id, wrapped in a WrapperAd.
     */
    void onCacheNativeAd(BaseStaticNativeAd<T> baseNativeAd) {
        WrapperAd wrapperAd = new WrapperAd();
        wrapperAd.setNativeAd(baseNativeAd);
        NativeCacheFactory.getInstance().put(baseNativeAd.getUnitId(), baseNativeAd.getPlacementId(), wrapperAd);
    }


    private void internalLoadStart() {
        logSourceRequestEvent();
    }

    private void internalLoadSucceed() {
        // Runs on every success, including results that arrive after a timeout.
        AdLimitStore.recordIntervalTime(placementId);
        mMainHandler.removeCallbacksAndMessages(null);
    }

    private void internalLoadFail(AdErrorCode errorMsg) {
        mMainHandler.removeCallbacksAndMessages(null);
    }

    private void internalDestroy() {
        mMainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The flag is set before fail, so the fail event reports a timeout, and any ad that arrives
     * later goes to the cache.
     */
    private void onTimeout() {
        isTimeout = true;
        AdErrorCode adError = new AdErrorCode(MediationErrorType.NETWORK_TIMEOUT.code, MediationErrorType.NETWORK_TIMEOUT.message);
        fail(adError, adError.code);
    }

    private void startWaitingTimeout() {
        // Drops any earlier timer, so calling load twice leaves only one pending timeout; the
        // delay is mLoadAdBase.timeout in milliseconds.
        mMainHandler.removeCallbacksAndMessages(null);
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onTimeout();
            }
        }, mLoadAdBase.timeout);
    }

    private void logSourceRequestEvent() {
        mLoadAdBase.requestStartTime = SystemClock.elapsedRealtime();
    }

    private void logSourceSucceedEvent(int size, AdErrorCode error, BaseStaticNativeAd<T> adcontent) {
        mLoadAdBase.requestEndTime = SystemClock.elapsedRealtime();
        trackingLoad(error, isTimeout, MediationErrorType.RESULT_0K.code);
    }

    private void logSourceFailEvent(AdErrorCode errorMsg, String message) {
        mLoadAdBase.requestEndTime = SystemClock.elapsedRealtime();
        // After a timeout, even a separate later error from the source is reported as
        // NETWORK_TIMEOUT, keeping the caller's message.
        trackingLoad(isTimeout ? new AdErrorCode(MediationErrorType.NETWORK_TIMEOUT.code, MediationErrorType.NETWORK_TIMEOUT.message) : errorMsg, isTimeout, message);
    }


    private String getPlacementId(String data) {
        JSONObject jsonObjectContent = null;
        // A parse exception leaves the object null, which turns into the empty string below.
        try {
            jsonObjectContent = new JSONObject(data);
        } catch (Exception e) {
        }
        if (jsonObjectContent == null)
            return "";
        return jsonObjectContent.optString("ad_pid");
    }

    private void trackingLoad(AdErrorCode errorCode, boolean isTimeOut, String createContentCode) {
        SourceRequestResultEvent event = new SourceRequestResultEvent();
        // Sent asynchronously; the success path passes RESULT_0K as the result code.
        EventReporter.sendAsync(event.putSourceRequestResult(mLoadAdBase, mLoadAdBase.getRequestCost(), errorCode.code, isTimeOut, createContentCode));
    }
}
