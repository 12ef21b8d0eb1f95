package clov;

import android.os.Looper;

/**
 * The looper the scan's progress and delayed reports run on: the main one.
 */
public class AppContext {

    public static Looper getLooper() {
        return Looper.getMainLooper();
    }
}
