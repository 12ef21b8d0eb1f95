/*
 * Base class for a splash ad backed by a third-party object of type T, driving one load from
 * request to a single listener callback. load parses the placement id, arms a timeout on the main
 * looper and calls the subclass loader, which then calls succeed or fail. Whichever of success,
 * failure or timeout comes first clears pending timeouts and, unless the subclass handles the
 * error, notifies the listener once and drops it. A success that arrives after the timeout is
 * offered to the ad cache instead. Show, click, dismiss and exposure calls send tracking events
 * and feed the AdLimitStore counters.
 */
package clov;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import org.lorvaria.mediation.bean.AdSize;
import org.lorvaria.mediation.bean.HulkAdType;
import org.lorvaria.mediation.core.utils.AdErrorCode;
import org.lorvaria.mediation.core.utils.MediationErrorType;
import org.lorvaria.mediation.core.wrapperads.WrapperAd;
import org.lorvaria.mediation.listener.SplashEventListener;
import org.lorvaria.mediation.statistics.ImpressionEvent;
import org.lorvaria.mediation.statistics.EventReporter;
import org.lorvaria.mediation.statistics.SourceRequestResultEvent;
import org.lorvaria.mediation.statistics.resolve.ResolveAdData;
import org.json.JSONObject;

/**
 * 开屏信息流广告
 */
public abstract class BaseSplashAd2<T> extends BaseSplashAd<SplashEventListener, AdParameter> {
    private static final boolean DEBUG = false;
    private final static String TAG = "";
    public String mPlacementId;
    public boolean isFromCache;
    public SplashAdListener2 mCustomEventSplashAdListener;
    public AdSize mAdSize;
    public int mTimeout;
    public Context mContext;
    public ResolveAdData mResolveAdData;
    public boolean isSupportDeepLink;
    public boolean isInterWrapper;
    /**
     * Set only by onTimeout. After that, a late success is reported as a timeout and routed to the
     * cache.
     */
    private boolean isTimeout;
    public View mSkipView;
    private boolean isDestroyed;
    /**
     * Handler on the main looper that carries the timeout; every outcome path removes all of its
     * pending messages.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());


    public BaseSplashAd2(Context context, AdParameter adParameter, SplashAdListener2 splashAdListener) {
        this.mContext = context;
        this.mBaseAdParameter = adParameter;
        mCustomEventSplashAdListener = splashAdListener;
        // A positive getExpiredTime override in a subclass wins. This base returns 0, so by
        // default the parameter's expireTime is used.
        if (getExpiredTime() > 0) {
            mExpireTime = getExpiredTime();
        } else {
            mExpireTime = this.mBaseAdParameter.expireTime;
        }
        //tracking
        mTimestamp = this.mBaseAdParameter.timestamp;
        sampleClassName = this.mBaseAdParameter.sampleClassName;
        sourceTag = this.mBaseAdParameter.sourceTag;
        sourceTypeTag = this.mBaseAdParameter.placementTag;
        SessionId = this.mBaseAdParameter.sessionId;
        isSupportDeepLink = this.mBaseAdParameter.isClicked;
        mAdSize = this.mBaseAdParameter.adSize;
        mSkipView = this.mBaseAdParameter.adView;
        isInterWrapper = this.mBaseAdParameter.isInterWrapper;
        // The timeout is truncated to int here; startWaitingTimeout reads the long value from the
        // parameter instead.
        mTimeout = (int) this.mBaseAdParameter.timeout;
    }

    /**
     * 实现返回广告创意类型接口
     */
    public abstract HulkAdType onHulkAdStyle();

    public abstract void setContentAd(T contentObject);

    /**
     * 实现返回该广告位置是否支持广告缓存behavior接口
     *
     * @return true 允许缓存，false 不允许缓存
     */
    public abstract boolean isAllowAddCache();

    /**
     * 实现加载广告逻辑接口
     */
    public abstract void onHulkAdLoad();

