package clov;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Watches how long the home screen stays idle. When it has been idle for the configured time and
 * today's interstitial count allows it, a HomeClickEvent asks the home screen for its interstitial.
 */
public class SessionTracker {

    private static final String CONFIG = "main_ads_config.prop";
    private static final String KEY_COUNT = "home_inter_show_count";
    private static final String KEY_TIME = "home_inter_show_time";

    private static SessionTracker instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long lastActiveTime;
    private Context context;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (context == null) {
                return;
            }
            long idle = AdFrequencyConfig.getInt(context, CONFIG, "home_inter_idle_second", 30) * 1000L;
            int max = AdFrequencyConfig.getInt(context, CONFIG, "home_inter_max_count", 3);
            long waited = System.currentTimeMillis() - lastActiveTime;
            if (waited < idle) {
                handler.postDelayed(this, idle - waited);
            } else if (getShowCount(context) < max) {
                EventBus.getDefault().post(new HomeClickEvent());
            }
        }
    };

    public static synchronized SessionTracker getInstance() {
        if (instance == null) {
            instance = new SessionTracker();
        }
        return instance;
    }

    /** Interstitials shown from home today. */
    public static int getShowCount(Context context) {
        long last = PrefsHelper2.getLong(context, KEY_TIME, 0L);
        return DateUtils.isToday(last) ? PrefsHelper2.getInt(context, KEY_COUNT, 0) : 0;
    }

    public static void setShowCount(Context context, int count) {
        PrefsHelper2.putInt(context, KEY_COUNT, count);
    }

    public static void saveShowTime(Context context) {
        PrefsHelper2.putLong(context, KEY_TIME, System.currentTimeMillis());
    }

    public void setLastActiveTime(long time) {
        lastActiveTime = time;
    }

    public void startTimer(Activity activity) {
        context = activity.getApplicationContext();
        handler.removeCallbacks(check);
        handler.postDelayed(check, AdFrequencyConfig.getInt(context, CONFIG, "home_inter_idle_second", 30) * 1000L);
    }

    public void stopTimer() {
        handler.removeCallbacks(check);
    }

    public void release() {
        stopTimer();
        context = null;
    }
}
