package clov;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Ad loads put off until a page is ready; a page that closes cancels those still waiting.
 */
public class AdPreloadManager {

    private static AdPreloadManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized AdPreloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdPreloadManager();
        }
        return instance;
    }

    public void preload(Runnable load, long delayMillis) {
        handler.postDelayed(load, delayMillis);
    }

    public void cancelAll() {
        handler.removeCallbacksAndMessages(null);
    }
}
