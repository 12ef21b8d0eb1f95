package com.miletix.filesgo.ui.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.Intent;
import android.os.Debug;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The phone's running apps as the system reports them: each package one process with its memory
 * (PSS, KB); stopping a package ends its process unless it is one that restarts at once.
 * A test shadow of ActivityManager (@Config(shadows = RunningApps.class)).
 */
@Implements(ActivityManager.class)
public class RunningApps extends ShadowActivityManager {
    private static final Map<String, Integer> running = new LinkedHashMap<>();
    private static final Set<String> restarting = new HashSet<>();

    public static void clear() {
        running.clear();
        restarting.clear();
    }

    /** Installs the app and runs it with the given memory. */
    public static void run(Application app, String pkg, int pssKb, boolean system, boolean restarts) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(app.getPackageManager()).installPackage(pi);
        running.put(pkg, pssKb);
        if (restarts) {
            restarting.add(pkg);
        }
    }

    /** Lets the screen's worker thread and animations run until it starts the next screen. */
    public static Intent awaitStart(Activity activity) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    public static Set<String> packages() {
        return running.keySet();
    }

    @Implementation
    protected List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() {
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
        int pid = 1000;
        for (String pkg : running.keySet()) {
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(pkg, pid++, new String[]{pkg});
            list.add(info);
        }
        return list;
    }

    @Implementation
    protected void killBackgroundProcesses(String pkg) {
        if (!restarting.contains(pkg)) {
            running.remove(pkg);
        }
    }

    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        List<Integer> pss = new ArrayList<>(running.values());
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
            infos[i].otherPss = pss.get(pids[i] - 1000);
        }
        return infos;
    }
}
