package clov;

import android.content.Context;
import android.os.HandlerThread;

public class AppState {
    public static Context appContext;
    private static Object lock = new Object();
    private static HandlerThread workerThread = null;
    public static String channel = null;
    /** Set while the home screen exists. */
    public static boolean running = false;

    public static boolean isRunning() {
        return running;
    }
}
