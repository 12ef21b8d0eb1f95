package clov;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The uninstall suggestions' usage split, as HomeFragment runs it: apps used in the last 28 days
 * leave the list, apps last used earlier within three years are suggested.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentAppQueryTest {
    private static final long DAY = 86_400_000L;
    private final Application app = RuntimeEnvironment.getApplication();

    private static AppInfo app(String pkg) {
        AppInfo info = new AppInfo();
        info.packageName = pkg;
        return info;
    }

    private void used(int interval, String pkg, long lastUsed) {
        UsageStats stats = ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(pkg)
                .setFirstTimeStamp(lastUsed - 1000).setLastTimeStamp(lastUsed).setLastTimeUsed(lastUsed).build();
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(interval, stats);
    }

    private static List<String> names(List<AppInfo> apps) {
        List<String> names = new ArrayList<>();
        for (AppInfo info : apps) {
            names.add(info.packageName);
        }
        java.util.Collections.sort(names);
        return names;
    }

    @Test
    public void appsUsedLongAgoAreSuggestedAndRecentOnesLeaveTheList() {
        long now = System.currentTimeMillis();
        used(UsageStatsManager.INTERVAL_WEEKLY, "com.example.chat", now - 2 * DAY);
        used(UsageStatsManager.INTERVAL_YEARLY, "com.example.chat", now - 2 * DAY);
        used(UsageStatsManager.INTERVAL_YEARLY, "com.example.map", now - 20 * DAY);
        used(UsageStatsManager.INTERVAL_YEARLY, "com.example.game", now - 200 * DAY);
        List<AppInfo> apps = new ArrayList<>(Arrays.asList(app("com.example.chat"), app("com.example.map"),
                app("com.example.game"), app("com.example.never")));

        List<AppInfo> recent = RecentAppQuery.getRecentUsedApps(app, apps);
        List<AppInfo> suggested = RecentAppQuery.splitUsedApps(app, apps, recent);

        assertEquals(Arrays.asList("com.example.game"), names(suggested));
        assertEquals(Arrays.asList("com.example.chat", "com.example.map"), names(recent));
        assertEquals(Arrays.asList("com.example.game", "com.example.map", "com.example.never"), names(apps));
        assertEquals(now - 200 * DAY, suggested.get(0).lastUsedTime);
    }
}
