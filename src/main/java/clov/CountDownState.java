package clov;

import android.content.Context;

/**
 * The app lock's lockout after repeated wrong entries: it ends at a stored time, so it outlasts
 * the lock view that started it.
 */
public class CountDownState {
    private static final String KEY_END = "applock_count_down_end";

    public static boolean isCounting(Context context) {
        return getRemainingMillis(context) > 0;
    }

    public static long getRemainingMillis(Context context) {
        return PrefsHelper2.getLong(context, KEY_END, 0L) - System.currentTimeMillis();
    }

    public static void start(Context context, long durationMillis) {
        PrefsHelper2.putLong(context, KEY_END, System.currentTimeMillis() + durationMillis);
    }

    public static void stop(Context context) {
        PrefsHelper2.putLong(context, KEY_END, 0L);
    }
}
