/*
 * Decides whether an ad may be shown, checking a placement id or a position id against limits read
 * from PlacementLimitConfig and counters kept by AdLimitStore. Each public check runs three tests
 * in order and stops at the first hit: a protect window after app start, then a daily impression
 * cap, then a minimum gap since the last recorded show. A configured value of zero turns its test
 * off.
 */
package clov;

import android.content.Context;

/**
 * 展示控制
 */
public class AdFrequencyChecker {
    private static boolean isSourceImpressionLimited(Context context, String placementId) {
        int maxImpression = PlacementLimitConfig.getInstance(context).getMaxImpressions(placementId);
        if (maxImpression <= 0) {
            return false;
        }
        // The reset runs before the read so that a count left from an earlier day is zeroed, not
        // compared against the cap.
        AdLimitStore.resetDailyShowCount(context, placementId);
        int showCount = AdLimitStore.getShowCount(context, placementId);
        return showCount >= maxImpression;
    }

    private static  boolean isPositionImpressionLimited(Context context, String positionId) {
        int maxImpression = PlacementLimitConfig.getInstance(context).getMaxPositionImpressions(positionId);
        if (maxImpression <= 0) {
            return false;
        }
        AdLimitStore.resetDailyPositionCount(context, positionId);
        int showCount = AdLimitStore.getPositionShowCount(context, positionId);
        return showCount >= maxImpression;
    }
    private static boolean isSourceIntervalLimited(Context context, String placementId) {
        if (PlacementLimitConfig.getInstance(context).getImpressionIntervalMillis(placementId) <= 0) {
            return false;
        }
        long lastShowTime = AdLimitStore.getLastShowTime(context, placementId);
        long interval = PlacementLimitConfig.getInstance(context).getImpressionIntervalMillis(placementId);
        // Example: with "_i_s" set to 30 the interval is 30000 ms, and a show recorded 20000 ms
        // ago gives 20000 <= 30000, so the ad is limited. With no recorded show the last time is
        // 0, the gap is huge, and the ad is not limited.
        return System.currentTimeMillis() - lastShowTime <= interval;
    }
    private static boolean isPositionIntervalLimited(Context context, String positionId) {
        long interval = PlacementLimitConfig.getInstance(context).getPositionIntervalMillis(positionId);
        if (interval <= 0) {
            return false;
        }
        long lastShowTime = AdLimitStore.getPositionLastShowTime(context, positionId);
        return System.currentTimeMillis() - lastShowTime <= interval;
    }
    public static boolean isPlacementLimitEnabled() {
        return PlacementLimitConfig.getInstance(AppContextHolder2.getContext()).isPlacementLimitEnabled();
    }
    private static boolean isWithinInterval(long interval) {
        long startTime = AppContextHolder2.getStartTime();
        long advertTime = System.currentTimeMillis() - startTime;
        // Measures time since the start time held by AppContextHolder2, so an interval of 0 is
        // never limited. Example: a protect of 5 minutes is 300000 ms, and a start 120000 ms ago
        // gives 0 < 120000 < 300000, so the ad is within the window.
        return advertTime > 0 && advertTime < interval;
    }

    public static boolean isSourceLimited(Context context, String placementId) {
        if (isWithinInterval(PlacementLimitConfig.getInstance(context).getNewPlacementProtectMillis(placementId))) {
            return true;
        }

        if (isSourceImpressionLimited(context, placementId)) {
            return true;
        }

        if (isSourceIntervalLimited(context, placementId)) {
            return true;
        }
        return false;
    }
    public static boolean isPositionLimited(Context context, String positionId){
        if (isWithinInterval(PlacementLimitConfig.getInstance(context).getNewPlacementProtectPositionMillis(positionId))) {
            return true;
        }

        if (isPositionImpressionLimited(context, positionId)) {
            return true;
        }

        if (isPositionIntervalLimited(context, positionId)) {
            return true;
        }
        return false;
    }

}
