/*
 * Receives the outcome of StrategyLoader.load on its background thread: either an error type, or
 * the loaded plans keyed by position id.
 */
package clov;

import java.util.Map;

import org.lorvaria.mediation.core.utils.MediationErrorType;
import org.lorvaria.mediation.loader.model.AdPlan;

public interface StrategyListener {
    void onStrategyEvent(MediationErrorType errorCode);

    void onStrategiesLoaded(Map<String, AdPlan> strategies);
}
