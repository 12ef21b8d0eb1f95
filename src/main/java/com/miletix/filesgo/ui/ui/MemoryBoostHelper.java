package com.miletix.filesgo.ui.ui;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;

import clov.EventTracker;

import com.miletix.filesgo.taskmanager.processclear.ProcessRunningInfo;
import com.zenlenix.utils.MemoryUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Memory boost: finds the user apps running in the background, stops them, and reports the memory
 * that was freed (KB), how many apps were stopped and which ones kept running. The work runs on a
 * worker thread; the callback is called on the main thread.
 */
public class MemoryBoostHelper {

    public interface Callback {
        void onProcessListLoaded(List<ProcessRunningInfo> list);

        void onBoostComplete(long freeRam, int processCount, List<ProcessRunningInfo> runningProcessList);

        /** -1 means there was nothing to boost. */
        void onMemoryChanged(long addJunkMemory);

        void onNonStoppedList(List<String> nonStoppedList);
    }

    private final Context context;
    private final String source;
    private final Callback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MemoryBoostHelper(Context context, String source, Callback callback) {
        this.context = context.getApplicationContext();
        this.source = source;
        this.callback = callback;
    }

    /**
     * Starts the boost. With quick set nothing is scanned or stopped and onMemoryChanged(-1)
     * follows at once.
     */
    public void startBoost(final boolean quick) {
        if (quick) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMemoryChanged(-1);
                }
            });
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boost();
            }
        }, "memory-boost").start();
    }

    private void boost() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ProcessRunningInfo> found = findRunningApps(am);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onProcessListLoaded(found);
            }
        });

        long availableBefore = MemoryUtils.getAvailableMemory();
        long stoppedMemory = 0;
        for (ProcessRunningInfo info : found) {
            am.killBackgroundProcesses(info.packageName);
            stoppedMemory += info.memory;
        }
        long availableAfter = MemoryUtils.getAvailableMemory();

        Set<String> stillRunning = runningPackages(am).keySet();
        final List<ProcessRunningInfo> stopped = new ArrayList<>();
        final List<String> nonStopped = new ArrayList<>();
        for (ProcessRunningInfo info : found) {
            if (stillRunning.contains(info.packageName)) {
                nonStopped.add(info.packageName);
                stoppedMemory -= info.memory;
            } else {
                stopped.add(info);
            }
        }
        final long freed = Math.max(0, Math.max(stoppedMemory, availableAfter - availableBefore));
        EventTracker.logEvent("Memory Boost", source, String.valueOf(stopped.size()));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onNonStoppedList(nonStopped);
                callback.onBoostComplete(freed, stopped.size(), stopped);
            }
        });
    }

    /** User apps with a live process, plus those used in the last hour when usage access is on. */
    private List<ProcessRunningInfo> findRunningApps(ActivityManager am) {
        Map<String, List<Integer>> running = runningPackages(am);
        Set<String> packages = new HashSet<>(running.keySet());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            long now = System.currentTimeMillis();
            List<UsageStats> stats = usm == null ? null
                    : usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - DateUtils.HOUR_IN_MILLIS, now);
            if (stats != null) {
                for (UsageStats s : stats) {
                    if (s.getLastTimeUsed() > now - DateUtils.HOUR_IN_MILLIS) {
                        packages.add(s.getPackageName());
                    }
                }
            }
        }
        List<ProcessRunningInfo> result = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        for (String pkg : packages) {
            if (pkg.equals(context.getPackageName()) || !isUserApp(pm, pkg)) {
                continue;
            }
            long memory = 0;
            List<Integer> pids = running.get(pkg);
            if (pids != null) {
                int[] pidArray = new int[pids.size()];
                for (int i = 0; i < pidArray.length; i++) {
                    pidArray[i] = pids.get(i);
                }
                for (Debug.MemoryInfo info : am.getProcessMemoryInfo(pidArray)) {
                    memory += info.getTotalPss();
                }
            }
            result.add(new ProcessRunningInfo(pkg, memory));
        }
        return result;
    }

    private static Map<String, List<Integer>> runningPackages(ActivityManager am) {
        Map<String, List<Integer>> map = new HashMap<>();
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return map;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pkgList == null) {
                continue;
            }
            for (String pkg : process.pkgList) {
                List<Integer> pids = map.get(pkg);
                if (pids == null) {
                    pids = new ArrayList<>();
                    map.put(pkg, pids);
                }
                pids.add(process.pid);
            }
        }
        return map;
    }

    private static boolean isUserApp(PackageManager pm, String pkg) {
        try {
            ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