    /**
     * 加载前的准备，初始化需要的参数
     */
    public void onHulkAdReady() {
    }

    /**
     * 处理加载失败，返回true表示已自行处理，不再回调监听器
     *
     * @param adErrorCode 错误码
     */
    public abstract boolean onHulkAdError(AdErrorCode adErrorCode);


    /**
     * 加载成功后处理广告对象，返回用于回调或缓存的广告
     */
    public abstract BaseSplashAd2<T> onHulkAdSucceed(T contentObject);


    @Override
    public boolean isDestroyed() {
        return isDestroyed;
    }

    /**
     * 判断广告是否已加载、未销毁且未过期
     *
     * @return true or false
     */
    @Override
    public boolean isValidAd() {
        return isAdLoaded() && !isDestroyed && !isExpired();
    }

    /**
     * 实现信息流广告加载销毁逻辑对象
     */
    public abstract void onHulkAdDestroy();

    private void loadAdStart() {
        // The placement id comes from the "ad_pid" field of the JSON in classData; a missing field
        // or unparsable JSON gives an empty string.
        mPlacementId = onParseJsonParameter(mBaseAdParameter.classData);
        if (TextUtils.isEmpty(mPlacementId)) {
            AdErrorCode adErrorCode = new AdErrorCode(MediationErrorType.PLACEMENTID_EMPTY.code, MediationErrorType.PLACEMENTID_EMPTY.message);
            // Fails at once: no timeout is armed and the subclass loader is never called.
            fail(adErrorCode, adErrorCode.code);
            return;
        }
        onHulkAdReady();
        // The timeout is armed before the subclass load starts, so a loader that calls succeed or
        // fail synchronously still cancels it.
        startWaitingTimeout();
        internalLoadStart();
        onHulkAdLoad();
    }


    private void loadAdFail(AdErrorCode errorCode) {
        internalLoadFail(errorCode);
        // A true return means the subclass handled the error itself, and the listener is not
        // called.
        if (!onHulkAdError(errorCode)) {
            if (mCustomEventSplashAdListener != null) {
                mCustomEventSplashAdListener.onSplashFailed(errorCode, null);
                // Clearing the listener makes this the only callback it receives; a later success
                // then finds no listener and is offered to the cache.
                mCustomEventSplashAdListener = null;
            }
        }
    }

    private void loadAdSucceed(T obj) {
        internalLoadSucceed();
        // Refreshing the timestamp restarts the expiry clock from the moment of success, which
        // isExpired measures against.
        mBaseAdParameter.timestamp = System.currentTimeMillis();
        mTimestamp = mBaseAdParameter.timestamp;
        BaseSplashAd2<T> feedAd = onHulkAdSucceed(obj);
        logSourceSucceedEvent(new AdErrorCode(MediationErrorType.RESULT_0K.code, MediationErrorType.RESULT_0K.message));
        AdLimitStore.recordIntervalTime(getPlacementId());
        // If the load has not timed out and a listener is present, the ad is handed over and the
        // listener dropped. Otherwise, including a success after a timeout, the ad is cached if
        // the subclass allows it.
        if (!isTimeout && mCustomEventSplashAdListener != null) {
            if (mCustomEventSplashAdListener != null) {
                mCustomEventSplashAdListener.onSplashSucceed(feedAd, false);
                mCustomEventSplashAdListener = null;
            }
        } else if (feedAd != null && feedAd.isAllowAddCache()) {
            addInterstitialCache(feedAd);
        }
    }

    /**
     * 广告缓存处理
     *
     * @param baseAd 广告对象
     */
    private void addInterstitialCache(BaseSplashAd2<T> baseAd) {
        WrapperAd wrapperAd = new WrapperAd();
        wrapperAd.setFeedAd(baseAd);
        // Marks this instance, so its later impression and click events report that it was served
        // from cache.
        isFromCache = true;
        // 加入对应广告的缓存进行管理
        AdCacheManager3.getInstance().put(getUnitId(), mPlacementId, wrapperAd);
    }

