package clov;

import android.util.Log;

/** The app's error log lines. */
public class LogUtils {

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
