package clov;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.text.format.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads, off the main thread, how many minutes each app was in the foreground over the last day
 * (needs usage access; empty without it). ProcessScanner weighs an app's battery use with it.
 */
public class BatteryStatsLoader {
    private static volatile Map<String, Integer> usageMinutes = new HashMap<>();

    public static void load(final Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
                long now = System.currentTimeMillis();
                List<UsageStats> stats = usm == null ? null
                        : usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - DateUtils.DAY_IN_MILLIS, now);
                Map<String, Integer> minutes = new HashMap<>();
                if (stats != null) {
                    for (UsageStats s : stats) {
                        Integer old = minutes.get(s.getPackageName());
                        int value = (int) (s.getTotalTimeInForeground() / DateUtils.MINUTE_IN_MILLIS);
                        minutes.put(s.getPackageName(), old == null ? value : old + value);
                    }
                }
                usageMinutes = minutes;
            }
        }, "battery-stats").start();
    }

    public static int getUsageMinutes(String packageName) {
        Integer minutes = usageMinutes.get(packageName);
        return minutes == null ? 0 : minutes;
    }
}
