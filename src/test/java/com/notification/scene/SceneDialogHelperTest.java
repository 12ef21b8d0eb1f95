package com.notification.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import clov.AdFrequencyConfig;
import clov.PrefsHelper2;
import clov.ScanHistory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The out-of-app popups: which scene SceneDialogHelper picks from the device's state, and the intent
 * it sends to the popup screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneDialogHelperTest {
    private static final String PROP = "out_app_pop_dialog.prop";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void userOutsideTheAppWithEveryScenePlayedOn() throws Exception {
        config("out_app_dialog_all_enable=1\nout_no_need_on_desk=1\nout_rubbish_enable=1\nout_anti_enable=1\n"
                + "out_ram_booster_enable=1\nsave_power_dialog_enable=1\n"
                + "is_show_uninstall_pop_dialog=1\nout_show_power_con_pop_dialog=1\n");
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(new ArrayList<ActivityManager.RunningAppProcessInfo>());
        device(50, 50, 80);
    }

    private void config(String props) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new java.io.File(app.getFilesDir(), PROP))) {
            out.write(props.getBytes("UTF-8"));
        }
        AdFrequencyConfig.update(app, PROP);
    }

    /** Storage and RAM in use, in percent, and the battery level. */
    private void device(int storageUsed, int ramUsed, int battery) {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000 - storageUsed * 10, 1000 - storageUsed * 10);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mi.totalMem = 4000L * 1024 * 1024;
        mi.availMem = mi.totalMem / 100 * (100 - ramUsed);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, battery).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    /** The popup sent, or null; the shared gap between popups is passed first. */
    private Intent popup(int operation, String pkg) {
        PrefsHelper2.putLong(app, "key_scene_interval_time", 0L);
        SceneDialogHelper.tryShowPopDialog(app, operation, false, pkg);
        return shadowOf(app).getNextStartedActivity();
    }

    /** SceneReceiver as the app registers it once a process; a test gets a new app. */
    private void registerSceneReceiver() throws Exception {
        java.lang.reflect.Field registered = SceneReceiver.class.getDeclaredField("registered");
        registered.setAccessible(true);
        registered.set(null, false);
        SceneReceiver.register(app);
    }

    private Intent broadcast(Intent event) {
        app.sendBroadcast(event);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void unlockingWithFullStorageSendsTheCleanPopupToThePopupScreen() throws Exception {
        device(80, 50, 80);
        registerSceneReceiver();

        Intent sent = broadcast(new Intent(Intent.ACTION_USER_PRESENT));

        assertEquals(app.getPackageName() + ".action.SEND_NOTIFICATION_SCENES", sent.getAction());
        assertEquals(app.getPackageName(), sent.getPackage());
        assertEquals("key_scene_rubbish", sent.getStringExtra("key"));
        assertEquals(app.getString(com.renbetor.studio.cleaner.R.string.out_rubbish_title), sent.getStringExtra("bigTitle"));
        assertEquals("com.rubbish.scanner.base.RubbishCleanScanActivity", sent.getStringExtra("class_name"));
        // nothing more within the hour that follows
        SceneDialogHelper.tryShowPopDialog(app, 0, false, null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void eachDeviceStateLeadsToItsOwnScene() throws Exception {
        device(50, 80, 80);
        assertEquals("key_scene_mem_speed", popup(0, null).getStringExtra("key"));

        device(50, 50, 20);
        assertEquals("key_scene_savepower", popup(0, null).getStringExtra("key"));

        // no scan for four days: the antivirus scene, with the days in its title
        device(50, 50, 80);
        PrefsHelper2.putInt(app, "key_av_phone_state", 2);
        ScanHistory.setLastScanTime(System.currentTimeMillis() - 4 * 24 * 3600 * 1000L);
        Intent anti = popup(0, null);
        assertEquals("key_scene_anti", anti.getStringExtra("key"));
        assertEquals(app.getString(com.renbetor.studio.cleaner.R.string.out_anti_title, "4"), anti.getStringExtra("bigTitle"));

        // a healthy device gets nothing
        PrefsHelper2.putInt(app, "key_av_phone_state", 0);
        assertNull(popup(0, null));

        // the device events SceneReceiver listens to: an app removed leaves leftovers, a charger
        // plugged in
        registerSceneReceiver();
        Intent leftovers = broadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone")));
        assertEquals("key_scene_uninstall", leftovers.getStringExtra("key"));
        assertEquals("com.example.gone", leftovers.getStringExtra("value"));
        Intent charger = broadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertEquals("key_scene_power_conn", charger.getStringExtra("key"));
        assertEquals("100", charger.getStringExtra("value"));
    }

    @Test
    public void noPopupWhileTheAppIsInFrontOrPopupsAreSwitchedOff() throws Exception {
        device(80, 80, 20);
        ActivityManager.RunningAppProcessInfo self = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        self.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        ArrayList<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        processes.add(self);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
        assertNull(popup(0, null));

        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(new ArrayList<ActivityManager.RunningAppProcessInfo>());
        SceneDialogHelper.setRubbishShowOpen(app, 0);
        assertEquals("the user's own switch wins", "key_scene_mem_speed", popup(0, null).getStringExtra("key"));

        config("out_app_dialog_all_enable=0\nout_no_need_on_desk=1\nout_rubbish_enable=1\n");
        assertNull(popup(0, null));
    }

    @Test
    public void theNotificationCleanerSceneWaitsThreeDaysThenTwoAndComesThreeTimesAtMost() {
        long day = 24 * 3600 * 1000L;
        SceneDialogHelper.showNotificationScenes(app);
        assertNull("the first call starts the wait", shadowOf(app).getNextStartedActivity());
        for (int sent = 1; sent <= 3; sent++) {
            // the wait since the last one has passed
            PrefsHelper2.putLong(app, "sti_key_scene_nc", System.currentTimeMillis() - (sent == 1 ? 3 : 2) * day);
            SceneDialogHelper.showNotificationScenes(app);
            Intent scene = shadowOf(app).getNextStartedActivity();
            assertEquals("key_scene_nc", scene.getStringExtra("key"));
            assertEquals("com.notification.nc.NCIntroActivity", scene.getStringExtra("class_name"));
            SceneDialogHelper.showNotificationScenes(app);
            assertNull("not again so soon", shadowOf(app).getNextStartedActivity());
        }
        PrefsHelper2.putLong(app, "sti_key_scene_nc", System.currentTimeMillis() - 10 * day);
        SceneDialogHelper.showNotificationScenes(app);
        assertNull("three times at most", shadowOf(app).getNextStartedActivity());
    }
}
