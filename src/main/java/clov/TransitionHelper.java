package clov;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.view.Window;

/**
 * Shared-element page transitions, available from Android 5.0.
 */
public class TransitionHelper {

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isTransitionEnabled() {
        return isSupported();
    }

    public static void startActivity(Activity activity, Intent intent, Bundle options) {
        if (isSupported()) {
            activity.startActivity(intent, options);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * How long to wait for the entering shared elements before starting page animations: the
     * transition's duration when shared elements move, else none.
     */
    public static long getTransitionDelay(Window window, boolean shared) {
        if (!shared || !isSupported() || window == null) {
            return 0;
        }
        Transition transition = window.getSharedElementEnterTransition();
        return transition == null ? 0 : Math.max(0, transition.getDuration());
    }
}
