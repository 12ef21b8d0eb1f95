/*
 * Reads ad limit settings from the "hulk_placementid_limit.prop" property file through
 * PropertyConfig, one key per id, built from the id plus a fixed suffix. Negative values are
 * clamped to 0, and 0 means the limit is off.
 */
package clov;

import android.content.Context;

import java.util.concurrent.TimeUnit;

/**
 * hulk_placementid_limit.prop 读取类
 */
public class PlacementLimitConfig extends PropertyConfig {
    private static volatile PlacementLimitConfig instance;

    private PlacementLimitConfig(Context context) {
        super(context, "hulk_placementid_limit.prop");
    }

    /**
     * Double-checked locking on a volatile field creates one instance. The first caller's
     * application context is kept, and later contexts are ignored.
     */
    public static PlacementLimitConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (PlacementLimitConfig.class) {
                if (instance == null) {
                    instance = new PlacementLimitConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
    protected int getMaxImpressions(String placementId) {
        int value = getInt(placementId + "_m_c", 0);
        return value < 0 ? 0 : value;
    }
    protected int getMaxPositionImpressions(String positionId) {
        int value = getInt(positionId + "_m_c_pos", 0);
        return value < 0 ? 0 : value;
    }
    protected long getImpressionIntervalMillis(String placementId) {
        int value = getInt(placementId + "_i_s", 0);
        value = (value < 0 ? 0 : value);
        // Converts seconds to milliseconds; multiplying by 1000L keeps the product in long.
        // Example: 30 gives 30000.
        return value * 1000L;
    }
    protected long getPositionIntervalMillis(String positionId) {
        int value = getInt(positionId + "_i_s_pos", 0);
        value = (value < 0 ? 0 : value);
        return value * 1000L;
    }

    protected boolean isPlacementLimitEnabled() {
        // Enabled only when the value is exactly 1.
        return getInt("p.l.e", 0) == 1;
    }
    public boolean isTestModeEnabled() {
        return getInt("a_s_t_m_p_d_e", 0) == 1;
    }
    public long getNewPlacementProtectMillis(String placementId) {
        long time = getLong(placementId + "_ne_pr_m", 0);
        time = (time < 0 ? 0 : time);
        // Converts minutes to milliseconds. Example: 5 gives 300000.
        return TimeUnit.MINUTES.toMillis(time);
    }
    public long getNewPlacementProtectPositionMillis(String positionId) {
        long time = getLong(positionId + "_ne_pr_m_pos", 0);
        time = (time < 0 ? 0 : time);
        return TimeUnit.MINUTES.toMillis(time);
    }
    public int getMaxSourceImpressionSize(String positionId) {
        int value = getInt(positionId + "_ad_source_type_max_im_size", 0);
        return value < 0 ? 0 : value;
    }


}
