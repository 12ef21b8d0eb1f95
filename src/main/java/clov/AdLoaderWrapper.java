/*
 * Drives one ad unit's request. load checks preconditions and fetches an AdPlan through
 * StrategyFetcher. It then hands the plan to the worker on the main looper, with a callback that
 * turns each WrapperAd into the subclass type via createWrapper and forwards results to the
 * AdLoaderWrapperListener. loadFromCache skips the strategy and serves straight from the worker's
 * pool. Precondition and strategy failures are reported as final, and since the listener is read
 * when each result arrives, destroy silences results still in flight.
 */
package clov;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.UUID;

import org.lorvaria.mediation.bean.HulkAdType;
import org.lorvaria.mediation.core.AdOptions;
import org.lorvaria.mediation.core.base.AdLoaderWrapperListener;
import org.lorvaria.mediation.core.base.BaseAdParameter;
import org.lorvaria.mediation.core.base.WrapperAdBase;
import org.lorvaria.mediation.core.utils.AdErrorCode;
import org.lorvaria.mediation.core.utils.MediationErrorType;
import org.lorvaria.mediation.core.wrapperads.WrapperAd;
import org.lorvaria.mediation.loader.model.AdOrderImpl;
import org.lorvaria.mediation.loader.model.AdPlan;
import org.lorvaria.mediation.statistics.EventReporter;
import org.lorvaria.mediation.statistics.UnitRequestEvent;
import org.lorvaria.mediation.openapi.HulkSdk;

/**
 * Base wrapper that coordinates strategy fetching and ad request dispatch.
 */
public abstract class AdLoaderWrapper<AdOption extends AdOptions, T extends WrapperAdBase> {

    protected Context appContext;
    protected String placementId;
    /**
     * Default strategy id that StrategyFetcher uses when the server strategy is off or fails; it
     * is also stored as adRequest.adSource.
     */
    protected String fallbackStrategy;
    protected AdLoaderWrapperListener listener;

    private StrategyFetcher strategyFetcher;
    private AbstractAdLoadWorker worker;
    protected AdOption adOptions;

    /**
     * Passed to startLoad as poolOnly. Once refresh sets it, every later load also only fills the
     * pool.
     */
    private boolean refresh = false;
    private BaseAdParameter adRequest;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean defaultStrategyEnabled = false;

    /**
     * initRequest must run before createWorker, because the worker keeps the request config passed
     * to it.
     */
    public AdLoaderWrapper(Context context, String placementId, String alfStrategy, AdOption adOptions) {
        appContext = context.getApplicationContext();
        this.placementId = placementId;
        this.fallbackStrategy = alfStrategy;
        defaultStrategyEnabled = adOptions.getHandleDefaultStrategy();
        this.adOptions = adOptions;
        strategyFetcher = new StrategyFetcher(context);
        initRequest();
        worker = createWorker(context, adOptions, adRequest);
    }

    /**
     * Copies the options into the shared request config, then lets the subclass add its own fields
     * through configureRequest.
     */
    private void initRequest() {
        adRequest = new BaseAdParameter();
        adRequest.unitId = placementId;
        adRequest.adSource = fallbackStrategy;
        adRequest.isClicked = adOptions.isSupportDeepLink();
        adRequest.isCached = adOptions.isMuted();
        adRequest.timeout = adOptions.getSourceTimeout();
        adRequest.adSize = adOptions.getAdSize();
        adRequest.adCount = adOptions.getAdCount();
        configureRequest(adRequest, adOptions);
    }

    public void setListener(AdLoaderWrapperListener adLoaderWrapperListener) {
        this.listener = adLoaderWrapperListener;
    }

    public void load() {
        boolean canLoad = checkPreconditions();
        if (!canLoad) {
            return;
        }
        requestStrategy();
    }

    public void refresh() {
        this.refresh = true;
        load();
    }

    /**
     * Each fetch gets a new random request id, which the network result is looked up by. A
     * strategy error is reported as final and logs a UnitRequestEvent with the fetch latency and
     * an empty tag.
     */
    private void requestStrategy() {
        final long startTime = SystemClock.elapsedRealtime();
        final AdStrategyEvent strategyEvent = new AdStrategyEvent(placementId, defaultStrategyEnabled);
        strategyEvent.setRequestId(generateRequestId());
        strategyFetcher.setCallback(new StrategyFetcher.StrategyCallback() {
            public void onError(AdErrorCode code) {
                onAdFail(code, true, null);
                reportStrategyLatency(code, startTime);
            }

            public void onStrategy(AdPlan adModel) {
                // The plan's unit id becomes the request's sourceName before loading starts.
                adRequest.sourceName = adModel.getUnitId();
                onStrategyReady(adModel);
            }
        });
        strategyFetcher.fetch(strategyEvent, fallbackStrategy);
    }

    private void reportStrategyLatency(AdErrorCode errorCode, long startTime) {
        long elapsed = SystemClock.elapsedRealtime() - startTime;
        EventReporter.sendAsync(new UnitRequestEvent().putUnitRequestInfo("", placementId,
                elapsed, errorCode.code, false));
    }

