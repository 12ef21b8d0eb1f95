package clov;

import android.app.Activity;
import android.content.Intent;

/**
 * Where a feature page goes when the user leaves it: its result is set and, when it was opened on
 * its own (from a notification or popup), the home screen opens behind it.
 */
public class ExitRouter {

    public static void onExit(Activity activity, int resultCode) {
        activity.setResult(resultCode);
        if (activity.isTaskRoot()) {
            Intent intent = new Intent().setClassName(activity, "com.miletix.filesgo.ui.main.MainActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }
}
