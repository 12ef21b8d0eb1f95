package com.zenlenix.glidemodel;

import java.util.concurrent.ConcurrentHashMap;

/** Labels of apps, kept by package name when IconModel loads their icons. */
public final class AppLabels {

    private static final ConcurrentHashMap<String, String> LABELS = new ConcurrentHashMap<>();

    private AppLabels() {
    }

    static void put(String packageName, CharSequence label) {
        if (packageName != null && label != null) {
            LABELS.put(packageName, label.toString());
        }
    }

    /** The label seen when the app's icon was loaded, or the package name before that. */
    public static String getLabel(String packageName) {
        String label = packageName == null ? null : LABELS.get(packageName);
        return label != null ? label : packageName;
    }
}
