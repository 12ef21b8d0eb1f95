/*
 * Reports whether the app in front is a home-screen launcher by comparing one package name against
 * the list of installed home apps. On API 21 and later the foreground app comes from usage
 * statistics, which return data only with usage access granted; older versions read the
 * running-task list instead.
 */
package clov;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LauncherAppChecker {
  /**
   * Returns true only when the foreground package equals a launcher package name; the null or
   * empty name returned without usage data is looked up like any other.
   */
  public boolean isLauncherForeground(Context context) {
    String foregroundPackage = this.getForegroundPackage(context);
    List<String> list = this.getLauncherPackages(context);
    return list.contains(foregroundPackage);
  }

  // Package used most recently in the last hour, or the top task before API 21.
  private String getForegroundPackage(Context context) {
    String packageName;
    if (Build.VERSION.SDK_INT >= 21) {
      UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
      if (usageStatsManager == null) {
        return null;
      }
      long now = System.currentTimeMillis();
      // The last 3,600,000 ms (one hour). Without usage access the list comes back empty.
      List<UsageStats> list = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, now - 3600000L, now);
      packageName = "";
      if (list == null) return packageName;
      if (list.isEmpty()) return packageName;
      int index = 0;
      int latest;
      // latest starts at index 0, and the strict greater-than keeps the earliest entry on ties;
      // with last-used times 5, 9, 9 the result is index 1.
      for (latest = 0; index < list.size(); ++index) {
        long lastTimeUsed = list.get(index).getLastTimeUsed();
        if (!(lastTimeUsed > list.get(latest).getLastTimeUsed())) continue;
        latest = index;
      }
      return list.get(latest).getPackageName();
    }
    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    // getRunningTasks(1) returns at most the top task, so element 0 is the one in front.
    return activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
  }

  private List<String> getLauncherPackages(Context context) {
    ArrayList<String> arrayList = new ArrayList<String>();
    PackageManager packageManager = context.getPackageManager();
    Intent intent = new Intent("android.intent.action.MAIN");
    intent.addCategory("android.intent.category.HOME");
    // Every installed launcher is listed, not only the default one.
    List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    Iterator<ResolveInfo> iterator = list.iterator();
    while (iterator.hasNext()) {
      ResolveInfo resolveInfo = iterator.next();
      // A package with several home activities is added once per activity; the duplicates do not
      // change the contains check.
      arrayList.add(resolveInfo.activityInfo.packageName);
    }
    return arrayList;
  }
}
