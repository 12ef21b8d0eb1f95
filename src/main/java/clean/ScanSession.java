package clean;

import android.content.Context;

import java.util.List;

/**
 * Whether the application-cache scan is running: begin is called with the packages it measures,
 * end when their sizes are in or were taken from the cache.
 */
public class ScanSession {
    private static ScanSession instance;
    private boolean running;

    public static synchronized ScanSession getInstance(Context context) {
        if (instance == null) {
            instance = new ScanSession();
        }
        return instance;
    }

    public synchronized void begin(List<String> packages) {
        running = packages != null && !packages.isEmpty();
    }

    public synchronized void end() {
        running = false;
    }

    public synchronized boolean isRunning() {
        return running;
    }
}
