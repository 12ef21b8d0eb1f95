package clov;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateUtils;

import com.syvidor.applock.utils.AppLockUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * Home-screen guidance around app lock: whether its guide is on, when the app-lock dialog may show,
 * which feature the back-press popup offers, and the open feature screens.
 */
public class AppLockManager {

    private static final String KEY_GUIDE = "key_app_lock_guide_enabled";
    private static final long DAY = DateUtils.DAY_IN_MILLIS;

    private static final AppLockManager instance = new AppLockManager();

    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static AppLockManager getInstance() {
        return instance;
    }

    /** Remembers an open feature screen, weakly; finished screens drop out. */
    public void addActivity(Activity activity) {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            if (a == null || a.isFinishing()) {
                it.remove();
            }
        }
        activities.add(new WeakReference<>(activity));
    }

    public boolean isLockEnabled(Context context) {
        return AppLockSettings.isAppLockEnabled(context);
    }

    public boolean isLockGuideEnabled(Context context) {
        return PrefsHelper2.getBoolean(context, KEY_GUIDE, false);
    }

    public void setLockGuideEnabled(Context context, boolean enabled) {
        PrefsHelper2.putBoolean(context, KEY_GUIDE, enabled);
    }

    /**
     * The app-lock dialog shows while app lock is off and its guide on, when there are apps to
     * protect, at most three times and not twice within a day.
     */
    public boolean shouldShowLockDialog(Context context) {
        if (isLockEnabled(context) || !isLockGuideEnabled(context) || AppLockUtils.lockedApps.isEmpty()) {
            return false;
        }
        int count = PrefsHelper2.getInt(context, "home_app_lock_dialog_count", 0);
        long last = PrefsHelper2.getLong(context, "home_lsat_show_app_lock", 0L);
        return count < 3 && System.currentTimeMillis() - last > DAY;
    }

    /**
     * Which feature the back-press popup offers, or 0 for none: at most one popup a day; junk
     * clean first when no clean happened today, then WeChat when it holds junk, then in turn by
     * day antivirus (1), CPU cooler (6), full scan (7) and memory boost (8).
     */
    public int getBackAction(Context context, long weChatJunkSize) {
        long now = System.currentTimeMillis();
        if (now - PrefsHelper2.getLong(context, "sp_home_back_guide_time", 0L) < DAY) {
            return 0;
        }
        if (!DateUtils.isToday(PrefsHelper2.getLong(context, "sp_home_back_guide_rubbish_time", 0L))) {
            return 2;
        }
        if (weChatJunkSize > 0) {
            return 5;
        }
        int[] others = {1, 6, 7, 8};
        return others[Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % others.length];
    }
}
