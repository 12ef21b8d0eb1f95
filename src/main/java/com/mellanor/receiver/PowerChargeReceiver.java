package com.mellanor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;

import com.mellanor.PowerChargeActivity;
import com.mellanor.model.PowerChargeInfo;

/**
 * Follows each charge (registered at run time by CleanOneService, as Android 8+ delivers these
 * broadcasts only so): it notes when the phone is plugged in, when it reaches full charge and when
 * charging stops while plugged in; on unplugging it stores the charge and opens the charge report.
 */
public class PowerChargeReceiver extends BroadcastReceiver {
    public static final String PREFS = "power_charge";
    private static final long MIN_REPORT_MS = 60 * 1000L;
    private static final long OVERCHARGE_MS = 30 * 60 * 1000L;
    /** Below this many percent per hour a charge counts as slow. */
    private static final int SLOW_PERCENT_PER_HOUR = 15;
    private static final int UNSTABLE_STOPS = 3;

    public static IntentFilter filter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        Intent battery = Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction()) ? intent
                : context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = level(battery);
        int plugged = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        int status = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
            prefs.edit().putLong("plug_time", now).putInt("plug_level", level).putInt("plug_type", plugged)
                    .putLong("full_time", 0).putInt("stops", 0).putBoolean("charging", true).apply();
        } else if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            if (plugged == 0 || prefs.getLong("plug_time", 0) == 0) {
                return;
            }
            SharedPreferences.Editor editor = prefs.edit();
            if (level >= 100 && prefs.getLong("full_time", 0) == 0) {
                editor.putLong("full_time", now);
            }
            boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
            if (prefs.getBoolean("charging", true) && !charging) {
                editor.putInt("stops", prefs.getInt("stops", 0) + 1);
            }
            editor.putBoolean("charging", charging).apply();
        } else if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
            long plugTime = prefs.getLong("plug_time", 0);
            if (plugTime == 0) {
                return;
            }
            PowerChargeInfo info = new PowerChargeInfo();
            info.durationMs = now - plugTime;
            info.chargedLevel = Math.max(0, level - prefs.getInt("plug_level", level));
            info.flag = prefs.getInt("plug_type", 0);
            info.chargerType = prefs.getInt("stops", 0) >= UNSTABLE_STOPS ? 5 : info.flag;
            long fullTime = prefs.getLong("full_time", 0);
            info.overcharge = fullTime > 0 && now - fullTime > OVERCHARGE_MS ? 1 : 0;
            long perHour = info.chargedLevel * 3600000L / Math.max(info.durationMs, 1);
            info.speedLevel = level < 100 && info.durationMs > 10 * 60 * 1000L && perHour < SLOW_PERCENT_PER_HOUR ? 100 : 101;
            info.powerPercent = level;
            prefs.edit().putLong("plug_time", 0).putLong("unplug_time", now).putLong("duration", info.durationMs)
                    .putInt("charged_level", info.chargedLevel).putInt("flag", info.flag)
                    .putInt("speed_level", info.speedLevel).putInt("overcharge", info.overcharge)
                    .putInt("charger_type", info.chargerType).apply();
            if (info.durationMs >= MIN_REPORT_MS) {
                PowerChargeActivity.start(context, info);
            }
        }
    }

    public static int level(Intent battery) {
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        return level >= 0 && scale > 0 ? level * 100 / scale : -1;
    }
}
