/*
 * Decides when to show the app's popup "scene" dialogs and hands each chosen one to a popup
 * activity. showNotifyScene and showOutAppDialog check show counters, stored timestamps, remote
 * config values from the "out_app_pop_dialog.prop" file and per-scene on/off switches. When a
 * scene qualifies, they build a SceneModel and pass it to showSceneDialog, which packs the model
 * into an Intent. The out-of-app scenes share one cooldown timestamp, "key_scene_interval_time",
 * and each scene also keeps its own last-shown time in PrefStore. Each on/off switch reads a
 * stored user choice, where -1 means unset, and falls back to a config flag.
 */
package com.notification.scene;

import com.renbetor.studio.cleaner.R;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import clean.ScanStatus;
import clean.ScenePrefs;
import clean.NotifyConfig;
import clean.LauncherChecker;
import clean.PropConfig;
import clean.PrefStore;
import clean.DeviceStateChecker;

import com.zenlenix.utils.BatteryUtils;
import com.zenlenix.utils.FormatUtils;
import com.zenlenix.utils.StorageSizeUtils;
import com.zenlenix.utils.StorageUtils;
import com.zenlenix.utils.TimeUtils;
import com.notification.scene.model.SceneModel;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.alremex.popkuplib.TryPopupActivity;

public class DialogSceneManager {

    /**
     * Serves as the notification-clean scene's key. Through getStsNcKey and getStiNcKey it is also
     * the suffix of the two ScenePrefs keys that hold that scene's show count and reference time.
     */
    private static final String SCENE_NC = "key_scene_nc";

    /**
     * Builds the ScenePrefs key for a scene's show count, e.g. "sts_key_scene_nc".
     */
    private static String getStsNcKey(String pop) {
        return "sts_" + pop;
    }

