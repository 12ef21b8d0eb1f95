/*
 * Persists per-id ad show data in the "hulk_ad_limit_file" store: show counters for placements and
 * positions, a timed counter, last-show times, and the next daily reset time for each counter. The
 * record methods run after an ad is shown and write only when the matching limit in
 * PlacementLimitConfig is above zero, so ids with no limit leave no data. The checkers call the
 * reset methods before reading a count, and a reset zeroes a counter once the current time passes
 * its stored reset time. Each key is a fixed prefix joined with the id.
 */
package clov;

import android.content.Context;
import android.text.TextUtils;

import org.lorvaria.mediation.core.utils.DateUtils;

/**
 * 用于记录广告相关展示数据信息
 */
public class AdLimitStore {

    /**
     * Backing store used by every accessor here except the timed-count writes and the timed reset
     * time, which go through CloudInitializer.
     */
    private final static KeyValueStore store = new KeyValueStoreImpl();

    /**
     * Returns 0 when nothing has been recorded for this placement.
     */
    public static int getShowCount(Context context, String placementId) {
        return store.getInt(context, "hulk_ad_limit_file", "a_s_m_t" + placementId, 0);
    }

    public static int getTimedShowCount(Context context, String placementId) {
        return store.getInt(context, "hulk_ad_limit_file", "a_s_m_t_a_s_t_i_" + placementId, 0);
    }

    private static void setTimedShowCount(Context context, String placementId, int count) {
        CloudInitializer.putInt(context, "hulk_ad_limit_file", "a_s_m_t_a_s_t_i_" + placementId, count);
    }

    private static void setShowCount(Context context, String placementId, int count) {
        store.putInt(context, "hulk_ad_limit_file", "a_s_m_t" + placementId, count);
    }

    public static int getPositionShowCount(Context context, String positionId) {
        return store.getInt(context, "hulk_ad_limit_file", "m_a_s_t_po_" + positionId, 0);
    }

    private static void setPositionShowCount(Context context, String positionId, int count) {
        store.putInt(context, "hulk_ad_limit_file", "m_a_s_t_po_" + positionId, count);
    }

    /**
     * Increments the placement counter only when a daily cap is configured, and ignores empty or
     * null ids.
     */
    public static void recordShow(String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            return;
        }
        PlacementLimitConfig placementConfig = PlacementLimitConfig.getInstance(AppContextHolder2.getContext());
        int maxImpression = placementConfig.getMaxImpressions(placementId);

