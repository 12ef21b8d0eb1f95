/*
 * Caps daily shows per key with a separate timed counter. A max of zero or less means no cap, and
 * the counter is reset at its daily boundary before it is compared.
 */
package clov;

import android.content.Context;

/**
 * 展示控制
 */
public class AdLimitChecker {
    /**
     * 判断展示是否被限制
     *
     * @param context       application context
     * @param placementId 广告placementId
     * @return 是否被限制
     */
    public static boolean isLimitReached(Context context, String placementId) {
        int maxSize = PlacementLimitConfig.getInstance(context).getMaxSourceImpressionSize(placementId);
        if (maxSize <= 0) {
            return false;
        }
        AdLimitStore.resetDailyTimedCount(context, placementId);
        int showCount = AdLimitStore.getTimedShowCount(context, placementId);
        return showCount >= maxSize;
    }

}