    /**
     * Builds the ScenePrefs key for a scene's reference time: the last successful show, or the
     * first check if it has never shown, e.g. "sti_key_scene_nc".
     */
    private static String getStiNcKey(String pop) {
        return "sti_" + pop;
    }
    /**
     * Shows the notification-clean scene at most three times. The first show waits 3 days from the
     * first call, and each later show waits 2 days after the previous one. The count and the time
     * advance only when showSceneDialog returns true.
     */
    public static void showNotifyScene(Context context) {
        int ncNeedShowTimes = ScenePrefs.getInt(context, getStsNcKey(SCENE_NC), 0);
        // The count rises by one per successful show, so once three dialogs have been shown every
        // later call ends here.
        if (ncNeedShowTimes > 2) {
            return;
        }
        long now = System.currentTimeMillis();
        long interval_time_nc = ScenePrefs.getLong(context, getStiNcKey(SCENE_NC), 0L);
        // 还没记录过
        if (interval_time_nc <= 0) {
            // Using now as the reference means the first wait is measured from this first call. A
            // first call at time t0 makes the first dialog appear on the first call at or after t0
            // + 259,200,000 ms.
            interval_time_nc = now;
            ScenePrefs.putLong(context, getStiNcKey(SCENE_NC), now);
        }
        // The reference time is stored before this skip check, so the 3-day wait starts even when
        // the first call is skipped.
        if (SceneHelper.getInstance().shouldSkipNotificationScene(context)) {
            return;
        }
        if (ncNeedShowTimes == 0) {
            // 3 days is 259,200,000 ms, which still fits in int arithmetic. A negative difference
            // means the clock went back, and that also lets the dialog show instead of waiting.
            if (now - interval_time_nc >= 3 * 24 * 60 * 60 * 1000 || now - interval_time_nc < 0) {
                if (showSceneDialog(context, SceneModel.builder().setKey(SCENE_NC)
                        .setTitle(context.getString(R.string.string_more_notification_disturb))
                        .setSubTitle(context.getString(R.string.string_notification_clean_intro))
                        .setButtonText(context.getString(R.string.string_boost_dialog_btn_clean))
                        .setIntent(SceneHelper.getInstance().getNotificationCleanIntent(context, SCENE_NC))
                        .build())) {
                    ncNeedShowTimes++;
                    ScenePrefs.putInt(context, getStsNcKey(SCENE_NC), ncNeedShowTimes);
                    ScenePrefs.putLong(context, getStiNcKey(SCENE_NC), now);
                }
            }
        } else if (ncNeedShowTimes > 0 && ncNeedShowTimes < 3) {
            // Covers the second and third shows. The wait is measured from the time written after
            // the previous successful show.
            long interval = now - interval_time_nc;
            // A clock moved back before the stored time shows the dialog at once, like the
            // negative case in the first branch.
            if (interval < 0) {
                if (showSceneDialog(context, SceneModel.builder().setKey(SCENE_NC)
                        .setTitle(context.getString(R.string.string_more_notification_disturb))
                        .setSubTitle(context.getString(R.string.string_notification_clean_intro))
                        .setButtonText(context.getString(R.string.string_boost_dialog_btn_clean))
                        .setIntent(SceneHelper.getInstance().getNotificationCleanIntent(context, SCENE_NC))
                        .build())) {
                    ncNeedShowTimes++;
                    ScenePrefs.putInt(context, getStsNcKey(SCENE_NC), ncNeedShowTimes);
                    ScenePrefs.putLong(context, getStiNcKey(SCENE_NC), now);
                }
            } else if (interval >= 2 * 24 * 60 * 60 * 1000) {
                if (showSceneDialog(context, SceneModel.builder().setKey(SCENE_NC)
                        .setTitle(context.getString(R.string.string_more_notification_disturb))
                        .setSubTitle(context.getString(R.string.string_notification_clean_intro))
                        .setButtonText(context.getString(R.string.string_boost_dialog_btn_clean))
                        .setIntent(SceneHelper.getInstance().getNotificationCleanIntent(context, SCENE_NC))
                        .build())) {
                    ncNeedShowTimes++;
                    ScenePrefs.putInt(context, getStsNcKey(SCENE_NC), ncNeedShowTimes);
                    ScenePrefs.putLong(context, getStiNcKey(SCENE_NC), now);
                }
            }
        }
    }
    /**
     * show the dialog with the scene
     */
    public static boolean showSceneDialog(Context context, SceneModel sceneModel) {
        // A null set applies no filter, so every key passes. A non-null set, even an empty one,
        // rejects any key not in it, and this is the only path that returns false.
        HashSet<String> pids = NotifyConfig.getEnabledSceneKeys(context);
        if (pids != null && !pids.contains(sceneModel.key)) {
            return false;
        }

        Intent intent = new Intent();
        // The action is built from the app's own package name, and setPackage keeps the intent
        // inside this package.
        intent.setAction(context.getPackageName() + ".action.SEND_NOTIFICATION_SCENES");
        intent.setPackage(context.getPackageName());
        intent.putExtra("key", sceneModel.key);
        intent.putExtra("bigTitle", sceneModel.bigTitle);
        intent.putExtra("subTitle", sceneModel.subTitle);
        intent.putExtra("buttonText", sceneModel.buttonText);
        intent.putExtra("unit", sceneModel.unit);
        // The value is sent as text. An Integer from-code 100 becomes "100", a package name stays
        // as it is, and a null value becomes "null".
        intent.putExtra("value", String.valueOf(sceneModel.value));
        intent.putExtra("appName", context.getString(R.string.string_app_name));

        if (sceneModel.intent != null && sceneModel.intent.getComponent() != null && !TextUtils.isEmpty(sceneModel.intent.getComponent().getClassName())) {
            intent.putExtra("deepLink", "vision://" + context.getPackageName() + "?class_name=" + sceneModel.intent.getComponent().getClassName());
            intent.putExtra("class_name", sceneModel.intent.getComponent().getClassName());
        }

        // 1: start in a new task, 2: start without extra flags
        int mode = NotifyConfig.getShowMode(context);
        // A mode other than 1 or 2 starts nothing, yet the method still returns true below.
        if (mode == 1) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            TryPopupActivity.start(context,intent);
        } else if (mode == 2) {
            TryPopupActivity.start(context,intent);
        }

