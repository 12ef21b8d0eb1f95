package clov;

import com.miletix.filesgo.App;

/**
 * Counts, per notification key, how often it was shown and how often a tap on it opened a page.
 */
public class NotificationRecord {

    public static void recordShown(String key) {
        bump("notify_shown_" + key);
    }

    /**
     * A page was opened from the notification with this key.
     */
    public static void record(String key) {
        bump("notify_click_" + key);
        PrefsHelper2.putLong(App.app, "notify_click_time_" + key, System.currentTimeMillis());
    }

    public static void onClicked(String key) {
        record(key);
    }

    public static void handle(String key) {
        record(key);
    }

    public static void recordClick(String key) {
        record(key);
    }

    private static void bump(String counterKey) {
        if (App.app == null) {
            return;
        }
        PrefsHelper2.putInt(App.app, counterKey, PrefsHelper2.getInt(App.app, counterKey, 0) + 1);
    }
}
