package com.syvidor.applock.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app lock screens that are alive, by class name, with how many instances of each.
 */
public class ActivityRecorder {
    private static final Map<String, Integer> alive = new LinkedHashMap<>();

    public static synchronized void onActivityCreated(String name, int classHash) {
        String key = name + "@" + classHash;
        Integer count = alive.get(key);
        alive.put(key, count == null ? 1 : count + 1);
    }

    public static synchronized void onActivityDestroyed(String name, int classHash, String packageName) {
        String key = name + "@" + classHash;
        Integer count = alive.get(key);
        if (count == null || count <= 1) {
            alive.remove(key);
        } else {
            alive.put(key, count - 1);
        }
    }
}