        return true;
    }

    /**
     * Applies the gates in a fixed order. These are the global switch, power saving, an optional
     * skip check, the uninstall scene, the launcher check, the power-connect scene and the global
     * cooldown. After them come the other scenes in priority order, and the first one shown ends
     * the call.
     */
    public static void showOutAppDialog(Context context, int from, boolean isForeground, String packageName) {
        // The switch defaults to 0, so out-of-app dialogs stay off unless the config sets exactly
        // 1.
        boolean isAllDialogOn = (1 == PropConfig.getInt(context, "out_app_pop_dialog.prop", "out_app_dialog_all_enable", 0));
        if (!isAllDialogOn) {
            return;
        }

        boolean isPowerSave = DeviceStateChecker.getInstance(context.getApplicationContext()).isPowerSaveMode();
        if (isPowerSave || DeviceStateChecker.getInstance(context.getApplicationContext()).isBatterySaverOn()) {
            return;
        }

        // Callers passing isForeground true bypass shouldSkipOutAppDialog.
        if (!isForeground && SceneHelper.getInstance().shouldSkipOutAppDialog(context)) {
            return;
        }

        // 是否显示卸载弹窗
        boolean bEnableUnInstall = isUninstallEnabled(context);
        // The uninstall scene is checked before the launcher check and the cooldown and writes no
        // timestamp. It shows whenever it is enabled and a package name is given.
        if (bEnableUnInstall && !TextUtils.isEmpty(packageName)) {
            long size = (long) (Math.random() * 10.0 * 1000.0 * 1000.0);
            String[] result1 = FormatUtils.formatSize(size);
            String unit = result1[1];
            String memorySize = result1[0];
            String description = String.format(Locale.US, context.getString(R.string.unintall_dialog_rubbish_size_des), "", memorySize + unit);
            // The package name travels as the scene value, and showSceneDialog turns it into the
            // "value" extra.
            showSceneDialog(context, SceneModel.builder().setKey("key_scene_uninstall").setTitle(description).setButtonText(context.getString(R.string.string_clean_right_now)).setIntent(SceneHelper.getInstance().getCleanIntent("key_scene_uninstall")).setValue((Object) packageName).build());
            return;
        }

        // Passes if the config waives the desktop requirement or the launcher is on screen. The ||
        // skips the launcher check when the flag is 1.
        boolean isEnableOnInLaucherPage = (PropConfig.getInt(context, "out_app_pop_dialog.prop", "out_no_need_on_desk", 0) == 1) ||
                new LauncherChecker().isOnLauncher(context.getApplicationContext());

        if (!isEnableOnInLaucherPage) {
            return;
        }

        long now = System.currentTimeMillis();
        boolean isShowPowerConPopDialog = isPowerConnEnabled(context);
        // From-codes 100 and 101 are reserved for the power-connect scene. The method returns here
        // even when that scene is disabled, so these calls never reach the timed scenes, and this
        // scene has no cooldown.
        if (100 == from || 101 == from) {
            if (isShowPowerConPopDialog) {
                showSceneDialog(context, SceneModel.builder().setKey("key_scene_power_conn").setButtonText(context.getString(R.string.charge_speed)).setValue(from).setIntent(SceneHelper.getInstance().getBatteryIntent("key_scene_power_conn")).build());
            }
            return;
        }
        long lastIntervalTime = PrefStore.getLong(context, "key_scene_interval_time", 0L);
        // The cooldown is set in hours, with a default of 1, and values below 1 are raised to 1. A
        // value of 3 gives 10,800,000 ms.
        int rangeTimeToShow = PropConfig.getInt(context, "out_app_pop_dialog.prop", "out_app_dialog_range_time", 1);
        if (rangeTimeToShow < 1) {
            rangeTimeToShow = 1;
        }

        // 两次弹窗的最小间隔时间
        long intervalTime = (long) rangeTimeToShow * 60 * 60 * 1000;
        long interval = now - lastIntervalTime;
        // A negative interval, from a clock set back, does not block.
        if (interval < intervalTime && interval >= 0) {
            return;
        }

        // The order sets priority. Each helper writes key_scene_interval_time after calling
        // showSceneDialog, so the first scene that qualifies starts the shared cooldown for all of
        // them.
        if (showRubbishScene(context, now)) {
            return;
        }
        if (showAntiScene(context, now)) {
            return;
        }
        if (showBoostScene(context, now)) {
            return;
        }
        if (showCpuScene(context, now)) {
            return;
        }
        if (showSavePowerScene(context, from, now)) {
            return;
        }
    }

    /**
     * Needs the switch on, its own cooldown passed or the clock set back, a battery level at or
     * below out_charge_rate (default 30) and a from-code other than 100. The cooldown defaults to
     * 24 hours, and values below 1 fall back to 24 rather than 1.
     */
    private static boolean showSavePowerScene(Context context, int from, long now) {
        int rangeTimeToShowSavePower = PropConfig.getInt(context, "out_app_pop_dialog.prop", "save_power_dialog_range_time", 24);
        if (rangeTimeToShowSavePower < 1) {
            rangeTimeToShowSavePower = 24;
        }

        long intervalTime = (long) rangeTimeToShowSavePower * 60 * 60 * 1000;
        long lastIntervalTime = PrefStore.getLong(context, "key_scene_out_save_power_time", 0L);
        boolean canShow = false;
        long interval = now - lastIntervalTime;
        if (interval >= intervalTime || interval < 0) {
            canShow = true;
        }
        boolean bEnableSavePower = isSavePowerEnabled(context);
        // Because && stops at the first false, battery info is read only when the switch is on and
        // the cooldown allows.
        if (bEnableSavePower && canShow
                && BatteryUtils.getBatteryInfo(context).level <= PropConfig.getInt(context, "out_app_pop_dialog.prop", "out_charge_rate", 30)
                && 100 != from) {
            showSceneDialog(context, SceneModel.builder().setKey("key_scene_savepower").setTitle(context.getString(R.string.out_power_title)).setButtonText(context.getString(R.string.one_step_clean)).setIntent(SceneHelper.getInstance().getBatteryIntent("key_scene_savepower")).build());
            // Writes both the shared cooldown and this scene's own timestamp.
            PrefStore.putLong(context, "key_scene_interval_time", now);
            PrefStore.putLong(context, "key_scene_out_save_power_time", now);
            return true;
        }
        return false;
    }

    private static boolean showCpuScene(Context context, long now) {
        // The temperature is read on every call, before the switch is checked.
        int temp = SceneHelper.getInstance().getCpuTemperature(context);
        int rangeTimeToShowCpu = PropConfig.getInt(context, "out_app_pop_dialog.prop", "out_cpu_range_time", 24);
        long lastIntervalTime = PrefStore.getLong(context, "key_scene_last_cpu_time", 0L);
        int toCompareTemp = PropConfig.getInt(context, "out_app_pop_dialog.prop", "out_phone_tmp", 35);
        boolean bEnableCpu = isCpuEnabled(context);
        // The cooldown here is neither clamped nor checked for a negative interval. A value of 0
        // or less removes it, and a clock set back blocks until time passes the stored value. With
        // the defaults, a reading of 40 is at least 35, so the scene shows if 86,400,000 ms have
        // passed.
        if (bEnableCpu && temp >= toCompareTemp && (now - lastIntervalTime >= (long) rangeTimeToShowCpu * 60 * 60 * 1000)) {
            // The current temperature goes into the title as text.
            showSceneDialog(context, SceneModel.builder().setKey("key_scene_cpu").setTitle(context.getString(R.string.out_cpu_title, String.valueOf(temp))).setButtonText(context.getString(R.string.one_step_cool)).setIntent(SceneHelper.getInstance().getCpuCoolIntent("key_scene_cpu")).build());
            PrefStore.putLong(context, "key_scene_interval_time", now);
            PrefStore.putLong(context, "key_scene_last_cpu_time", now);
            return true;
        }
        return false;
    }

    private static boolean showBoostScene(Context context, long now) {
        int rangeTimeNeedToShow2 = PropConfig.getInt(context, "out_app_pop_dialog.prop", "out_ram_boost_range_time", 24);
        long lastIntervalTime2 = PrefStore.getLong(context, "key_scene_last_boost_time", 0L);
        boolean bEnableBoost = isBoosterEnabled(context);
        // Memory usage is measured only after the switch and the cooldown pass. Like the CPU
        // scene, this cooldown has no clamp and no negative-interval case.
        if (bEnableBoost && (now - lastIntervalTime2 >= (long) rangeTimeNeedToShow2 * 60 * 60 * 1000)) {
            // Usage is rounded to a whole number before the comparison, so 69.6 becomes 70 and
            // meets the default threshold.
            float percent = Math.round(SceneHelper.getInstance().getMemoryUsagePercent(context));
            int percent_setting = PropConfig.getInt(context, "out_app_pop_dialog.prop", "out_ram_boost_rate", 70);
            // Thresholds below 20 fall back to 70. A reading above 100 is rejected by the check
            // that follows.
            if (percent_setting < 20) {
                percent_setting = 70;
            }
            if (percent >= percent_setting && percent <= 100) {
                showSceneDialog(context, SceneModel.builder().setKey("key_scene_mem_speed").setTitle(context.getString(R.string.scene_ram_left)).setButtonText(context.getString(R.string.string_setting_list_item_one_tab_boost)).setIntent(SceneHelper.getInstance().getBoostIntent(context, "key_scene_mem_speed")).setValue((Object) "High").build());
                PrefStore.putLong(context, "key_scene_interval_time", now);
                PrefStore.putLong(context, "key_scene_last_boost_time", now);
                return true;
            }
        }
        return false;
    }

    private static boolean showAntiScene(Context context, long now) {
        // The cooldown defaults to 48 hours, and values below 1 fall back to 48.
        int rangeTimeNeedToShow3 = PropConfig.getInt(context, "out_app_pop_dialog.prop", "out_anti_range_time", 48);
        if (rangeTimeNeedToShow3 < 1) {
            rangeTimeNeedToShow3 = 48;
        }
        long lastIntervalTime3 = PrefStore.getLong(context, "key_scene_last_anti_time", 0L);
        long lastScanTime = ScanStatus.getLastScanTime();
        int virusStatus = ScanStatus.getVirusStatus(context);
        // Scan age is a whole number of days, so it can only meet the hour setting in 24-hour
        // steps.
        int scanTimeDistance = TimeUtils.getDaysBetween(lastScanTime, System.currentTimeMillis());
        int scanTimeDistance_setting = PropConfig.getInt(context, "out_app_pop_dialog.prop", "out_anti_no_scan_time", 72);
        if (scanTimeDistance_setting < 1) {
            scanTimeDistance_setting = 72;
        }
        boolean bEnableAnti = isAntiEnabled(context);
        long antiMsec = (long) scanTimeDistance * 24 * 60 * 60 * 1000;
        long antiRangeMsec = (long) rangeTimeNeedToShow3 * 60 * 60 * 1000;
        // Needs a virus status of exactly 6, the switch on, the cooldown passed, and scan age in
        // ms at least the hour setting in ms. With the default 72 hours, an age of 2 days
        // (172,800,000) fails and 3 days (259,200,000) passes.
        if (6 == virusStatus && bEnableAnti && (now - lastIntervalTime3 >= antiRangeMsec) && antiMsec >= (long) scanTimeDistance_setting * 60 * 60 * 1000) {
            // The title shows the number of days since the last scan.
            String str = context.getString(R.string.out_anti_title, String.valueOf(scanTimeDistance));
            showSceneDialog(context, SceneModel.builder().setKey("key_scene_anti").setTitle(str).setButtonText(context.getString(R.string.right_now_scan)).setSubTitle(context.getString(R.string.string_cancel)).setIntent(SceneHelper.getInstance().getAntiVirusIntent("key_scene_anti")).build());
            PrefStore.putLong(context, "key_scene_interval_time", now);
            PrefStore.putLong(context, "key_scene_last_anti_time", now);
            return true;
        }
        return false;
    }

    private static boolean showRubbishScene(Context context, long now) {
        long lastIntervalTime4 = PrefStore.getLong(context, "key_scene_last_rubbish_time", 0L);
        // Storage usage is read on every call, even when the scene is disabled.
        long[] m = getStorageUsage(context.getApplicationContext());
        int rangeTimeNeedToShow4 = PropConfig.getInt(context, "out_app_pop_dialog.prop", "out_rubbish_range_time", 1);
        if (rangeTimeNeedToShow4 < 1) {
            rangeTimeNeedToShow4 = 1;
        }
        int rubbishPercenReq = PropConfig.getInt(context, "out_app_pop_dialog.prop", "out_rubbish_rate", 70);
        // The local variable shares its name with the method isRubbishEnabled. Java tells them
        // apart, so the final call here is the method. The m[1] > 0 check avoids dividing by zero
        // when no size was found: with 80 of 100 units used, 80% meets the default 70.
        boolean isRubbishEnabled = m[1] > 0 && ((double) m[0] / (double) m[1]) * 100 >= rubbishPercenReq && isRubbishEnabled(context);
        // The cooldown is in hours, with values below 1 raised to 1, and a clock set back lets the
        // scene show.
        if (isRubbishEnabled && (now - lastIntervalTime4 >= (long) rangeTimeNeedToShow4 * 60 * 60 * 1000 || (now - lastIntervalTime4) < 0)) {
            showSceneDialog(context, SceneModel.builder().setKey("key_scene_rubbish").setTitle(context.getString(R.string.out_rubbish_title)).setButtonText(context.getString(R.string.one_step_clean)).setSubTitle(context.getString(R.string.string_cancel)).setIntent(SceneHelper.getInstance().getCleanIntent("key_scene_rubbish")).build());
            PrefStore.putLong(context, "key_scene_interval_time", now);
            PrefStore.putLong(context, "key_scene_last_rubbish_time", now);
            return true;
        }
        return false;
    }

    public static boolean dialogShowing;

    enum FROM {
        POWER_CONNECT,
        SCREEN_ON,
        HOME;
    }

    /**
     * Stores the user's choice for the RAM boost scene. isBoosterEnabled treats 1 as on, -1 as
     * unset and any other value as off.
     */
    public static void setBoosterOpen(Context context, int booster) {
        PrefStore.putInt(context, "key_dialog_booster_open", booster);
    }

    public static int getBoosterOpen(Context context) {
        // Returns -1 when the user never chose, which makes the matching check fall back to the
        // config flag.
        return PrefStore.getInt(context, "key_dialog_booster_open", -1);
    }

    public static void setCpuShowOpen(Context context, int booster) {
        PrefStore.putInt(context, "key_cpu_show_open", booster);
    }

    public static int getCpuShowOpen(Context context) {
        return PrefStore.getInt(context, "key_cpu_show_open", -1);
    }

    public static void setBatteryOpen(Context context, int booster) {
        PrefStore.putInt(context, "key_dialog_battery_open", booster);
    }

    public static int getBatteryOpen(Context context) {
        return PrefStore.getInt(context, "key_dialog_battery_open", -1);
    }

    public static int getRubbishShowOpen(Context context) {
        return PrefStore.getInt(context, "key_rubbish_show_open", -1);
    }

    public static void setRubbishShowOpen(Context context, int booster) {
        PrefStore.putInt(context, "key_rubbish_show_open", booster);
    }

    public static int getAntiShowOpen(Context context) {
        return PrefStore.getInt(context, "key_anti_show_open", -1);
    }

    public static void setAntiShowOpen(Context context, int booster) {
        PrefStore.putInt(context, "key_anti_show_open", booster);
    }

    /**
     * Stored as a boolean rather than the int pattern used by the scene switches, and it reads
     * back false when unset.
     */
    public static void setClipboardCleanOperation(Context context, boolean clean) {
        PrefStore.putBoolean(context, "key_clipboard_clean_operation", clean);
    }
    public static boolean getClipboardCleanOperation(Context context) {
        return PrefStore.getBoolean(context, "key_clipboard_clean_operation", false);
    }

    /**
     * A user choice overrides the config. If the user chose 0 and the config says 1, the scene is
     * off; if the choice is unset (-1) and the config says 1, it is on.
     */
    public static boolean isSavePowerEnabled(Context context) {
        boolean bEnableSavePower = false;
        int showSavePower = PropConfig.getInt(context, "out_app_pop_dialog.prop", "save_power_dialog_enable", 0);
        int savePowerUserChoice = getBatteryOpen(context);
        if (savePowerUserChoice == -1) {
            bEnableSavePower = showSavePower == 1;
        } else {
            bEnableSavePower = (savePowerUserChoice == 1);
        }
        return bEnableSavePower;
    }

    public static boolean isRubbishEnabled(Context context) {
        boolean bEnableRubbish = false;
        // Follows the same rule as isSavePowerEnabled, with the config read through the
        // application context.
        int showRubbishSettings = PropConfig.getInt(context.getApplicationContext(), "out_app_pop_dialog.prop", "out_rubbish_enable", 0);
        int showRubbishUserChoice = getRubbishShowOpen(context);
        if (showRubbishUserChoice == -1) {
            bEnableRubbish = showRubbishSettings == 1;
        } else {
            bEnableRubbish = showRubbishUserChoice == 1;
        }
        return bEnableRubbish;
    }

    public static boolean isAntiEnabled(Context context) {
        boolean bEnableAnti = false;
        int showAntiSettings = PropConfig.getInt(context.getApplicationContext(), "out_app_pop_dialog.prop", "out_anti_enable", 0);
        int showAntiUserChoice = getAntiShowOpen(context);
        if (showAntiUserChoice == -1) {
            bEnableAnti = showAntiSettings == 1;
        } else {
            bEnableAnti = showAntiUserChoice == 1;
        }
        return bEnableAnti;
    }

    public static boolean isBoosterEnabled(Context context) {
        boolean bEnableBoost = false;
        int showboosterSettings = PropConfig.getInt(context.getApplicationContext(), "out_app_pop_dialog.prop", "out_ram_booster_enable", 0);
        int showboosterUserChoice = getBoosterOpen(context);
        if (showboosterUserChoice == -1) {
            bEnableBoost = showboosterSettings == 1;
        } else {
            bEnableBoost = showboosterUserChoice == 1;
        }
        return bEnableBoost;
    }

    public static boolean isCpuEnabled(Context context) {
        boolean bEnableCpu = false;
        int showCpuSettings = PropConfig.getInt(context.getApplicationContext(), "out_app_pop_dialog.prop", "out_cpu_enable", 0);
        int showCpuUserChoice = getCpuShowOpen(context);
        if (showCpuUserChoice == -1) {
            bEnableCpu = showCpuSettings == 1;
        } else {
            bEnableCpu = showCpuUserChoice == 1;
        }
        return bEnableCpu;
    }

    public static boolean isUninstallEnabled(Context context) {
        boolean bEnableUninstall = false;
        // The config flag for uninstall is "is_show_uninstall_pop_dialog", and the user choice is
        // stored under "key_uninstall_show_open".
        int showUninstalSettings = PropConfig.getInt(context.getApplicationContext(), "out_app_pop_dialog.prop", "is_show_uninstall_pop_dialog", 0);
        int showUninstalUserChoice = getUninstallShowOpen(context);
        if (showUninstalUserChoice == -1) {
            bEnableUninstall = showUninstalSettings == 1;
        } else {
            bEnableUninstall = showUninstalUserChoice == 1;
        }
        return bEnableUninstall;
    }

    public static boolean isPowerConnEnabled(Context context) {
        boolean bEnablePowerConn = false;
        // The power-connect switch combines "out_show_power_con_pop_dialog" with the choice stored
        // under "key_power_conn_show_open", the user choice winning when set.
        int showPowerConnSettings = PropConfig.getInt(context.getApplicationContext(), "out_app_pop_dialog.prop", "out_show_power_con_pop_dialog", 0);
        int showPowerConnUserChoice = getPowerConnShowOpen(context);
        if (showPowerConnUserChoice == -1) {
            bEnablePowerConn = showPowerConnSettings == 1;
        } else {
            bEnablePowerConn = showPowerConnUserChoice == 1;
        }
        return bEnablePowerConn;
    }
    public static void setUninstallShowOpen(Context context, int booster) {
        PrefStore.putInt(context, "key_uninstall_show_open", booster);
    }

    public static int getUninstallShowOpen(Context context) {
        return PrefStore.getInt(context, "key_uninstall_show_open", -1);
    }

    public static void setPowerConnShowOpen(Context context, int booster) {
        PrefStore.putInt(context, "key_power_conn_show_open", booster);
    }

    public static int getPowerConnShowOpen(Context context) {
        return PrefStore.getInt(context, "key_power_conn_show_open", -1);
    }
    /**
     * Returns {used bytes, total bytes} of the internal storage.
     */
    public static long[] getStorageUsage(Context context) {
        final List<StorageUtils.StorageInfo> storagelist = StorageUtils.getStorageList(context);
        long used = 0;
        long total = 0;
        // A null or empty list returns {0, 0}, and showRubbishScene then skips through its m[1] >
        // 0 check.
        if (storagelist != null && !storagelist.isEmpty()) {
            // 计算总容量
            for (StorageUtils.StorageInfo item : storagelist) {
                // Only entries of type 1 count. Each one re-queries internal storage, so several
                // such entries just repeat the same result.
                if (item.type == 1) {
                    StorageUtils.StorageInfo internal = null;
                    // A failing lookup is swallowed and leaves internal null, so used and total
                    // keep their earlier values.
                    try {
                        internal = StorageUtils.getInternalStorage(context);
                    } catch (Exception ignored) {
                    }
                    if (internal != null && internal.space != null) {
                        // Below Android 8.0, the total comes from the storage path; from 8.0 on,
                        // it comes from the context.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            total = StorageSizeUtils.getTotalSize(internal.space.path);
                        } else {
                            total = StorageSizeUtils.getTotalSize(context);
                        }
                        // Used space is total minus the free space reported for internal storage.
                        // A 128 GB total with 40 GB free gives 88 GB used.
                        used = total - internal.space.free;
                    }
                }
            }
        }

        return new long[]{used, total};
    }
}