    /**
     * Runs on the main looper. The worker callback is replaced on every load, so results reach the
     * current listener.
     */
    private void onStrategyReady(final AdPlan adModel) {
        mainHandler.post(new Runnable() {
            public void run() {
                worker.setListener(new AdLoadWorkerCallback() {
                    public void onLoadSucceed(WrapperAd wrapperAd, boolean isCached) {
                        // A wrapper the subclass cannot build counts as a final no-fill.
                        T wrapper = createWrapper(wrapperAd);
                        if (wrapper != null) {
                            onAdLoaded(wrapper, isCached);
                        } else {
                            onLoadResult(new AdErrorCode(MediationErrorType.NETWORK_NO_FILL.code,
                                    MediationErrorType.NETWORK_NO_FILL.message), null, true);
                        }
                    }

                    public void onLoadResult(AdErrorCode errorCode, AdOrderImpl adOrder, boolean isLast) {
                        onAdFail(errorCode, isLast, adOrder);
                    }

                    @Override
                    public void onDataReady(AdOrderImpl adOrder) {
                        if (AdLoaderWrapper.this.listener != null) {
                            AdLoaderWrapper.this.listener.onRealRequest(adOrder);
                        }
                    }
                });
                worker.startLoad(adModel, refresh);
            }
        });
    }

    /**
     * Every failure is reported; the last one of the waterfall is reported as final too.
     */
    private void onAdFail(AdErrorCode errorCode, boolean isLast, AdOrderImpl adOrder) {
        if (listener != null) {
            listener.onAdFail(errorCode, adOrder);
            if (isLast) {
                listener.onAdFailLast(errorCode);
            }
        }
    }

    protected void onAdLoaded(T ad, boolean isCached) {
        if (listener != null) {
            listener.onAdLoaded(ad, isCached);
        }
    }

    /**
     * True while either the strategy fetch or the worker run is active.
     */
    public boolean isLoading() {
        return worker.isLoading() || strategyFetcher.isLoading();
    }

    /**
     * Cancelling the worker drops its callback; a strategy fetch still in progress later finds no
     * listener.
     */
    public void destroy() {
        listener = null;
        worker.cancel();
    }

    public abstract AbstractAdLoadWorker createWorker(Context context, AdOption adOptions, BaseAdParameter requestConfig);

    public abstract T createWrapper(WrapperAd wrapperAd);

    public abstract void configureRequest(BaseAdParameter requestConfig, AdOptions options);

    public abstract HulkAdType getAdType();

    private static String generateRequestId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Runs four checks in order: SDK initialised, placement id set, ads enabled in the SDK config
     * (skipped when there is no config), and position not frequency-limited. The first check that
     * fails is reported as final and stops the load.
     */
    private boolean checkPreconditions() {
        if (!HulkSdk.isInitialized()) {
            onAdFail(new AdErrorCode(MediationErrorType.HULK_SDK_NOT_INIT.code,
                    MediationErrorType.HULK_SDK_NOT_INIT.message), true, null);
            return false;
        }
        if (TextUtils.isEmpty(placementId)) {
            onAdFail(new AdErrorCode(MediationErrorType.AD_UNITID_EMPTY.code,
                    MediationErrorType.AD_UNITID_EMPTY.message), true, null);
            return false;
        }
        if (HulkSdk.getConfig() != null && !HulkSdk.getConfig().getAdEnable()) {
            onAdFail(new AdErrorCode(MediationErrorType.AD_ENABLE_CLOSED_ERROR.code,
                    MediationErrorType.AD_ENABLE_CLOSED_ERROR.message), true, null);
            return false;
        }
        if (AdFrequencyChecker.isPositionLimited(AppContextHolder2.getAppContext(), placementId)) {
            onAdFail(new AdErrorCode(MediationErrorType.SKIP_POSITIONID.code,
                    MediationErrorType.SKIP_POSITIONID.message), true, null);
            return false;
        }
        return true;
    }

    /**
     * Serves an ad straight from the worker's pool after the same checks, without fetching a
     * strategy. If no ad is pooled or no wrapper can be built, the result is a final no-fill.
     */
    public void loadFromCache() {
        boolean canLoad = checkPreconditions();
        if (!canLoad) {
            return;
        }
        WrapperAd cached = new AdLookup(placementId, worker.getAdPool(), getAdType()).obtainAd();
        if (cached != null) {
            T wrapper = createWrapper(cached);
            if (wrapper != null) {
                onAdLoaded(wrapper, true);
            } else {
                onAdFail(new AdErrorCode(MediationErrorType.NETWORK_NO_FILL.code,
                        MediationErrorType.NETWORK_NO_FILL.message), true, null);
            }
        } else {
            onAdFail(new AdErrorCode(MediationErrorType.NETWORK_NO_FILL.code,
                    MediationErrorType.NETWORK_NO_FILL.message), true, null);
        }
    }
}
