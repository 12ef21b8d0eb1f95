package clov;

import android.os.Bundle;

import org.lorvaria.mediation.statistics.HulkEventsConstant;

/**
 * Logs that a request is served by its default (local) strategy: "1" after the server failed, "0"
 * when the server is off or the request is local only.
 */
public class StrategyReporter {
    private final String placementId;

    public StrategyReporter(AdStrategyEvent event) {
        this.placementId = event.getPlacementId();
    }

    public void report(AdStrategyEvent request, String fallback) {
        Bundle bundle = new Bundle();
        bundle.putString(HulkEventsConstant.XALEX_PLACEMENT_ID_STRING, placementId);
        bundle.putString(HulkEventsConstant.XALEX_SESSON_ID_STRING, request.getRequestId());
        bundle.putString("default_strategy_s", fallback);
        AppContextHolder2.logEvent("HulkSDK", HulkEventsConstant.XBI_HULK_UNIT_REQUEST, bundle);
    }
}
