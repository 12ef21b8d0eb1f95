package com.taldario.locker.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.DateUtils;
import android.text.format.Formatter;

import clov.BoostStatus;
import clov.CpuTempMonitor;
import clov.JunkSizeStats;
import clov.PrefsHelper2;

/**
 * The phone's state for the lock screen tiles (CPU temperature, memory, disk or junk) and the app
 * screens the tiles open.
 */
public class PerformanceStats {
    private static final float MEMORY_HIGH_PERCENT = 70f;
    private static final float CPU_HOT_CELSIUS = 40f;

    private final Context context;

    public PerformanceStats(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Degrees Celsius. */
    public float getTemperature() {
        return new CpuTempMonitor(context).getTemperature();
    }

    /** The CPU runs hot enough to be worth cooling. */
    public boolean isTemperatureHighlighted(float temperature) {
        return temperature >= CPU_HOT_CELSIUS;
    }

    public float getMemoryPercent() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem <= 0 ? 0f : (info.totalMem - info.availMem) * 100f / info.totalMem;
    }

    /** Memory is worth a boost: high use, and no boost a moment ago. */
    public boolean isMemoryHighlighted(float percent) {
        return percent >= MEMORY_HIGH_PERCENT && !BoostStatus.isRecentlyBoosted(context);
    }

    /** When junk was last cleaned, 0 for never. */
    public long getCleanTimestamp() {
        return PrefsHelper2.getLong(context, "sp_home_back_guide_rubbish_time", 0L);
    }

    /** The junk the last scan found and no clean removed since. */
    public String getJunkSizeText(long cleanTime) {
        long kb = Math.max(0, JunkSizeStats.getScannedSize() - JunkSizeStats.getCleanedSize());
        return Formatter.formatShortFileSize(context, kb * 1024);
    }

    /** The junk tile is shown: junk is left and the last clean is over a day old. */
    public boolean isCleanHighlighted(long cleanTime) {
        return cleanTime > 0 && System.currentTimeMillis() - cleanTime > DateUtils.DAY_IN_MILLIS
                && JunkSizeStats.getScannedSize() > JunkSizeStats.getCleanedSize();
    }

    public float getDiskPercent() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long total = stat.getTotalBytes();
        return total <= 0 ? 0f : (total - stat.getAvailableBytes()) * 100f / total;
    }

    public void openCpu(Context context) {
        open(context, "com.miletix.filesgo.ui.ui.CpuScanActivity");
    }

    public void openBoost(Context context) {
        open(context, "com.miletix.filesgo.ui.boost.NotificationBoostActivity");
    }

    public void openClean(Context context) {
        open(context, "com.rubbish.scanner.base.RubbishCleanScanActivity");
    }

    private static void open(Context context, String activity) {
        Intent intent = new Intent().setClassName(context, activity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_statistic_constants_from_source", "Locker");
        context.startActivity(intent);
    }
}
