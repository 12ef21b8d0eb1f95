package clov;

import android.content.Context;

/**
 * Per-placement and per-source count limits, read from "hulk_ad_count.prop".
 */
public class AdCountConfig extends PropertyConfig {
    private static volatile AdCountConfig instance;
    private AdCountConfig(Context appContext) {
        super(appContext, "hulk_ad_count.prop");
    }

    public static AdCountConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (AdCountConfig.class) {
                if (instance == null) {
                    instance = new AdCountConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Result is always 1 or more. When the switch is off it is 1. An "all_pl_c" value above 1
     * overrides the per-pid value: with all=3 and pid=5 the result is 3.
     */
    public int getPlacementLimit(String pid) {
        // 广告效果开关是否开启
        if (!isEnabled()) {
            return 1;
        }
        int limit = getInt(pid + "_pl_c", 1);
        if (limit < 1) {
            limit = 1;
        }

        int allLimit = getAllPlacementLimit();
        // An "all_pl_c" of 1 counts as "no global override", so a global limit of exactly 1 cannot
        // be forced this way.
        if (allLimit > 1) {
            return allLimit;
        }
        return limit;
    }

    private int getAllPlacementLimit() {
        int limit = getInt("all_pl_c", 1);
        if (limit >= 1) {
            return limit;
        }
        return 1;
    }

    private int getAllTrafficLimit() {
        int limit = getInt("all_tx_c", 1);
        if (limit >= 1) {
            return limit;
        }
        return 1;
    }

    /**
     * Same rule as getPlacementLimit, using the "_tx_c" keys. An "all_tx_c" above 1 wins over
     * "<sourceType>_tx_c".
     */
    public int getTrafficLimit(String sourceType) {
        // 广告效果开关是否开启
        if (!isEnabled()) {
            return 1;
        }
        int limit = getInt(sourceType + "_tx_c", 1);
        if (limit < 1) {
            limit = 1;
        }
        int allLimit = getAllTrafficLimit();
        if (allLimit > 1) {
            return allLimit;
        }
        return limit;
    }

    protected boolean isEnabled() {
        return getInt("e", 0) == 1;
    }
}
