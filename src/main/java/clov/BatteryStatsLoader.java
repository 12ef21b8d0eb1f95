package clov;

import android.app.usage.UsageEvents;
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
                long from = now - DateUtils.DAY_IN_MILLIS;
                UsageEvents events = usm == null ? null : usm.queryEvents(from, now);
                Map<String, Long> foregroundSince = new HashMap<>();
                Map<String, Long> foregroundMillis = new HashMap<>();
                if (events != null) {
                    UsageEvents.Event event = new UsageEvents.Event();
                    while (events.hasNextEvent()) {
                        events.getNextEvent(event);
                        String pkg = event.getPackageName();
                        if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                            foregroundSince.put(pkg, event.getTimeStamp());
                        } else if (event.getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND) {
                            Long start = foregroundSince.remove(pkg);
                            if (start == null && !foregroundMillis.containsKey(pkg)) {
                                start = from;
                            }
                            if (start != null) {
                                Long old = foregroundMillis.get(pkg);
                                long value = event.getTimeStamp() - start;
                                foregroundMillis.put(pkg, old == null ? value : old + value);
                            }
                        }
                    }
                }
                for (Map.Entry<String, Long> e : foregroundSince.entrySet()) {
                    Long old = foregroundMillis.get(e.getKey());
                    long value = now - e.getValue();
                    foregroundMillis.put(e.getKey(), old == null ? value : old + value);
                }
                Map<String, Integer> minutes = new HashMap<>();
                for (Map.Entry<String, Long> e : foregroundMillis.entrySet()) {
                    minutes.put(e.getKey(), (int) (e.getValue() / DateUtils.MINUTE_IN_MILLIS));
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
