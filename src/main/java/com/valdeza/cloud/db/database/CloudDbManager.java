package com.valdeza.cloud.db.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The apps the user keeps running in the battery saver (unticked there). They are loaded once,
 * off the main thread, before the first scan, and saved on every change.
 */
public class CloudDbManager {
    public interface LoadListener {
        void onLoaded();
    }

    private static final String PREFS = "power_save_db";
    private static final String KEY_KEPT = "kept_packages";
    private static final CloudDbManager INSTANCE = new CloudDbManager();

    private final Set<String> kept = Collections.synchronizedSet(new HashSet<String>());
    private volatile boolean loaded = false;

    public static CloudDbManager getInstance() {
        return INSTANCE;
    }

    public void load(final Context context, final LoadListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!loaded) {
                    kept.addAll(prefs(context).getStringSet(KEY_KEPT, new HashSet<String>()));
                    loaded = true;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoaded();
                    }
                });
            }
        }, "power-save-db").start();
    }

    public boolean isKept(String packageName) {
        return kept.contains(packageName);
    }

    public void setKept(Context context, String packageName, boolean keep) {
        if (keep) {
            kept.add(packageName);
        } else {
            kept.remove(packageName);
        }
        synchronized (kept) {
            prefs(context).edit().putStringSet(KEY_KEPT, new HashSet<>(kept)).apply();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
