package com.miletix.filesgo.ui.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import clov.EventTracker;
import clov.ProcessScanner;

import com.miletix.filesgo.taskmanager.processclear.ProcessRunningInfo;
import com.zenlenix.utils.MemoryUtils;

import java.util.ArrayList;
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

        Set<String> stillRunning = ProcessScanner.runningPackages(am).keySet();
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
        Map<String, List<Integer>> running = ProcessScanner.runningPackages(am);
        Set<String> packages = new HashSet<>(running.keySet());
        packages.addAll(ProcessScanner.recentlyUsedPackages(context));
        List<ProcessRunningInfo> result = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        for (String pkg : packages) {
            if (pkg.equals(context.getPackageName()) || !isUserApp(pm, pkg)) {
                continue;
            }
            List<Integer> pids = running.get(pkg);
            result.add(new ProcessRunningInfo(pkg, pids == null ? 0 : ProcessScanner.memoryOf(am, pids)));
        }
        return result;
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
