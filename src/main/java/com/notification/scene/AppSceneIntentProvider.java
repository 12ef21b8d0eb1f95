package com.notification.scene;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import clov.AvScanner;
import clov.CpuTempServiceLocator;
import clov.ConnectivityHelper;
import clov.FileRecordManager;
import clov.NotificationInfo;
import clov.PrefsHelper2;
import clov.InstalledApps;

import com.taldario.locker.sdk.PerformanceStats;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's SceneIntentProvider: each scene key leads to the page of its feature, and the device
 * and app state the scenes test is read here.
 */
public class AppSceneIntentProvider implements SceneIntentProvider {

    private final Context context;

    public AppSceneIntentProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The page a scene key opens.
     */
    static String targetOf(String key) {
        if (key == null) {
            return "com.miletix.filesgo.ui.main.MainActivity";
        }
        switch (key) {
            case "key_nsize_rubbish":
            case "key_scene_rubbish":
            case "key_scene_uninstall":
                return "com.rubbish.scanner.base.RubbishCleanScanActivity";
            case "key_discovery_video":
                return "com.miletix.filesgo.ui.cleaner.videoclean.VideoCleanerActivity";
            case "key_discovery_audio":
                return "com.miletix.filesgo.ui.cleaner.audioclean.AudioCleanerActivity";
            case "key_discovery_image":
            case "key_discovery_camera_image":
                return "com.miletix.filesgo.ui.cleaner.image.ImageCleanerActivity";
            case "key_discovery_download":
                return "com.miletix.filesgo.ui.cleaner.downloadclean.DownLoadCleanerActivity";
            case "key_app_clean_whatsapp":
                return "com.miletix.filesgo.ui.appclean.AppCleanActivity";
            case "key_dangerous_anti_virus":
            case "key_scene_anti":
            case "key_update_anti_virus_data":
                return "com.dranetix.av.ui.activity.AntiVirusFastScanActivity";
            case "key_new_anti_virus_data":
                return "com.dranetix.av.ui.activity.AntiVirusSettingsActivity";
            case "key_dangerous_clip_board":
                return "com.notification.scene.ClipBoardCleanActivity";
            case "key_app_lock":
                return "com.notification.scene.AppLockGuideActivity";
            case "key_rt_cpu_cooler":
            case "key_scene_cpu":
                return "com.miletix.filesgo.ui.ui.CpuScanActivity";
            case "key_scene_mem_speed":
                return "com.miletix.filesgo.ui.boost.NotificationBoostActivity";
            case "key_scene_power_conn":
            case "key_scene_savepower":
                return "com.valdeza.activity.SavePowerActivity";
            case "key_scene_nc":
                return "com.notification.nc.NCIntroActivity";
            default:
                return "com.miletix.filesgo.ui.main.MainActivity";
        }
    }

    /**
     * The home scan category whose files the page of a discovery key shows (it opens with the
     * last scan's result of it), or 0 for other keys.
     */
    public static int categoryOf(String key) {
        switch (key == null ? "" : key) {
            case "key_discovery_video":
                return FileRecordManager.VIDEO;
            case "key_discovery_audio":
                return FileRecordManager.AUDIO;
            case "key_discovery_image":
            case "key_discovery_camera_image":
                return FileRecordManager.IMAGE;
            case "key_discovery_download":
                return FileRecordManager.DOWNLOAD;
            case "key_app_clean_whatsapp":
                return FileRecordManager.WHATSAPP;
            default:
                return 0;
        }
    }

    private Intent intentFor(String key) {
        Intent intent = new Intent();
        intent.setClassName(context, targetOf(key));
        // The same flags as NotificationHelper.buildIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("key_notification", key);
        intent.putExtra("key_statistic_constants_from_source", "Notification");
        intent.putExtra("INTENT_EXTRA_FROM_NOTIFICATION", 1);
        return intent;
    }

    /**
     * The launchable apps the user installed, which app lock could protect.
     */
    @Override
    public List getScenes() {
        List<String> packages = new ArrayList<>();
        for (InstalledApps.Entry app : InstalledApps.list(context)) {
            if (!app.system) {
                packages.add(app.packageName);
            }
        }
        return packages;
    }

