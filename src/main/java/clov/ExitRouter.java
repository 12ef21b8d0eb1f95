package clov;

import android.app.Activity;

/**
 * Where a feature page goes when the user leaves it: its result is set and, when it was opened on
 * its own (from a notification or popup), the home screen opens behind it.
 */
public class ExitRouter {

    public static void onExit(Activity activity, int resultCode) {
        activity.setResult(resultCode);
        if (activity.isTaskRoot()) {
            HomeNavigator.openHome(activity, -1);
        }
    }
}
