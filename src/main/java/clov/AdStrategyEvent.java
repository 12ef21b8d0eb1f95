package clov;

import java.util.Collections;
import java.util.List;

/**
 * One request for the ad strategy of a placement. forceCloud makes the caches drop plans that are
 * no longer valid; pending marks that a stale plan was served while a fresh one is due.
 */
public class AdStrategyEvent {
    public boolean forceCloud;
    /** Use the placement's local default strategy only. */
    public boolean localOnly;
    private final String placementId;
    private String requestId;
    private boolean pending;

    public AdStrategyEvent(String placementId, boolean localOnly) {
        this.placementId = placementId;
        this.localOnly = localOnly;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getPositionId() {
        return placementId;
    }

    public List<String> getPositionIds() {
        return Collections.singletonList(placementId);
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public boolean isPending() {
        return pending;
    }

    /** Whether strategies come from the strategy server (hulk_am_config.prop "enable"). */
    public boolean isCloudEnabled() {
        return AdStrategyConfig.getInstance(AppContextHolder2.getContext()).isEnabled();
    }

    /** How long a fetched plan may be served from the caches. */
    public long getCacheDuration() {
        return AdStrategyConfig.getInstance(AppContextHolder2.getContext()).getWaterfallExpireMillis();
    }
}
