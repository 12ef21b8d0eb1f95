package clov;

import android.app.Activity;

/**
 * A single static slot for the activity callback. It is null until set, and each set replaces the
 * previous one.
 */
public class ActivityCallbackHolder {

    public interface ActivityCallback {
        void onActivityResumed(Activity activity);
        boolean isAdVisible();
        void onTimeout();
        void onActivityPaused(Activity activity);
    }

    private static ActivityCallback callback;

    public static void setCallback(ActivityCallback cb) {
        callback = cb;
    }

    public static ActivityCallback getCallback() {
        return callback;
    }
}
