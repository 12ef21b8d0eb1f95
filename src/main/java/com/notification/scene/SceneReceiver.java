package com.notification.scene;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import clov.AppUtils;
import clov.IntervalUnit;
import clov.NotificationInfo;
import com.renbetor.studio.cleaner.R;

import com.dranetix.av.lib.helper.AvScanHelper;
import com.dranetix.av.ui.activity.AntivirusRtpSafeActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Turns the antivirus events that SceneNotifier broadcasts into scene notifications, and the
 * device events registered by register() into scene popups and reminders: unlocking, plugging or
 * unplugging the charger, removing an app.
 */
public class SceneReceiver extends BroadcastReceiver {

    private static boolean registered;

    /**
     * Registers the device events once per process.
     */
    public static synchronized void register(Context context) {
        if (registered) {
            return;
        }
        registered = true;
        Context app = context.getApplicationContext();
        IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        app.registerReceiver(new SceneReceiver(), filter);
        IntentFilter removed = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        removed.addDataScheme("package");
        app.registerReceiver(new SceneReceiver(), removed);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_USER_PRESENT.equals(action)) {
            SceneDialogHelper.tryShowPopDialog(context, 0, false, null);
            WeatherNotifier.showWeatherReminder(context);
            WeatherNotifier.SceneNotifications.cleanRubbish(context);
            WeatherNotifier.SceneNotifications.showVideoDiscovery(context);
            WeatherNotifier.SceneNotifications.showAudioDiscovery(context);
            WeatherNotifier.SceneNotifications.showImageDiscovery(context);
            WeatherNotifier.SceneNotifications.showCameraImageDiscovery(context);
            WeatherNotifier.SceneNotifications.showDownloadDiscovery(context);
            WeatherNotifier.SceneNotifications.showWhatsAppRecommend(context);
            WeatherNotifier.SceneNotifications.showRiskAlert(context);
            WeatherNotifier.SceneNotifications.showAppLock(context);
        } else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
            SceneDialogHelper.tryShowPopDialog(context, 100, false, null);
        } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
            SceneDialogHelper.tryShowPopDialog(context, 101, false, null);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && intent.getData() != null
                && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            SceneDialogHelper.tryShowPopDialog(context, 0, false, intent.getData().getSchemeSpecificPart());
        } else if ("com.notification.scene.av_safe_app".equals(action)) {
            ArrayList<AvScanHelper.ScanItem> items = intent.getParcelableArrayListExtra("safe_app_list");
            if (items != null && !items.isEmpty()) {
                showSafeList(context, items);
            }
        } else if ("com.notification.scene.av_dangerous".equals(action)) {
            WeatherNotifier.RiskState.riskCount = intent.getIntExtra("dang_num", 0);
            WeatherNotifier.SceneNotifications.showRiskAlert(context);
        } else if ("com.notification.scene.av_new_virus".equals(action)) {
            NotificationScheduler.schedule(new NotificationInfo.Builder<String>()
                    .setKey("key_new_anti_virus_data")
                    .setCooldown(24)
                    .setUnit(IntervalUnit.HOURS)
                    .setTitle(context.getString(R.string.db_update_dialog_title_update_available))
                    .setButtonText(context.getString(R.string.string_update_now))
                    .setIntent(NotificationScheduler.getIntentProvider().createIntentWithKey(context, "key_new_anti_virus_data"))
                    .setId(2004)
                    .build());
        } else if ("com.notification.scene.av_updated_virus".equals(action)) {
            WeatherNotifier.SceneNotifications.showVirusUpdate(context);
        }
    }

    private void showSafeList(Context context, ArrayList<AvScanHelper.ScanItem> items) {
        AvScanHelper.ScanItem first = items.get(0);
        String name = first.scanType == 0 ? AppUtils.getAppName(context, first.target) : new File(first.target).getName();
        Intent intent = new Intent(context, AntivirusRtpSafeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putParcelableArrayListExtra("extra_list", items);
        intent.putExtra("key_notification", "key_rt_av_safe_check");
        SceneDisplayImpl.getInstance().display(context, new NotificationInfo.Builder<String>()
                .setKey("key_rt_av_safe_check")
                .setValue(String.valueOf(items.size()))
                .setTitle(context.getString(R.string.string_av_rtp_x_is_safe, name))
                .setIntent(intent)
                .setId(2005)
                .build());
    }
}
