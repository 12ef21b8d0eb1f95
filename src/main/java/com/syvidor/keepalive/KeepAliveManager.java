package com.syvidor.keepalive;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Which app lock screens are started (visible). While one is, the app is in front and its own
 * screens are not locked.
 */
public class KeepAliveManager {
    private static final Set<Integer> started = new HashSet<>();

    public static synchronized void onActivityStart(Context context, int activityHash) {
        started.add(activityHash);
    }

    public static synchronized void onActivityStop(Context context, int activityHash) {
        started.remove(activityHash);
    }

    public static synchronized boolean isInForeground() {
        return !started.isEmpty();
    }
}
