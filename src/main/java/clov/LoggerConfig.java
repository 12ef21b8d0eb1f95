package clov;

import android.content.Context;

/**
 * Logging switches. Each one is on only when its key equals exactly 1.
 */
public class LoggerConfig extends PropertyConfig {

    private static volatile LoggerConfig instance;

    private LoggerConfig(Context appContext) {
        super(appContext, "hulk_logger_config.prop");
    }

    public static LoggerConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (LoggerConfig.class) {
                if (instance == null) {
                    instance = new LoggerConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public boolean isDebugSwitchOn() {
        return getInt("d.s.e", 0) == 1;
    }

    public boolean isAmNativeSwitchOn() {
        return getInt("am.n.s.e", 0) == 1;
    }

    public boolean isAmDebugSwitchOn() {
        return getInt("am.d.s.e", 0) == 1;
    }

}
