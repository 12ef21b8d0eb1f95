/*
 * Sorts a caller's app list using system usage statistics from UsageStatsManager.
 * getRecentUsedApps reads weekly buckets over the past 28 days, stamps lastUsedTime on each
 * matching AppInfo and moves those entries out of the given list into its result. splitUsedApps
 * reads yearly buckets over three years. It keeps apps last used more than 28 days ago in its
 * result and appends the more recent ones to the recentApps list passed in. Both methods change
 * the AppInfo objects and the lists the caller passes.
 */
package clov;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 最近使用的应用查询类
 */
public class RecentAppQuery {

    /**
     * 获取最近使用的应用
     * 查询最近28天的使用统计, 并把找到的应用从传入列表中移除
     */
    public static List<AppInfo> getRecentUsedApps(Context context, List<AppInfo> outUnused) {
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -28);
        List<UsageStats> stats = usm.queryUsageStats(UsageStatsManager.INTERVAL_WEEKLY, calendar.getTimeInMillis(), System.currentTimeMillis());
        List<AppInfo> result = new ArrayList<>();
        Set<AppInfo> uniqueSet = new HashSet<>();
        // With no usage data, the input list is left as it is and an empty list is returned.
        if(stats.isEmpty()) {
            return result;
        }
        for (AppInfo info : outUnused) {
            for (UsageStats s : stats) {
                // A package can appear in several buckets. Each match overwrites lastUsedTime, so
                // the last matching bucket wins, not the latest time. Only entries whose last-used
                // time is after 2010-01-01 (1262275200000 ms) count.
                if (s.getPackageName().equals(info.packageName) && s.getLastTimeUsed() > 1262275200000L) {
                    info.lastUsedTime = s.getLastTimeUsed();
                    uniqueSet.add(info);
                }
            }
        }
        // Matches are gathered in a HashSet so that an app seen in several buckets is added once;
        // the resulting order is not defined.
        result.addAll(uniqueSet);
        // Removal compares package names, so every entry in outUnused that shares a package with a
        // found app is taken out.
        Iterator<AppInfo> it = outUnused.iterator();
        while (it.hasNext()) {
            AppInfo info = it.next();
            boolean match = false;
            for (AppInfo ri : result) {
                if (ri.packageName.equals(info.packageName)) {
                    match = true;
                    break;
                }
            }
            if (match) {
                it.remove();
            }
        }
        return result;
    }

    /**
     * 拆分已经使用过的应用
     * 查询最近3年的使用统计，区分最近28天内和更早使用的应用
     */
    public static List<AppInfo> splitUsedApps(Context context, List<AppInfo> allUnused, List<AppInfo> recentApps) {
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -3);
        List<UsageStats> stats = usm.queryUsageStats(UsageStatsManager.INTERVAL_YEARLY, calendar.getTimeInMillis(), System.currentTimeMillis());
        List<AppInfo> longTermUsed = new ArrayList<>();
        Set<AppInfo> uniqueSet = new HashSet<>();
        if(stats.isEmpty()) {
            return longTermUsed;
        }
        for (AppInfo info : allUnused) {
            for (UsageStats s : stats) {
                if (s.getPackageName().equals(info.packageName) && s.getLastTimeUsed() > 1262275200000L) {
                    info.lastUsedTime = s.getLastTimeUsed();
                    uniqueSet.add(info);
                }
            }
        }
        longTermUsed.addAll(uniqueSet);
        Iterator<AppInfo> it = longTermUsed.iterator();
        while (it.hasNext()) {
            AppInfo info = it.next();
            // 2419200000 ms is 28 × 86,400,000 ms, which is 28 days. An app last used 10 days ago
            // moves to recentApps; one last used 40 days ago stays in the returned list.
            if (info.lastUsedTime > System.currentTimeMillis() - 2419200000L) {
                it.remove();
                recentApps.add(info);
            }
        }
        return longTermUsed;
    }
}
