package com.syvidor.applock.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The apps app lock protects. Until the user has chosen, they are the installed apps of a list
 * that hold private data (messages, photos, payments).
 */
public class AppLockUtils {
    private static final String PREFS = "applock_apps";
    private static final String KEY_LOCKED = "locked_apps";
    private static final List<String> PRIVATE_APPS = Arrays.asList(
            "com.tencent.mm", "com.tencent.mobileqq", "com.eg.android.AlipayGphone", "com.whatsapp",
            "com.facebook.orca", "com.facebook.katana", "com.instagram.android", "org.telegram.messenger",
            "com.android.mms", "com.google.android.apps.messaging", "com.android.gallery3d",
            "com.google.android.apps.photos", "com.android.contacts", "com.android.settings");

    public static final List<String> lockedApps = new ArrayList<>();

    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        Set<String> apps;
        if (prefs.contains(KEY_LOCKED)) {
            apps = prefs.getStringSet(KEY_LOCKED, new HashSet<String>());
        } else {
            apps = new HashSet<>();
            PackageManager pm = context.getPackageManager();
            for (String pkg : PRIVATE_APPS) {
                if (pm.getLaunchIntentForPackage(pkg) != null) {
                    apps.add(pkg);
                }
            }
        }
        synchronized (lockedApps) {
            lockedApps.clear();
            lockedApps.addAll(apps);
        }
    }

    public static boolean isLocked(String packageName) {
        synchronized (lockedApps) {
            return lockedApps.contains(packageName);
        }
    }

    public static void setLocked(Context context, String packageName, boolean locked) {
        synchronized (lockedApps) {
            lockedApps.remove(packageName);
            if (locked) {
                lockedApps.add(packageName);
            }
            prefs(context).edit().putStringSet(KEY_LOCKED, new HashSet<>(lockedApps)).apply();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
