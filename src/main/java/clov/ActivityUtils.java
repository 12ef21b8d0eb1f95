package clov;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Starts activities from any context.
 */
public class ActivityUtils {

    /**
     * With newTask, an intent started from a context that is not an activity gets its own task.
     * Returns whether the activity could be started.
     */
    public static boolean startActivity(Context context, Intent intent, boolean newTask) {
        if (newTask && !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            Log.w("ActivityUtils", "cannot start " + intent, e);
            return false;
        }
    }
}
