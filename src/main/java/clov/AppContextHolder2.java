package clov;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Process-wide facts about the app: its context (AppState.appContext, set at start), package
 * details, client id and channel, the values of the cloud "config.prop" file with listeners for
 * their updates (kept for a cloud config service to call), and the hand-off of analytics events.
 * Analytics has no backend here: events are written to the log.
 */
public class AppContextHolder2 {
    private static final String TAG = "Analytics";
    private static final long START_TIME = System.currentTimeMillis();
    private static final Map<String, List<Callback>> callbacks = new HashMap<>();

    /** Told the new values when a cloud attribute it registered for is updated. */
    public interface Callback {
        void onResult(String key, Map<String, String> values);
    }

    /** Told the new content when a config it listens to changes. */
    public interface Listener {
        void onChanged(String data);
    }

    public static Context getContext() {
        return AppState.appContext;
    }

    public static Context getAppContext() {
        return AppState.appContext;
    }

    public static Application getApplication() {
        return (Application) AppState.appContext.getApplicationContext();
    }

    public static long getStartTime() {
        return START_TIME;
    }

    private static PackageInfo packageInfo() {
        return PackageUtils.getPackageInfo(getContext(), getContext().getPackageName());
    }

    public static long getInstallTime() {
        PackageInfo info = packageInfo();
        return info == null ? START_TIME : info.firstInstallTime;
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getBuildInfo() {
        return getVersionName() + " (" + getVersionCode() + ") " + Build.MODEL + " " + Build.VERSION.RELEASE;
    }

    public static String getProductTag() {
        return getContext().getPackageName();
    }

    public static String getAppName() {
        ApplicationInfo info = getContext().getApplicationInfo();
        return String.valueOf(info.loadLabel(getContext().getPackageManager()));
    }

    public static int getAppIconRes() {
        return getContext().getApplicationInfo().icon;
    }

    public static String getChannel() {
        return AppState.channel;
    }

    public static String getChannelId() {
        return AppState.channel;
    }

    /** A random id made on first use and kept in the app's preferences. */
    public static synchronized String getClientId() {
        SharedPreferences sp = getContext().getSharedPreferences("app_client", Context.MODE_PRIVATE);
        String id = sp.getString("client_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("client_id", id).apply();
        }
        return id;
    }

    public static String getConfig(String key, String def) {
        return AdFrequencyConfig.getString(getContext(), "config.prop", key, def);
    }

    public static void register(Callback callback, String key) {
        synchronized (callbacks) {
            List<Callback> list = callbacks.get(key);
            if (list == null) {
                list = new ArrayList<>();
                callbacks.put(key, list);
            }
            list.add(callback);
        }
    }

    public static void logEvent(String category, int eventId, Bundle params) {
        Log.i(TAG, category + " " + eventId + " " + params);
    }

    public static void sendEvent(String category, int eventId, Bundle params) {
        logEvent(category, eventId, params);
    }
}
