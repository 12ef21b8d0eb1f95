package clean;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The application-cache scan now running: the packages it measures, and whether it has ended.
 */
public class ScanSession {
    private static ScanSession instance;
    private final List<String> packages = new ArrayList<>();
    private boolean running;
    private long startTime;

    public static synchronized ScanSession getInstance(Context context) {
        if (instance == null) {
            instance = new ScanSession();
        }
        return instance;
    }

    public synchronized void begin(List<String> whiteList) {
        packages.clear();
        if (whiteList != null) {
            packages.addAll(whiteList);
        }
        running = true;
        startTime = System.currentTimeMillis();
    }

    public synchronized void end() {
        running = false;
    }

    public synchronized boolean isRunning() {
        return running;
    }

    public synchronized long getStartTime() {
        return startTime;
    }
}
