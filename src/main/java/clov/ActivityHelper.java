package clov;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Whether a dialog may still be shown on a context: its activity, if any, is neither finishing nor
 * destroyed.
 */
public class ActivityHelper {

    public static boolean isActivityAlive(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }
}