    /**
     * Shows the scene of the key at once, with the texts the bundle carries.
     */
    @Override
    public void notifyScene(Context context, String key, Bundle settings) {
        NotificationInfo info = NotificationInfo.builder()
                .key(key)
                .bigTitle(settings == null ? null : settings.getString("bigTitle"))
                .subTitle(settings == null ? null : settings.getString("subTitle"))
                .buttonText(settings == null ? null : settings.getString("buttonText"))
                .intent(createIntentWithKey(context, key))
                .build();
        SceneDialogHelper.sendSceneNotification(context, info);
        recordScene(context, key);
    }

    /**
     * The antivirus can scan: its virus database is installed.
     */
    @Override
    public boolean isSceneOpen(Context context) {
        return AvScanner.isDbAvailable(context);
    }

    @Override
    public Intent createPageIntent(String key) {
        return intentFor(key);
    }

    @Override
    public Intent createBroadcastIntent(Context context, String key) {
        return intentFor(key);
    }

    @Override
    public Intent createActivityIntent(Context context, String key) {
        return intentFor(key);
    }

    @Override
    public Intent createFeatureIntent(String key) {
        return intentFor(key);
    }

    @Override
    public Intent createBoostIntent(String key) {
        return intentFor(key);
    }

    @Override
    public Intent createHomeIntent(String key) {
        return intentFor(key);
    }

    @Override
    public Intent createCleanIntent(String key) {
        return intentFor(key);
    }

    @Override
    public void recordScene(Context context, String key) {
        PrefsHelper2.putLong(context, "key_scene_record_" + key, System.currentTimeMillis());
    }

    @Override
    public void markSceneHandled(String key) {
        PrefsHelper2.putLong(context, "key_scene_handled_" + key, System.currentTimeMillis());
    }

    /**
     * Popups are for when the user is outside the app: allowed while none of its pages is in
     * front.
     */
    @Override
    public boolean isPopupAllowed(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                if (p.processName.equals(context.getPackageName())
                        && p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public long getLastTime(Context context) {
        return PrefsHelper2.getLong(context, "key_scene_interval_time", 0L);
    }

    /**
     * The CPU temperature in degrees Celsius, 0 when it cannot be read.
     */
    @Override
    public int getSceneCount(Context context) {
        try {
            return Math.round(CpuTempServiceLocator.getCpuTempService(context).getTemperature());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * RAM in use, in percent.
     */
    @Override
    public float getRatio(Context context) {
        return new PerformanceStats(context).getMemoryPercent();
    }

    @Override
    public Intent createServiceIntent(String key) {
        return intentFor(key);
    }

    /**
     * The notification cleaner already has notification access, so its scene is not needed.
     */
    @Override
    public boolean isDismissed(Context context) {
        return ConnectivityHelper.isAvailable(context);
    }

    /**
     * The app-lock guide shows how many apps could be locked.
     */
    @Override
    public Intent createAppIntent(String key) {
        return intentFor(key).putExtra("app_size", getScenes().size());
    }

    @Override
    public Intent createDeepLinkIntent(Context context, String key) {
        return intentFor(key);
    }

    /**
     * The app-lock guide popup already asked the user within the last 24 hours.
     */
    @Override
    public boolean isSceneActive(Context context) {
        long shown = PrefsHelper2.getLong(context, "key_app_lock_start_time", 0L);
        return shown > 0 && System.currentTimeMillis() - shown < 24 * 60 * 60 * 1000L;
    }

    @Override
    public Intent createPowerIntent(String key) {
        return intentFor(key);
    }

    @Override
    public Intent createCustomIntent(Context context, String key) {
        return intentFor(key);
    }

    @Override
    public Intent createSettingsIntent(String key) {
        return intentFor(key);
    }

    @Override
    public Intent createKeyIntent(String key) {
        return intentFor(key);
    }

    @Override
    public Intent createAntiVirusIntent(String key) {
        return intentFor(key);
    }

    @Override
    public Intent createRubbishIntent(String key) {
        return intentFor(key);
    }

    @Override
    public Intent createIntentWithKey(Context context, String key) {
        return intentFor(key);
    }

    @Override
    public Intent createIntentWithList(Context context, List scenes, String key) {
        Intent intent = intentFor(key);
        if (scenes != null) {
            intent.putStringArrayListExtra("scenes", new ArrayList<String>(scenes));
        }
        return intent;
    }
}
