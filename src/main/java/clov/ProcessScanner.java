package clov;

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

import com.miletix.filesgo.taskmanager.processclear.ProcessRunningInfo;
import com.valdeza.cloud.db.database.CloudDbManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the user apps that run in the background for the battery saver: first those with a live
 * process or service (onScanUpdate), then those used in the last hour when usage access is
 * granted (onScanFinished). Apps the user keeps are listed unticked in their own group.
 */
public class ProcessScanner {
    public interface Callback {
        void onScanFinished(int type, List<ProcessGroup> groups, List<ProcessRunningInfo> apps);

        void onScanUpdate(int type, List<ProcessGroup> groups, List<ProcessRunningInfo> apps, boolean isEnd);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Integer> savedTimeMap = new HashMap<>();
    private Callback scanCallback;
    private ProcessItemView.OnCheckListener itemCheckListener;
    private ProcessGroupView.OnCheckListener groupCheckListener;
    private boolean freezeMode;

    public ProcessScanner(Context context, int callerId) {
        this.context = context.getApplicationContext();
    }

    public void setScanCallback(Callback callback) {
        this.scanCallback = callback;
    }

    public Callback getScanCallback() {
        return scanCallback;
    }

    public void setOnItemCheckListener(ProcessItemView.OnCheckListener listener) {
        this.itemCheckListener = listener;
    }

    public void setOnGroupCheckListener(ProcessGroupView.OnCheckListener listener) {
        this.groupCheckListener = listener;
    }

    /** In freeze mode apps are force-stopped, which also ends their services; the saving is counted in full. */
    public void setFreezeMode(boolean freezeMode) {
        this.freezeMode = freezeMode;
    }

    public Map<String, Integer> getSavedTimeMap() {
        return savedTimeMap;
    }

    public boolean isAccessibilityEnabled() {
        return AccessibilityHelper.isEnabled(context);
    }

    public boolean isWindowEnabled() {
        return WindowPermission.getInstance().isGranted(context);
    }

    public boolean isOverlayEnabled() {
        return PermissionUtils.hasOverlayPermission(context);
    }

    /** A ticked app is stopped; an unticked one is kept from now on, in later scans too. */
    public void onCheckChanged(int memType, ProcessRunningInfo process, boolean checked) {
        CloudDbManager.getInstance().setKept(context, process.packageName, !checked);
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                Map<String, List<Integer>> running = runningPackages(am);
                publish(am, running, false);
                for (String pkg : recentlyUsedPackages(context)) {
                    if (!running.containsKey(pkg)) {
                        running.put(pkg, new ArrayList<Integer>());
                    }
                }
                publish(am, running, true);
            }
        }, "power-save-scan").start();
    }

    private void publish(ActivityManager am, Map<String, List<Integer>> running, final boolean isEnd) {
        PackageManager pm = context.getPackageManager();
        ProcessGroup runningGroup = new ProcessGroup(ProcessGroup.TYPE_RUNNING);
        ProcessGroup keptGroup = new ProcessGroup(ProcessGroup.TYPE_KEPT);
        final List<ProcessRunningInfo> selected = new ArrayList<>();
        for (Map.Entry<String, List<Integer>> entry : running.entrySet()) {
            String pkg = entry.getKey();
            ApplicationInfo info;
            try {
                info = pm.getApplicationInfo(pkg, 0);
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
            if (pkg.equals(context.getPackageName()) || (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            ProcessRunningInfo process = new ProcessRunningInfo(pkg, memoryOf(am, entry.getValue()));
            boolean kept = CloudDbManager.getInstance().isKept(pkg);
            process.setChecked(!kept);
            int minutes = savedMinutes(process);
            savedTimeMap.put(pkg, minutes);
            ProcessItem item = new ProcessItem(pm.getApplicationLabel(info).toString(), process, minutes);
            item.checkListener = itemCheckListener;
            if (kept) {
                keptGroup.add(item);
            } else {
                runningGroup.add(item);
                selected.add(process);
            }
        }
        final List<ProcessGroup> groups = new ArrayList<>();
        for (ProcessGroup group : new ProcessGroup[]{runningGroup, keptGroup}) {
            if (!group.getChildren().isEmpty()) {
                group.checkListener = groupCheckListener;
                groups.add(group);
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (scanCallback == null) {
                    return;
                }
                if (isEnd) {
                    scanCallback.onScanFinished(0, groups, selected);
                } else {
                    scanCallback.onScanUpdate(0, groups, selected, false);
                }
            }
        });
    }

    /**
     * The battery minutes an app's background work costs, weighed from the memory it holds
     * (1 min per 50 MB) and its foreground use today (1 min per hour): 1 to 15 minutes, and half
     * of it when the app can only be sent to the background instead of force-stopped.
     */
    private int savedMinutes(ProcessRunningInfo process) {
        int minutes = 1 + (int) (process.memory / 1024 / 50) + BatteryStatsLoader.getUsageMinutes(process.packageName) / 60;
        minutes = Math.min(minutes, 15);
        return freezeMode ? minutes : Math.max(1, minutes / 2);
    }

    public static long memoryOf(ActivityManager am, List<Integer> pids) {
        if (pids.isEmpty()) {
            return 0;
        }
        int[] pidArray = new int[pids.size()];
        for (int i = 0; i < pidArray.length; i++) {
            pidArray[i] = pids.get(i);
        }
        long memory = 0;
        for (Debug.MemoryInfo info : am.getProcessMemoryInfo(pidArray)) {
            memory += info.getTotalPss();
        }
        return memory;
    }

    /** Packages with a live process or service, with the pids of their processes. */
    public static Map<String, List<Integer>> runningPackages(ActivityManager am) {
        Map<String, List<Integer>> map = new LinkedHashMap<>();
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pkgList == null) {
                    continue;
                }
                for (String pkg : process.pkgList) {
                    if (!map.containsKey(pkg)) {
                        map.put(pkg, new ArrayList<Integer>());
                    }
                    map.get(pkg).add(process.pid);
                }
            }
        }
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo service : services) {
                String pkg = service.service.getPackageName();
                if (!map.containsKey(pkg)) {
                    map.put(pkg, new ArrayList<Integer>());
                }
                if (service.pid > 0 && !map.get(pkg).contains(service.pid)) {
                    map.get(pkg).add(service.pid);
                }
            }
        }
        return map;
    }

    public static List<String> recentlyUsedPackages(Context context) {
        List<String> packages = new ArrayList<>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return packages;
        }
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
        return packages;
    }
}
