/*
 * Process-wide configuration for strategy loading, created once from the application context and
 * read through the inherited typed getters, each with a default for a missing key.
 */
package clov;

import android.content.Context;

public class AdStrategyConfig extends PropertyConfig {

    private static volatile AdStrategyConfig instance;

    private AdStrategyConfig(Context aContext) {
        super(aContext, "hulk_am_config.prop");
    }

    public static AdStrategyConfig getInstance(Context aContext) {
        if (instance == null) {
            synchronized (AdStrategyConfig.class) {
                if (instance == null) {
                    instance = new AdStrategyConfig(aContext.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Only the exact value 1 turns loading on, and a missing key reads as 0.
     */
    public boolean isEnabled() {
        // 全局开关
        return this.getInt("enable", 0) == 1;
    }

    public String getStrategyUrl() {
        return this.getString("strategy.url", "");
    }

    public long getTimeoutMillis() {
        return this.getLong("timeout.mils", 5000);
    }

    /**
     * The stored value is in seconds and negatives clamp to zero, so 30 gives 30000 ms and -5
     * gives 0.
     */
    public long getWaterfallExpireMillis() {
        long aTimeMillis = this.getLong("waterfall.expireTime.s",0);
        return (aTimeMillis >= 0 ? aTimeMillis : 0) * 1000;
    }

    /**
     * A fixed value, not read from the config. DbStrategyLoader waits at most this long for its
     * database read and flags slower loads as timed out.
     */
    public static long getLoadTimeoutMillis() {
        return 2000;
    }

}
