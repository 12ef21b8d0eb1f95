package com.rubbish.deeprubbish;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import clov.PermissionUtils;

/**
 * Sends the user to the usage-access settings page and watches for the grant (once a second, for
 * up to a minute). When access is given, the calling screen is brought back and the callback is
 * told.
 */
public class UsageAccessGuide {

    public interface Callback {
        void onFinish();
    }

    private static final int CHECK_INTERVAL_MS = 1000;
    private static final int MAX_CHECKS = 60;

    private final Callback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private int checks;

    public UsageAccessGuide(Callback callback) {
        this.callback = callback;
    }

    public void start(Activity activity) {
        this.activity = activity;
        checks = 0;
        try {
            activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        } catch (ActivityNotFoundException e) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(checkRunnable, CHECK_INTERVAL_MS);
    }

    private final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            if (activity == null) {
                return;
            }
            if (hasUsageAccess(activity)) {
                Intent back = new Intent(activity, activity.getClass());
                back.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.startActivity(back);
                if (callback != null) {
                    callback.onFinish();
                }
            } else if (++checks < MAX_CHECKS) {
                handler.postDelayed(this, CHECK_INTERVAL_MS);
            }
        }
    };

    static boolean hasUsageAccess(Context context) {
        return PermissionUtils.hasUsageAccess(context);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        activity = null;
    }
}
