package clov;

import android.content.Context;

/**
 * Singleton over n_s_a_i_d.prop, built from the first caller's application context.
 */
public class AdPrefs extends PropertyConfig {
    public static volatile AdPrefs instance;
    private AdPrefs(Context context) {
        super(context, "n_s_a_i_d.prop");
    }

    public static AdPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (AdPrefs.class) {
                if (instance == null) {
                    instance = new AdPrefs(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public String getInstallPromptText() {
        return getString("f.i.n.p", "");
    }

    public String getInstallPromptSubtext() {
        return getString("f.i.n.a.s", "");
    }

    public String getMainPromptText() {
        return getString("m.p.n.p", "");
    }

    public String getMainPromptSubtext() {
        return getString("m.p.n.a.s", "");
    }

    public boolean isIndexEnabled(int index) {
        return getInt(index + ".n.s.e", 0) == 1;
    }

    public boolean isWithinNoStartTime() {
        // Configured in minutes, default 120. Example: 120 gives 7,200,000 ms, so true for two
        // hours after install.
        long time = getLong("n.st.n.p.t", 2 * 60L) * 60 * 1000L;
        return (System.currentTimeMillis() - AppContextHolder2.getInstallTime() ) < time;
    }
    //两次启动间隔
    public boolean isStartupCooldownPassed() {
        // Default 24*60 minutes, which is one day. With no close time stored, last is 0, so the
        // cooldown has passed.
        long time = getLong("n.st.a.c.r.t", 24 * 60L) * 60 * 1000L;
        long last = PrefsHelper2.getLong(context, "cl_no_st_b_t", 0L);
        return (System.currentTimeMillis() - last) >= time;
    }

    public void setLastNoStartTime(long time) {
        PrefsHelper2.putLong(context, "cl_no_st_b_t", time);
    }
}
