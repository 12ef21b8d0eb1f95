package com.mellanor.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;

import com.bralevex.keepalive.CleanOneService;
import com.mellanor.PowerChargeActivity;
import com.miletix.filesgo.AppRunner;
import com.renbetor.studio.cleaner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The charge report that opens when the phone is unplugged, through the keep-alive service's receiver. */
@RunWith(RobolectricTestRunner.class)
public class PowerChargeReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void serviceRuns() {
        Robolectric.buildService(CleanOneService.class).create();
        AppRunner.nextStarted();
    }

    @Test
    public void unpluggingAfterAChargeOpensTheChargeReport() throws Exception {
        plugIn(40);
        minutesPass(50);
        unplug(90);

        Intent report = AppRunner.nextStarted();
        assertEquals(PowerChargeActivity.class.getName(), report.getComponent().getClassName());
        List<String> texts = AppRunner.visibleTexts(AppRunner.launch(report));
        assertTrue(texts.toString(), texts.contains("50%"));
        assertTrue(texts.toString(), texts.contains("90%"));
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.nomarlly_charged)));
    }

    @Test
    public void noReportForAShortChargeOrWithoutAPlugInAndOverchargeIsWarned() throws Exception {
        unplug(50);
        assertNull("never plugged in", AppRunner.nextStarted());
        plugIn(50);
        minutesPass(0.5);
        unplug(51);
        assertNull("under a minute", AppRunner.nextStarted());

        plugIn(60);
        minutesPass(30);
        battery(100, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_FULL);
        minutesPass(40);
        unplug(100);
        List<String> texts = AppRunner.visibleTexts(AppRunner.launch(AppRunner.nextStarted()));
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.overcharge)));
        assertTrue(texts.toString(), texts.contains("40%"));
    }

    /** The receiver reads the wall clock, which tests can't move: its stored times move back instead. */
    private void minutesPass(double minutes) {
        SharedPreferences prefs = app.getSharedPreferences(PowerChargeReceiver.PREFS, 0);
        long shift = (long) (minutes * 60000);
        SharedPreferences.Editor editor = prefs.edit().putLong("plug_time", prefs.getLong("plug_time", 0) - shift);
        if (prefs.getLong("full_time", 0) > 0) {
            editor.putLong("full_time", prefs.getLong("full_time", 0) - shift);
        }
        editor.commit();
    }

    private void plugIn(int level) {
        battery(level, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        AppRunner.settle();
    }

    private void unplug(int level) {
        battery(level, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        AppRunner.settle();
    }

    private void battery(int level, int plugged, int status) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
        AppRunner.settle();
    }
}
