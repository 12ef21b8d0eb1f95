package clov;

import android.content.Context;

import com.mellanor.receiver.DischargePopupHelper;

/**
 * Whether the discharge popup may show: the charge-assistant switch of the settings (key_discharge_open,
 * with the cloud defaults the switch row uses) must be on, and a shown popup pauses the next one
 * for the configured hours.
 */
public class PowerPopupGuard {

    private static final String CONFIG = "charge_helper_dialog_config.prop";
    private static PowerPopupGuard instance;

    private final Context context;

    private PowerPopupGuard(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PowerPopupGuard get(Context context) {
        if (instance == null) {
            instance = new PowerPopupGuard(context);
        }
        return instance;
    }

    public boolean isDisabled() {
        if (AdFrequencyConfig.getInt(context, CONFIG, "battery_ass_switch_force", 0) == 1) {
            return false;
        }
        int stored = PrefsHelper2.getInt(context, "key_discharge_open", -1);
        if (stored == -1) {
            return AdFrequencyConfig.getInt(context, CONFIG, "battery_ass_switch", 0) != 1;
        }
        return stored != 1;
    }

    public boolean isPaused() {
        long hours = AdFrequencyConfig.getInt(context, CONFIG, "discharge_interval_hour", 4);
        long last = DischargePopupHelper.ShowRecorder.getDischargeShownTime(context);
        long elapsed = System.currentTimeMillis() - last;
        return elapsed >= 0 && elapsed < hours * 60 * 60 * 1000L;
    }
}
