/*
 * Resolves an AdPlan for a request and returns it, or an error, through a single callback. When
 * the server strategy is enabled and the request is not local-only, it asks StrategyLoader and
 * falls back to a plan built from the default strategy id on failure. Otherwise it builds that
 * plan directly. loading stays true from fetch until a result is dispatched to a set callback.
 */
package clov;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.Map;

import org.lorvaria.mediation.core.utils.AdErrorCode;
import org.lorvaria.mediation.core.utils.MediationErrorType;
import org.lorvaria.mediation.loader.model.AdPlan;

public class StrategyFetcher {

    private StrategyCallback callback;
    private boolean loading;
    private Context context;
    private String strategyId;

    public interface StrategyCallback {
        void onStrategy(AdPlan adModel);
        void onError(AdErrorCode errorCode);
    }

    public StrategyFetcher(Context context) {
        this.context = context;
    }

    public void setCallback(StrategyCallback cb) {
        this.callback = cb;
    }

    /**
     * The default id is kept in a field so the network callbacks can fall back to it.
     */
    public void fetch(final AdStrategyEvent request, final String defaultStrategyId) {
        strategyId = defaultStrategyId;
        boolean serverEnabled = AdStrategyConfig.getInstance(context).isEnabled();
        loading = true;
        if (!serverEnabled || request.localOnly) {
            fetchLocalStrategy(request, false);
        } else {
            fetchFromNetwork(request);
        }
    }

    private void fetchFromNetwork(final AdStrategyEvent request) {
        StrategyLoader.load(request, new StrategyListener() {
            public void onStrategiesLoaded(Map<String, AdPlan> strategyMap) {
                AdPlan adModel = strategyMap.get(request.getRequestId());
                if (adModel != null) {
                    // A status other than "1" means the position is not served; report its error
                    if (adModel.config != null && !adModel.config.type.equals("1")) {
                        onStrategyEvent(adModel.config.getErrorType());
                    } else {
                        dispatchStrategy(adModel);
                    }
                } else {
                    onStrategyEvent(MediationErrorType.UPDATE_STRATEGY_FAIL);
                }
            }

            @Override
            public void onStrategyEvent(MediationErrorType errorType) {
                if (errorType == MediationErrorType.ERROR_AM_POSITION_IS_CLOSE || TextUtils.isEmpty(strategyId)) {
                    AdErrorCode code = new AdErrorCode(errorType.code, errorType.message);
                    dispatchError(code);
                } else {
                    fetchLocalStrategy(request, true);
                }
            }
        });
    }

    /**
     * Reports whether the plan came from a fallback ("1") or a direct local fetch ("0") before
     * dispatching. No default id, or no plan built, ends with ERROR_DEFAULT_STRATEGY_FAIL.
     */
    private void fetchLocalStrategy(final AdStrategyEvent request, boolean fallback) {
        if (TextUtils.isEmpty(strategyId)) {
            dispatchError(new AdErrorCode(
                    MediationErrorType.ERROR_DEFAULT_STRATEGY_FAIL.code,
                    MediationErrorType.ERROR_DEFAULT_STRATEGY_FAIL.message));
            return;
        }
        long now = SystemClock.elapsedRealtime();
        AdPlan fallbackModel = AdConfigParser.buildAdModel(context, request.getPlacementId(),
                strategyId, now, request.getRequestId());
        new StrategyReporter(request).report(request, fallback ? "1" : "0");
        if (fallbackModel != null) {
            dispatchStrategy(fallbackModel);
        } else {
            dispatchError(new AdErrorCode(
                    MediationErrorType.ERROR_DEFAULT_STRATEGY_FAIL.code,
                    MediationErrorType.ERROR_DEFAULT_STRATEGY_FAIL.message));
        }
    }

    /**
     * loading is cleared only when a callback is set to receive the result.
     */
    private void dispatchStrategy(AdPlan adModel) {
        if (callback != null) {
            loading = false;
            callback.onStrategy(adModel);
        }
    }

    private void dispatchError(AdErrorCode errorCode) {
        if (callback != null) {
            loading = false;
            callback.onError(errorCode);
        }
    }

    public boolean isLoading() {
        return loading;
    }
}
