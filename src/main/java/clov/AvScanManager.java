package clov;

import com.miletix.filesgo.App;

/**
 * The state of the current scan session: where it came from, whether the previous scan left a
 * risk, and how many threats this one found.
 */
public class AvScanManager {

    private static final AvScanManager instance = new AvScanManager();

    private boolean previousRisk;
    private boolean fromNotification;
    private int threatCount;
    private int adPlacement;
    private String adSource;

    public static AvScanManager getInstance() {
        return instance;
    }

    /**
     * A new page starts a new session.
     */
    public synchronized void onScanPageOpened() {
        previousRisk = false;
        fromNotification = false;
        threatCount = 0;
        PrefsHelper2.putLong(App.app, "key_av_scan_page_open_time", System.currentTimeMillis());
    }

    public synchronized void onNotificationClicked() {
        fromNotification = true;
    }

    public synchronized void markPreviousRisk() {
        previousRisk = true;
    }

    public synchronized void setAdSource(int placement, String source) {
        adPlacement = placement;
        adSource = source;
    }

    public synchronized void onThreatFound() {
        threatCount++;
    }

    public synchronized boolean isSafe() {
        return threatCount == 0 && !previousRisk;
    }
}