    private void loadAdDestroy() {
        internalDestroy();
        onHulkAdDestroy();
    }

    public void load() {
        loadAdStart();
    }

    public void succeed(T object) {
        loadAdSucceed(object);
    }

    /**
     * Notifies first, then sends the failure event. A timeout goes through loadAdFail alone and
     * sends no failure event here.
     */
    public void fail(AdErrorCode errorCode, String adErrorString) {
        loadAdFail(errorCode);
        logSourceFailEvent(errorCode, adErrorString);
    }

    @Override
    public void destroy() {
        // A timed-out ad that was never displayed is left alive, since a late success may have put
        // it in the cache. Any other ad is marked destroyed and released.
        if (!isTimeout || isDisplayed()) {
            isDestroyed = true;
            loadAdDestroy();
        }
        // Dropped in every case, so no callback reaches the caller after destroy.
        mCustomEventSplashAdListener = null;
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

    private void onTimeout() {
        isTimeout = true;
        loadAdFail(new AdErrorCode(MediationErrorType.NETWORK_TIMEOUT.code, MediationErrorType.NETWORK_TIMEOUT.message));
    }

    private void startWaitingTimeout() {
        long timeoutMills = mBaseAdParameter.timeout;
        // Clears any earlier timeout, so repeated loads keep only one pending.
        mMainHandler.removeCallbacksAndMessages(null);
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onTimeout();
            }
        }, timeoutMills);
    }

    /**
     * 解析placementId
     *
     * @param params json字符串
     */
    public String onParseJsonParameter(String params) {
        return parsePlacementId(params);
    }

    /**
     * 获取placementId方法
     *
     * @return id
     */
    @Override
    public String getPlacementId() {
        return mPlacementId;
    }

    private String parsePlacementId(String params) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(params);
        } catch (Exception ignore) {
        }

        // optString gives "" when the key is absent.
        return jsonObject == null ? "" : jsonObject.optString("ad_pid");
    }


    /*************** 三方sdk上报 *********************/

    private void logSourceRequestEvent() {
        mBaseAdParameter.requestStartTime = SystemClock.elapsedRealtime();
    }

    private void logSourceSucceedEvent(AdErrorCode adErrorCode) {
        mBaseAdParameter.requestEndTime = SystemClock.elapsedRealtime();
        // After a timeout, the success is logged with the timeout code and flag instead of the OK
        // code.
        trackingLoad(isTimeout ? new AdErrorCode(MediationErrorType.NETWORK_TIMEOUT.code, MediationErrorType.NETWORK_TIMEOUT.message) : adErrorCode, isTimeout, MediationErrorType.RESULT_0K.code);
    }

    private void logSourceFailEvent(AdErrorCode adErrorCode, String errorMsg) {
        mBaseAdParameter.requestEndTime = SystemClock.elapsedRealtime();
        trackingLoad(isTimeout ? new AdErrorCode(MediationErrorType.NETWORK_TIMEOUT.code, MediationErrorType.NETWORK_TIMEOUT.message) : adErrorCode, isTimeout, errorMsg);
    }

    /**
     * 获取广告是否过期
     *
     * @return true or false
     */
    @Override
    public boolean isExpired() {
        long now = System.currentTimeMillis();
        // The ad counts as expired if the clock reads earlier than the load time or more than
        // mExpireTime ms have passed. Example: timestamp 1000, mExpireTime 3600000 and now 3601001
        // give 3600001 > 3600000, so it is expired.
        return now < mTimestamp || now - mTimestamp > mExpireTime;
    }

    @Override
    public long getExpiredTime() {
        return 0;
    }

    @Override
    public int getCost() {
        // Reports the parameter's load round as the cost.
        return mBaseAdParameter.loadRound;
    }

    public String getUnitId() {
        return mBaseAdParameter != null ? mBaseAdParameter.unitId : "";
    }

    public String getOfferClass() {
        return mBaseAdParameter != null ? mBaseAdParameter.className : "";
    }

    @Override
    public void recordClick() {
        trackingClick();
    }

    @Override
    public void recordImp() {
        trackingImpression();

        // Counts toward show limits unless the placement tag is exactly "txs"; with no parameter
        // it defaults to counting.
        boolean isWrapper = true;
        if (mBaseAdParameter != null) {
            isWrapper = !TextUtils.equals(mBaseAdParameter.placementTag, "txs");
        }
        if (isWrapper) {
            AdLimitStore.recordShow(getPlacementId());
            AdLimitStore.recordPositionShow(getUnitId());
            // The timed counter is keyed by the placement tag, not the placement id, so all ads
            // sharing a tag share one cap.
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

        // Unlike recordImp, exposure always counts, whatever the placement tag.
        AdLimitStore.recordShow(getPlacementId());
        AdLimitStore.recordPositionShow(getUnitId());
        AdLimitStore.recordTimedShow(mBaseAdParameter.placementTag);
    }

    @Override
    public void recordCallShowAd() {
        trackinCallShowAd();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(mBaseAdParameter.toString());
        builder.append("\n getOfferClass = ").append(getOfferClass())
                .append("\n getUnitId = ").append(getUnitId())
                .append("\n isExpired = ").append(isExpired())
                .append("\n getPlacementID = ").append(getPlacementId())
                .append("\n isDisplayed = ").append(isDisplayed())
                .append("\n isAdLoaded = ").append(isAdLoaded());
        return builder.toString();
    }


    private void trackingImpression() {
        // Each tracking method stamps its own time field on the parameter before reading the
        // matching cost, then sends the event asynchronously.
        mBaseAdParameter.sourceRequestTime = SystemClock.elapsedRealtime();
        long imp = mBaseAdParameter.getWaitingCost();
        ImpressionEvent event = new ImpressionEvent(84029557).putImpressionInfo(this, mBaseAdParameter, imp, isFromCache);
        EventReporter.sendAsync(event);
    }

    private void trackingClick() {
        mBaseAdParameter.sourceLoadedTime = SystemClock.elapsedRealtime();
        long click = mBaseAdParameter.getFirstLoadCost();
        ImpressionEvent event = new ImpressionEvent(84029813).putImpressionInfo(this, mBaseAdParameter, click, isFromCache);
        EventReporter.sendAsync(event);
    }

    private void trackingDismiss() {
        mBaseAdParameter.secondSourceTime = SystemClock.elapsedRealtime();
        long dismiss = mBaseAdParameter.getSecondLoadCost();
        ImpressionEvent event = new ImpressionEvent(84020853).putImpressionInfo(this, mBaseAdParameter, dismiss, isFromCache);
        EventReporter.sendAsync(event);
    }

    private void trackingExposure() {
        mBaseAdParameter.fourthSourceTime = SystemClock.elapsedRealtime();
        long exposure = mBaseAdParameter.getFourthLoadCost();
        ImpressionEvent event = new ImpressionEvent(84018805).putImpressionInfo(this, mBaseAdParameter, exposure, isFromCache);
        EventReporter.sendAsync(event);
    }

    private void trackingLoad(AdErrorCode adErrorCode, boolean sourceRequestTimeout, String adErrorString) {
        // The cost comes from the request start time set by logSourceRequestEvent and the end time
        // set by the log methods.
        long request = mBaseAdParameter.getRequestCost();
        SourceRequestResultEvent event = new SourceRequestResultEvent().putSourceRequestResult(mBaseAdParameter, request, adErrorCode.code, sourceRequestTimeout, adErrorString);
        EventReporter.sendAsync(event);
    }

    private void trackinCallShowAd() {
        mBaseAdParameter.reportTime = SystemClock.elapsedRealtime();
        long callShowAd = mBaseAdParameter.getReportCost();
        ImpressionEvent event = new ImpressionEvent(84024181).putImpressionInfo(this, mBaseAdParameter, callShowAd, isFromCache);
        EventReporter.sendAsync(event);
    }
}
