package clov;

import android.content.Context;

/**
 * Whether memory was boosted a moment ago, from the time the boost screen stores
 * (already_booster_time): a boost within the last three minutes leaves little to free.
 */
public class BoostStatus {

    private static final long RECENT_MS = 3 * 60 * 1000L;

    public static boolean isRecentlyBoosted(Context context) {
        long last = PrefsHelper2.getLong(context, "already_booster_time", 0L);
        return System.currentTimeMillis() - last < RECENT_MS;
    }
}