        if (maxImpression > 0) {
            int currentCount = getShowCount(AppContextHolder2.getContext(), placementId);
            // "a_" + "s_m_t" joins to the same key that getShowCount reads, so the increment lands
            // on that counter. Example: a stored 2 becomes 3.
            store.putInt(AppContextHolder2.getContext(), "hulk_ad_limit_file", "a_" + "s_m_t" + placementId, currentCount + 1);
        }
    }

    public static void recordTimedShow(String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            return;
        }
        PlacementLimitConfig placementConfig = PlacementLimitConfig.getInstance(AppContextHolder2.getContext());
        // Looks up the cap for the timed counter by the id passed in; BaseSplashAd2 passes its
        // placement tag here.
        int maxImpression = placementConfig.getMaxSourceImpressionSize(placementId);

        if (maxImpression > 0) {
            int currentCount = getTimedShowCount(AppContextHolder2.getContext(), placementId);
            CloudInitializer.putInt(AppContextHolder2.getContext(), "hulk_ad_limit_file", "a_s_m_t_a_s_t_i_" + placementId, currentCount + 1);
        }
    }

    /**
     * Stamps the current wall-clock time only when a minimum gap is configured. When no gap is
     * set, isSourceIntervalLimited sees 0 and lets the ad pass.
     */
    public static void recordIntervalTime(String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            return;
        }
        PlacementLimitConfig placementConfig = PlacementLimitConfig.getInstance(AppContextHolder2.getContext());
        long interval = placementConfig.getImpressionIntervalMillis(placementId);
        if (interval > 0) {
            store.putLong(AppContextHolder2.getContext(), "hulk_ad_limit_file", "a_s_i_t_r" + placementId, System.currentTimeMillis());
        }
    }

    public static void recordPositionShow(String positionId) {
        if (TextUtils.isEmpty(positionId)) {
            return;
        }
        PlacementLimitConfig placementConfig = PlacementLimitConfig.getInstance(AppContextHolder2.getContext());
        int maxImpression = placementConfig.getMaxPositionImpressions(positionId);

        if (maxImpression > 0) {
            int currentCount = getPositionShowCount(AppContextHolder2.getContext(), positionId);
            store.putInt(AppContextHolder2.getContext(), "hulk_ad_limit_file", "m_a_s_t_po_" + positionId, currentCount + 1);
        }
    }

    public static void recordPositionIntervalTime(String positionId) {
        if (TextUtils.isEmpty(positionId)) {
            return;
        }
        PlacementLimitConfig placementConfig = PlacementLimitConfig.getInstance(AppContextHolder2.getContext());
        long interval = placementConfig.getPositionIntervalMillis(positionId);
        if (interval > 0) {
            store.putLong(AppContextHolder2.getContext(), "hulk_ad_limit_file", "i_a_t_r_po_" + positionId, System.currentTimeMillis());
        }
    }

    /**
     * On first use for an id, stores the next reset time from DateUtils. Once the clock passes the
     * stored time, it stores a fresh next reset time and sets the count to 0, so a count covers
     * one period. Example: with a stored reset time T, a current time of T+1 writes a new reset
     * time and clears the count, while T or earlier changes nothing.
     */
    public static void resetDailyShowCount(Context context, String placementId) {
        long nextResetMills = store.getLong(context, "hulk_ad_limit_file", "a_t_24_t" + placementId, 0);
        // Zero means no reset time is stored yet for this id.
        if (nextResetMills == 0) {
            nextResetMills = DateUtils.getNextResetTime();
            store.putLong(context, "hulk_ad_limit_file", "a_t_24_t" + placementId, nextResetMills);
        }
        long currentTimeMills = System.currentTimeMillis();

        // 未到重置时间
        if (currentTimeMills <= nextResetMills) {
            return;
        }

        long newTimeMills = DateUtils.getNextResetTime();
        store.putLong(context, "hulk_ad_limit_file", "a_t_24_t" + placementId, newTimeMills);
        setShowCount(context, placementId, 0);
    }

    /**
     * Same rule as resetDailyShowCount, applied to the position counter under its own reset key.
     */
    public static void resetDailyPositionCount(Context context, String positionId) {
        long nextResetMills = store.getLong(context, "hulk_ad_limit_file", "t_a_24_t_po_" + positionId, 0);
        if (nextResetMills == 0) {
            nextResetMills = DateUtils.getNextResetTime();
            store.putLong(context, "hulk_ad_limit_file", "t_a_24_t_po_" + positionId, nextResetMills);
        }
        long currentTimeMills = System.currentTimeMillis();

        // 未到重置时间
        if (currentTimeMills <= nextResetMills) {
            return;
        }

        long newTimeMills = DateUtils.getNextResetTime();
        store.putLong(context, "hulk_ad_limit_file", "t_a_24_t_po_" + positionId, newTimeMills);
        setPositionShowCount(context, positionId, 0);
    }

    /**
     * Same rule again, applied to the timed counter.
     */
    public static void resetDailyTimedCount(Context context, String placementId) {
        long nextResetMills = CloudInitializer.getLong(context, "hulk_ad_limit_file", "a_t_24_t_a_s_t_i_" + placementId, 0);
        if (nextResetMills == 0) {
            nextResetMills = DateUtils.getNextResetTime();
            CloudInitializer.putLong(context, "hulk_ad_limit_file", "a_t_24_t_a_s_t_i_" + placementId, nextResetMills);
        }
        long currentTimeMills = System.currentTimeMillis();

        // 未到重置时间
        if (currentTimeMills <= nextResetMills) {
            return;
        }

        long newTimeMills = DateUtils.getNextResetTime();
        CloudInitializer.putLong(context, "hulk_ad_limit_file", "a_t_24_t_a_s_t_i_" + placementId, newTimeMills);
        setTimedShowCount(context, placementId, 0);
    }

    public static long getLastShowTime(Context context, String placementId) {
        long lastShowTime = store.getLong(context, "hulk_ad_limit_file", "a_s_i_t_r" + placementId, 0);
        // A negative stored value is treated as never shown, which makes the gap since the last
        // show very large.
        return lastShowTime < 0 ? 0 : lastShowTime;
    }

    public static long getPositionLastShowTime(Context context, String positionId) {
        long lastShowTime = store.getLong(context, "hulk_ad_limit_file", "i_a_t_r_po_" + positionId, 0);
        return lastShowTime < 0 ? 0 : lastShowTime;
    }

}
