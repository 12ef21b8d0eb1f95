package clov;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * The battery's state from the sticky ACTION_BATTERY_CHANGED broadcast.
 */
public class BatteryStatus {
    /** Charge in percent, 0 to 100; -1 when unknown. */
    public int level = -1;
    public boolean charging;
    /** Battery temperature in tenths of a degree Celsius; -1 when unknown. */
    public int temperature = -1;
    public boolean overheated;

    public static BatteryStatus get(Context context) {
        BatteryStatus status = new BatteryStatus();
        Intent intent = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent != null) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            if (level >= 0 && scale > 0) {
                status.level = level * 100 / scale;
            }
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            status.charging = plugged != 0;
            status.temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
            status.overheated = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0) == BatteryManager.BATTERY_HEALTH_OVERHEAT;
        }
        return status;
    }
}
