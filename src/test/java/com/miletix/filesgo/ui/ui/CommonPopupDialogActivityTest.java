package com.miletix.filesgo.ui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;
import android.widget.TextView;

import clov.PrefsHelper2;

import com.miletix.filesgo.AppRunner;
import com.miletix.filesgo.db.db.popup.InstallApp;
import com.miletix.filesgo.db.db.popup.InstallAppCache;
import com.renbetor.studio.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The desktop popup as the scene helper sends it: the implicit SEND_NOTIFICATION_SCENES intent
 * reaches this screen, which shows the scene the intent names and leads to its job.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonPopupDialogActivityTest {
    private static final String REMINDER = "key_out_later_reminder_type";
    private final Application app = RuntimeEnvironment.getApplication();

    /** The popup intent as SceneDialogHelper.sendSceneNotification builds it, resolved by the system. */
    private Activity popup(String scene, String value) throws Exception {
        Intent intent = new Intent(app.getPackageName() + ".action.SEND_NOTIFICATION_SCENES")
                .setPackage(app.getPackageName())
                .putExtra("key", scene).putExtra("value", value)
                .putExtra("bigTitle", "Junk is piling up").putExtra("buttonText", "Clean now")
                .putExtra("class_name", "com.rubbish.scanner.base.RubbishCleanScanActivity");
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(CommonPopupDialogActivity.class.getName(), target.activityInfo.name);
        return AppRunner.launch(intent.setClassName(app, target.activityInfo.name));
    }

    @Test
    public void theSceneIntentShowsItsPopupAndCleanOpensTheScreenItNames() throws Exception {
        PrefsHelper2.putString(app, REMINDER, "key_scene_rubbish");
        Activity popup = popup("key_scene_rubbish", null);
        List<String> texts = AppRunner.visibleTexts(popup);
        assertTrue(texts.toString(), texts.contains("Junk is piling up"));
        assertTrue(texts.toString(), texts.contains("Clean now"));

        popup.findViewById(R.id.uninstall_tv_clean).performClick();

        Intent next = AppRunner.nextStarted();
        assertEquals("com.rubbish.scanner.base.RubbishCleanScanActivity", next.getComponent().getClassName());
        assertEquals("from_out_dialog_rubbish", next.getStringExtra("key_statistic_constants_from_source"));
        assertTrue(popup.isFinishing());
        assertEquals("", PrefsHelper2.getString(app, REMINDER, null));
    }

    @Test
    public void laterKeepsTheSceneForAReminderAndCloseDropsItExceptOnThePowerScenes() throws Exception {
        Activity boost = popup("key_scene_mem_speed", "80");
        boost.findViewById(R.id.uninstall_tv_cancel).performClick();
        assertTrue(boost.isFinishing());
        assertEquals("key_scene_mem_speed", PrefsHelper2.getString(app, REMINDER, null));

        Activity power = popup("key_scene_savepower", null);
        power.findViewById(R.id.dialog_setting).performClick();
        assertEquals("com.miletix.filesgo.ui.setting.FloatPermissionSettingActivity", AppRunner.nextStarted().getComponent().getClassName());
        power.findViewById(R.id.uninstall_close).performClick();
        assertEquals("key_scene_mem_speed", PrefsHelper2.getString(app, REMINDER, null));

        Activity cpu = popup("key_scene_cpu", null);
        cpu.findViewById(R.id.uninstall_close).performClick();
        assertTrue(cpu.isFinishing());
        assertEquals("", PrefsHelper2.getString(app, REMINDER, null));
    }

    @Test
    public void theUninstallPopupNamesTheRemovedAppAndOffersNoLater() throws Exception {
        InstallApp game = new InstallApp();
        game.packageName = "com.example.oldgame";
        game.appName = "Old Game";
        InstallAppCache.getInstance().insert(game);

        Activity popup = popup("key_scene_uninstall", "com.example.oldgame");
        TextView detail = popup.findViewById(R.id.uninstall_detail_tv);
        for (int i = 0; i < 100 && !detail.getText().toString().contains("Old Game"); i++) {
            Thread.sleep(20);
            AppRunner.settle();
        }
        assertTrue(detail.getText().toString(), detail.getText().toString().contains("Old Game"));
        assertFalse(popup.findViewById(R.id.uninstall_tv_cancel).isShown());
    }

    @Test
    public void theChargingPopupShowsTheLevelAndTimeLeftAndClosesWhenTheScreenGoesOff() throws Exception {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
        Activity popup = popup("key_scene_power_conn", "100");

        assertEquals("40%", ((TextView) popup.findViewById(R.id.layout_id_battery_level)).getText().toString());
        // 60 % left to charge at 120 minutes a full charge: 72 minutes
        assertEquals("1时12分", ((TextView) popup.findViewById(R.id.layout_id_charge_time)).getText().toString());
        assertEquals(app.getString(R.string.charge_protecting), ((TextView) popup.findViewById(R.id.uninstall_detail_tv)).getText().toString());
        assertFalse(popup.isFinishing());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppRunner.settle();
        assertTrue(popup.isFinishing());
    }

    @Test
    public void theChargingPopupsCleanOpensThePowerSaver() throws Exception {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 100)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
        Activity popup = popup("key_scene_power_conn", "100");
        assertEquals(app.getString(R.string.charge_complete), ((TextView) popup.findViewById(R.id.uninstall_detail_tv)).getText().toString());

        popup.findViewById(R.id.uninstall_tv_clean).performClick();

        Intent next = AppRunner.nextStarted();
        assertEquals("com.valdeza.activity.SavePowerActivity", next.getComponent().getClassName());
        assertEquals("from_out_dialog_s_power", next.getStringExtra("key_statistic_constants_from_source"));
    }
}
