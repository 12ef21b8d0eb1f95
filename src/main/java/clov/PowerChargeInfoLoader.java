package clov;

import android.content.Context;
import android.content.SharedPreferences;

import com.mellanor.model.PowerChargeInfo;
import com.mellanor.receiver.PowerChargeReceiver;

/**
 * The last charge as PowerChargeReceiver stored it, with the time on battery since unplugging and
 * today's battery level. Null while the phone is plugged in or before any charge was recorded.
 */
public class PowerChargeInfoLoader {

    public static PowerChargeInfo load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PowerChargeReceiver.PREFS, Context.MODE_PRIVATE);
        long unplugTime = prefs.getLong("unplug_time", 0);
        if (unplugTime == 0 || prefs.getLong("plug_time", 0) != 0) {
            return null;
        }
        PowerChargeInfo info = new PowerChargeInfo();
        info.durationMs = prefs.getLong("duration", 0);
        info.chargedLevel = prefs.getInt("charged_level", 0);
        info.flag = prefs.getInt("flag", 0);
        info.speedLevel = prefs.getInt("speed_level", 101);
        info.overcharge = prefs.getInt("overcharge", 0);
        info.chargerType = prefs.getInt("charger_type", 0);
        info.elapsedTimeMillis = System.currentTimeMillis() - unplugTime;
        info.powerPercent = BatteryStatus.get(context).level;
        return info;
    }
}
