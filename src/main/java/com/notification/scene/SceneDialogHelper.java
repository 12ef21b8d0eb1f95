/*
 * Decides when to show "scene" prompts outside the app and sends each one as an intent with action
 * <package>.action.SEND_NOTIFICATION_SCENES through ActivityRestarter. Timing state lives in
 * PrefsHelper2 under per-scene time keys plus the shared key_scene_interval_time, and thresholds
 * come from AdFrequencyConfig's "out_app_pop_dialog.prop". Every on/off switch pairs a remote
 * value with a local override, where -1 means "follow remote". tryShowPopDialog is the main entry:
 * global gates, then the uninstall prompt, a launcher check, then rubbish, antivirus, RAM, CPU and
 * save-power in priority order until one sends, while operations 100 and 101 go to the charging
 * prompt. showNotificationScenes runs a separate schedule that sends the notification-cleaning
 * prompt at most three times.
 */
package com.notification.scene;

import com.renbetor.studio.cleaner.R;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;

import clov.ActivityRestarter;
import clov.AdFrequencyConfig;
import clov.BatteryStatus;
import clov.DayCalculator;
import clov.DeviceStateChecker;
import clov.FileSizeFormatter;
import clov.LauncherAppChecker;
import clov.NotificationAccessChecker;
import clov.NotificationInfo;
import clov.PathDisplayFormatter;
import clov.PrefsHelper2;
import clov.ScanTargets;
import clov.VirusScanHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class SceneDialogHelper {

    public static boolean enabled;

    /**
     * Keeps its send count under sts_key_scene_nc and its last-send time under sti_key_scene_nc.
     * Count and time are written only when sendSceneNotification returns true, so a prompt that
     * its key filter blocks is retried on later calls.
     */
    public static void showNotificationScenes(Context context) {
        String key = "key_scene_nc";
        String ckey = toStatusKey(key);
        int count = PrefsHelper2.getInt(context, ckey, 0);
        // Three successful sends (count 3) end this prompt for good.
        if (count > 2) {
            return;
        }

        long currentTime = System.currentTimeMillis();

        String timeKey = toIntervalKey(key);
        long lastTime = PrefsHelper2.getLong(context, timeKey, 0L);
        // The first call seeds the time with now, so the three-day wait starts then and mills is 0
        // on that call.
        if (lastTime <= 0L) {
            PrefsHelper2.putLong(context, timeKey, currentTime);
            lastTime = currentTime;
        }

        // This check comes after the seeding, so the clock starts even while the provider reports
        // the prompt as dismissed.
        if (NotificationScheduler.getIntentProvider().isDismissed(context)) {
            return;
        }

        long mills = currentTime - lastTime;
        if (count == 0 && mills >= DateUtils.DAY_IN_MILLIS * 3) {
            if (sendSceneNotification(context, NotificationInfo.builder()
                    .key(key)
                    .bigTitle(context.getString(R.string.string_more_notification_disturb))
                    .subTitle(context.getString(R.string.string_notification_clean_intro))
                    .buttonText(context.getString(R.string.string_boost_dialog_btn_clean))
                    .intent(NotificationScheduler.getIntentProvider().createCustomIntent(context, key))
                    .build())) {
                PrefsHelper2.putInt(context, ckey, count + 1);
                PrefsHelper2.putLong(context, timeKey, currentTime);
            }
            // The count-0 path always returns here, so a fresh install never reaches the later
            // repeat block in the same call.
            return;
        } else {
            // A negative elapsed time means the clock is now earlier than the stored time; the
            // prompt is sent at once and the time is stored again. This covers count 0 and counts
            // 1–2 alike.
            if (mills < 0) {
                if (sendSceneNotification(context, NotificationInfo.builder()
                        .key(key)
                        .bigTitle(context.getString(R.string.string_more_notification_disturb))
                        .subTitle(context.getString(R.string.string_notification_clean_intro))
                        .buttonText(context.getString(R.string.string_boost_dialog_btn_clean))
                        .intent(NotificationScheduler.getIntentProvider().createCustomIntent(context, key))
                        .build())) {
                    PrefsHelper2.putInt(context, ckey, count + 1);
                    PrefsHelper2.putLong(context, timeKey, currentTime);
                }
            }
        }
        // Example: first send on day 3 (count 1), second on day 5 or later, third on day 7 or
        // later. Count 3 then stops at the top check.
        if(count > 0 && count < 3){
            // Uses the count and mills read at the start of the call, so a send in the branch
            // above cannot trigger a second send here; a negative mills also fails this test.
            if (mills >= DateUtils.DAY_IN_MILLIS*2){
                if (sendSceneNotification(context, NotificationInfo.builder()
                        .key(key)
                        .bigTitle(context.getString(R.string.string_more_notification_disturb))
                        .subTitle(context.getString(R.string.string_notification_clean_intro))
                        .buttonText(context.getString(R.string.string_boost_dialog_btn_clean))
                        .intent(NotificationScheduler.getIntentProvider().createCustomIntent(context, key))
                        .build())) {
                    PrefsHelper2.putInt(context, ckey, count + 1);
                    PrefsHelper2.putLong(context, timeKey, currentTime);
                }
            }
        }

    }

    /**
     * The "sts_" and "sti_" prefixes keep a key's counter and time apart in PrefsHelper2.
     */
    private static String toStatusKey(String key) {
        return "sts_" + key;
    }

    private static String toIntervalKey(String key) {
        // For "key_scene_nc" the two keys are "sts_key_scene_nc" and "sti_key_scene_nc".
        return "sti_" + key;
    }
    /**
     * A null allowed-key set means no filtering, so every key passes. The return value reflects
     * only that filter: it is true even when the display mode is neither 1 nor 2 and nothing is
     * launched.
     */
    public static boolean sendSceneNotification(Context context, NotificationInfo info) {
        HashSet<String> keys = NotificationAccessChecker.getAllowedKeys(context);
        if (keys == null || keys.contains(info.key)) {
            Intent intent = new Intent();
            intent.setAction(context.getPackageName() + ".action.SEND_NOTIFICATION_SCENES");
            // Action and package both use this app's own package name, which keeps the intent
            // inside the app.
            intent.setPackage(context.getPackageName());
            intent.putExtra("key", info.key);
            intent.putExtra("bigTitle", info.bigTitle);
            intent.putExtra("subTitle", info.subTitle);
            intent.putExtra("buttonText", info.buttonText);
            intent.putExtra("unit", info.unit);
            // value is always sent as text, so an int operation such as 100 arrives as "100".
            intent.putExtra("value", String.valueOf(info.value));
            intent.putExtra("appName", context.getString(R.string.string_app_name));
            if (info.intent != null && info.intent.getComponent() != null
                    && !TextUtils.isEmpty(info.intent.getComponent().getClassName())) {
                intent.putExtra("deepLink", "vision://" + context.getPackageName() + "?class_name=" + info.intent.getComponent().getClassName());
                intent.putExtra("class_name", info.intent.getComponent().getClassName());
            }

            int displayMode = NotificationAccessChecker.getDisplayMode(context);
            // Mode 1 adds FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is
            // started from a non-activity context. Mode 2 launches without it, and any other mode
            // launches nothing.
            if (displayMode == 1) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityRestarter.launchDelayed(context, intent);
            } else if (displayMode == 2) {
                ActivityRestarter.launchDelayed(context, intent);
            }
            return true;
        }
        return false;
    }

    /**
     * Gates in order: master switch equal to 1, device not busy, not locked, then, unless forced,
     * the provider must allow popups.
     */
    public static void tryShowPopDialog(final Context context, int operation, boolean isForce, String packageName) {
        // The remote default is 0, so a missing config value turns off every prompt reached
        // through this method.
        int openType = AdFrequencyConfig.getInt(context, "out_app_pop_dialog.prop", "out_app_dialog_all_enable", 0);
        if (1 != openType) {
            return;
        }
        if (DeviceStateChecker.getInstance(context.getApplicationContext()).isBusy()) {
            return;
        }

        if (DeviceStateChecker.getInstance(context.getApplicationContext()).isLocked()) {
            return;
        }

        if (!isForce && !NotificationScheduler.getIntentProvider().isPopupAllowed(context)) {
            return;
        }


        // 卸载弹窗独立控制开关
        if (isUninstallDialogEnabled(context) && !TextUtils.isEmpty(packageName)) {
            // Math.random() gives a value in [0, 1), so d is below 10,000,000.
            // FileSizeFormatter.formatParts splits it into a number and a unit, which fill the
            // second argument of the description.
            double d = Math.random() * 10 * 1000 * 1000;
            String[] formats = FileSizeFormatter.formatParts((long) d);
            String number = formats[0];
            String unit = formats[1];
            String content = String.format(Locale.US, context.getString(R.string.unintall_dialog_rubbish_size_des), "", number + unit);
            sendSceneNotification(context, NotificationInfo.builder()
                    .key("key_scene_uninstall")
                    .bigTitle(
                            content
                    )
                    .buttonText(context.getString(R.string.string_clean_right_now))
                    .intent(NotificationScheduler.getIntentProvider().createCleanIntent("key_scene_uninstall"))
                    .value(packageName)
                    .build());
            // Returns even if sending fails, so when this switch is on and a package name is
            // given, no other prompt runs in the same call. This branch also comes before the
            // launcher check.
            return;
        }
        // 外部控制：非1时必须在桌面弹出
        int onlyOnDesk = AdFrequencyConfig.getInt(context, "out_app_pop_dialog.prop", "out_no_need_on_desk", 0);
        if (onlyOnDesk != 1) {
            // A new checker is made on each call, and the application context is passed to it.
            LauncherAppChecker checker = new LauncherAppChecker();
            if (!checker.isLauncherForeground(context.getApplicationContext())) {
                return;
            }
        }
        long currentTime = System.currentTimeMillis();
        // Read before branching but only used for operations 100 and 101.
        boolean isUpdate = isPowerConnDialogEnabled(context);
        if (!(100 == operation || 101 == operation)) {

            // Every timed prompt below writes this shared key when it sends, so a send from any of
            // them restarts the common wait.
            long lastTime = PrefsHelper2.getLong(context, "key_scene_interval_time", 0l);

            // 优先显示垃圾清理

            long rubbishRangeTime = AdFrequencyConfig.getInt(context, "out_app_pop_dialog.prop", "out_app_dialog_range_time", 1);
            long millis = currentTime - lastTime;
            if (millis >= 60 * 60 * 1000 * (rubbishRangeTime >= 1 ? rubbishRangeTime : 1)|| millis < 0) {

                // The order sets the priority. Each helper returns true only when it sent a
                // prompt, and the first true ends the call.
                if (tryShowRubbishDialog(context, currentTime)) {
                    return;
                }
                if (tryShowAntiVirusDialog(context, currentTime)) {
                    return;
                }
                if (tryShowRamBoostDialog(context, currentTime)) {
                    return;
                }
                if (tryShowCpuDialog(context, currentTime)) {
                    return;
                }
                if (tryShowSavePowerDialog(context, operation, currentTime)) {
                    return;
                }
            }
        } else if (isUpdate) {
            // The charging prompt checks no stored times. It runs only for operation 100 or 101
            // with its switch on, and it carries the operation as its value.
            sendSceneNotification(context, NotificationInfo.builder()
                    .key("key_scene_power_conn")
                    .buttonText(context.getString(R.string.charge_speed))
                    .value(operation)
                    .intent(NotificationScheduler.getIntentProvider().createPowerIntent("key_scene_power_conn"))
                    .build());
        }
    }

    private static boolean tryShowSavePowerDialog(Context context, int operation, long currentTime) {
        // The range is in hours, and values below 1 become 24. With 24 the wait is 86,400,000 ms.
        // Multiplying by 1000L keeps the math in long.
        int result = AdFrequencyConfig.getInt(context, "out_app_pop_dialog.prop", "save_power_dialog_range_time", 24);
        if (result < 1) {
            result = 24;
        }
        long lastTime = PrefsHelper2.getLong(context, "key_scene_out_save_power_time", 0l);
        long t = currentTime - lastTime;
        boolean b = t >= 60 * 60 * 1000L * result;
        //开关;时间轮换；电量;充电状态;
        if (isSavePowerDialogEnabled(context) && (b || t < 0) && BatteryStatus.get(context).level <= AdFrequencyConfig.getInt(context, "out_app_pop_dialog.prop", "out_charge_rate", 30) && 100 != operation) {
            sendSceneNotification(context, NotificationInfo.builder()
                    .key("key_scene_savepower")
                    .bigTitle(context.getString(R.string.out_power_title))
                    .buttonText(context.getString(R.string.one_step_clean))
                    .intent(NotificationScheduler.getIntentProvider().createPowerIntent("key_scene_savepower"))
                    .build());
            PrefsHelper2.putLong(context, "key_scene_interval_time", currentTime);
            PrefsHelper2.putLong(context, "key_scene_out_save_power_time", currentTime);
            return true;
        }
        return false;
    }


    // 5、CPU温度：
    // 1) 温度不低于out_phone_tmp（默认35度）
    // 3) 时间频率：间隔out_cpu_range_time小时（默认24小时）
    // 4) 按钮 ：一键降温
    private static boolean tryShowCpuDialog(Context context, long currentTime) {
        // The provider's scene count is compared with the out_phone_tmp threshold (default 35) and
        // also printed in the title.
        int count = NotificationScheduler.getIntentProvider().getSceneCount(context);
        long times = AdFrequencyConfig.getInt(context, "out_app_pop_dialog.prop", "out_cpu_range_time", 24);
        long lastTime = PrefsHelper2.getLong(context, "key_scene_last_cpu_time", 0l);
        int cpuTemp = AdFrequencyConfig.getInt(context, "out_app_pop_dialog.prop", "out_phone_tmp", 35);
        // times is a long, so the hour product does not overflow. Unlike the rubbish and
        // save-power checks, a negative elapsed time does not pass here, and a configured value of
        // 0 removes the wait entirely.
        if (isCpuEnabled(context) && count >= cpuTemp && currentTime - lastTime >= 60 * 60 * 1000 * times) {
            sendSceneNotification(context, NotificationInfo.builder()
                    .key("key_scene_cpu")
                    .bigTitle(context.getString(R.string.out_cpu_title, String.valueOf(count)))
                    .buttonText(context.getString(R.string.one_step_cool))
                    .intent(NotificationScheduler.getIntentProvider().createRubbishIntent("key_scene_cpu"))
                    .build());
            PrefsHelper2.putLong(context, "key_scene_interval_time", currentTime);
            PrefsHelper2.putLong(context, "key_scene_last_cpu_time", currentTime);
            return true;
        }
        return false;
    }


    // 4、运存：
    // 1) 运存占用不低于out_ram_boost_rate（默认70%）
    // 3) 时间频率：间隔out_ram_boost_range_time小时（默认24小时）
    // 4) 按钮 ：一键加速
    private static boolean tryShowRamBoostDialog(Context context, long currentTime) {
        int times = AdFrequencyConfig.getInt(context, "out_app_pop_dialog.prop", "out_ram_boost_range_time", 24);
        long lastTime = PrefsHelper2.getLong(context, "key_scene_last_boost_time", 0l);
        // The time and switch checks come first, so the provider's ratio is read only when a
        // prompt is possible. A configured value of 0 removes the wait.
        if (isRamBoosterEnabled(context) && currentTime - lastTime >= 60 * 60 * 1000L * times) {
            float ratio = NotificationScheduler.getIntentProvider().getRatio(context);
            // Rounds to the nearest whole number: a ratio of 69.5 gives 70, which meets the
            // default threshold of 70.
            int value = Math.round(ratio);
            int usingRatio = AdFrequencyConfig.getInt(context, "out_app_pop_dialog.prop", "out_ram_boost_rate", 70);
            // Thresholds below 20 fall back to 70, and values above 100 never match, so the ratio
            // is treated as a 0–100 percentage.
            int useRatio = usingRatio >= 20 ? usingRatio : 70;
            if (value >= useRatio && value <= 100) {
                sendSceneNotification(context, NotificationInfo.builder()
                        .key("key_scene_mem_speed")
                        .bigTitle(context.getString(R.string.scene_ram_left))
                        .buttonText(context.getString(R.string.string_setting_list_item_one_tab_boost))
                        .intent(NotificationScheduler.getIntentProvider().createBroadcastIntent(context, "key_scene_mem_speed"))
                        .value("High")
                        .build());

                PrefsHelper2.putLong(context, "key_scene_interval_time", currentTime);
                PrefsHelper2.putLong(context, "key_scene_last_boost_time", currentTime);
                return true;

            }
        }
        return false;

    }


    // 3、扫描频率：
    // 1) 超过out_anti_no_scan_time小时（默认72小时）未做扫描
    // 3) 时间频率：间隔out_anti_range_time小时（默认48小时）
    // 4) 按钮 ：立即扫描
    private static boolean tryShowAntiVirusDialog(Context context, long currentTime) {
        int times = AdFrequencyConfig.getInt(context, "out_app_pop_dialog.prop", "out_anti_range_time", 48);
        long lastTime = PrefsHelper2.getLong(context, "key_scene_last_anti_time", 0l);
        // Ranges below 1 fall back to 48 hours.
        int length = times >= 1 ? times : 48;
        //最近一次扫描时间之差.
        long lastScanTime = VirusScanHelper.lastScanTime();
        int count = VirusScanHelper.scanState(context);
        // Whole days since the last scan; the test below multiplies them by 24 to compare in
        // hours.
        int x = DayCalculator.daysBetween(lastScanTime, System.currentTimeMillis());
        //未扫描提醒阈值（小时）.
        int time = AdFrequencyConfig.getInt(context, "out_app_pop_dialog.prop", "out_anti_no_scan_time", 72);
        int timeLength = time >= 1 ? time : 72;
        // The prompt is sent only when scanState returns 6. With the default of 72 hours, 3 days
        // (72) qualify and 2 days (48) do not.
        if (6 == count && isAntiEnabled(context) && currentTime - lastTime >= 60 * 60 * 1000L * length && x * 24 >= timeLength) {
            sendSceneNotification(context, NotificationInfo.builder()
                    .key("key_scene_anti")
                    .bigTitle(context.getString(R.string.out_anti_title, String.valueOf(x)))
                    .buttonText(context.getString(R.string.right_now_scan))
                    .subTitle(context.getString(R.string.string_cancel))
                    .intent(NotificationScheduler.getIntentProvider().createKeyIntent("key_scene_anti"))
                    .build());
            PrefsHelper2.putLong(context, "key_scene_interval_time", currentTime);
            PrefsHelper2.putLong(context, "key_scene_last_anti_time", currentTime);
            return true;

        }
        return false;
    }

    // 2、垃圾：
    // 1) 使用空间不低于out_rubbish_rate（默认70%）
    // 2）展示频率：最高
    // 3）时间频率：默认每小时轮换
    // 4）按钮：一键清理
    private static boolean tryShowRubbishDialog(Context context, long currentTime) {
        long lastTime = PrefsHelper2.getLong(context, "key_scene_last_rubbish_time", 0l);
        Context appContext = context.getApplicationContext();
        long[] sizes = getStorageSizes(appContext);
        int times = AdFrequencyConfig.getInt(context, "out_app_pop_dialog.prop", "out_rubbish_range_time", 1);
        long length = times >= 1 ? times : 1;
        long rubbishFullSace = AdFrequencyConfig.getInt(context, "out_app_pop_dialog.prop", "out_rubbish_rate", 70);
        // Computed before the zero check, but floating-point division by zero gives NaN or
        // Infinity rather than throwing, and the sizes[1] > 0 test below rejects that case. For
        // example, 45 of 64 units gives about 70.3, which meets the default of 70.
        double result = (double) sizes[0] / sizes[1] * 100;
        if (sizes[1] > 0 && result >= rubbishFullSace && isRubbishEnabled(context)) {
            // length is a long, so the hour product is computed in long; a negative elapsed time
            // also passes.
            if (currentTime - lastTime >= 60 * 60 * 1000 * length || currentTime - lastTime < 0) {
                sendSceneNotification(context, NotificationInfo.builder()
                        .key("key_scene_rubbish")
                        .bigTitle(context.getString(R.string.out_rubbish_title))
                        .buttonText(context.getString(R.string.one_step_clean))
                        .subTitle(context.getString(R.string.string_cancel))
                        .intent(NotificationScheduler.getIntentProvider().createCleanIntent("key_scene_rubbish"))
                        .build());
                PrefsHelper2.putLong(context, "key_scene_interval_time", currentTime);
                PrefsHelper2.putLong(context, "key_scene_last_rubbish_time", currentTime);
                return true;
            }
        }
        return false;
    }

    // 加速弹窗投放开关
    public static void setBoosterDialogOpen(Context context, int open) {
        // Local override for the RAM prompt: 1 turns it on, another value turns it off, and -1
        // (the default when nothing is stored) defers to remote config.
        PrefsHelper2.putInt(context, "key_dialog_booster_open", open);
    }

    public static int getBoosterDialogOpen(Context context) {
        return PrefsHelper2.getInt(context, "key_dialog_booster_open", -1);
    }

    // CPU弹窗投放开关
    public static void setCpuShowOpen(Context context, int open) {
        // Local override for the CPU prompt, with the same 1 / other / -1 meaning.
        PrefsHelper2.putInt(context, "key_cpu_show_open", open);
    }

    public static int getCpuShowOpen(Context context) {
        return PrefsHelper2.getInt(context, "key_cpu_show_open", -1);
    }

    // 省电弹窗投放开关
    public static void setBatteryDialogOpen(Context context, int open) {
        // Local override for the save-power prompt, read by isSavePowerDialogEnabled.
        PrefsHelper2.putInt(context, "key_dialog_battery_open", open);
    }

    public static int getBatteryDialogOpen(Context context) {
        return PrefsHelper2.getInt(context, "key_dialog_battery_open", -1);
    }

    // 垃圾弹窗投放开关
    public static int getRubbishShowOpen(Context context) {
        // Local override for the rubbish prompt; -1 means nothing is stored yet.
        return PrefsHelper2.getInt(context, "key_rubbish_show_open", -1);
    }

    public static void setRubbishShowOpen(Context context, int open) {
        PrefsHelper2.putInt(context, "key_rubbish_show_open", open);
    }

    // 杀毒弹窗投放开关
    public static int getAntiShowOpen(Context context) {
        return PrefsHelper2.getInt(context, "key_anti_show_open", -1);
    }

    public static void setAntiShowOpen(Context context, int open) {
        // Local override for the antivirus prompt, with the same 1 / other / -1 meaning.
        PrefsHelper2.putInt(context, "key_anti_show_open", open);
    }

    public static void setClipboardCleanOperation(Context context, boolean isOpen) {
        // A plain boolean with default false, not the -1 pattern the other switches use.
        PrefsHelper2.putBoolean(context, "key_clipboard_clean_operation", isOpen);
    }

    public static boolean isClipboardCleanOperation(Context context) {
        return PrefsHelper2.getBoolean(context, "key_clipboard_clean_operation", false);
    }

    public static boolean isSavePowerDialogEnabled(Context context) {
        int adFrequencyOpen = AdFrequencyConfig.getInt(context, "out_app_pop_dialog.prop", "save_power_dialog_enable", 0);
        int localOpen = getBatteryDialogOpen(context);
        // A local value of -1 defers to remote config: local -1 with remote 1 gives true, while
        // local 0 with remote 1 gives false. The other is*Enabled methods follow the same rule.
        if (-1 == localOpen) {
            return 1 == adFrequencyOpen;
        } else {
            return 1 == localOpen;
        }
    }

    public static boolean isRubbishEnabled(Context context) {
        // Reads remote config through the application context, whereas isSavePowerDialogEnabled
        // passes the given context directly.
        int adFrequencyOpen = AdFrequencyConfig.getInt(context.getApplicationContext(), "out_app_pop_dialog.prop", "out_rubbish_enable", 0);
        int localOpen = getRubbishShowOpen(context);
        if (-1 == localOpen) {
            return 1 == adFrequencyOpen;
        } else {
            return 1 == localOpen;
        }
    }

    public static boolean isAntiEnabled(Context context) {
        int adFrequencyOpen = AdFrequencyConfig.getInt(context.getApplicationContext(), "out_app_pop_dialog.prop", "out_anti_enable", 0);
        int localOpen = getAntiShowOpen(context);
        if (-1 == localOpen) {
            return 1 == adFrequencyOpen;
        } else {
            return 1 == localOpen;
        }
    }

    public static boolean isRamBoosterEnabled(Context context) {
        int adFrequencyOpen = AdFrequencyConfig.getInt(context.getApplicationContext(), "out_app_pop_dialog.prop", "out_ram_booster_enable", 0);
        int localOpen = getBoosterDialogOpen(context);
        if (-1 == localOpen) {
            return 1 == adFrequencyOpen;
        } else {
            return 1 == localOpen;
        }
    }

    public static boolean isCpuEnabled(Context context) {
        int adFrequencyOpen = AdFrequencyConfig.getInt(context.getApplicationContext(), "out_app_pop_dialog.prop", "out_cpu_enable", 0);
        int localOpen = getCpuShowOpen(context);
        if (-1 == localOpen) {
            return 1 == adFrequencyOpen;
        } else {
            return 1 == localOpen;
        }
    }

    public static boolean isUninstallDialogEnabled(Context context) {
        int adFrequencyOpen = AdFrequencyConfig.getInt(context.getApplicationContext(), "out_app_pop_dialog.prop", "is_show_uninstall_pop_dialog", 0);
        int localOpen = getUninstallShowOpen(context);
        if (-1 == localOpen) {
            return 1 == adFrequencyOpen;
        } else {
            return 1 == localOpen;
        }
    }

    public static boolean isPowerConnDialogEnabled(Context context) {
        int adFrequencyOpen = AdFrequencyConfig.getInt(context.getApplicationContext(), "out_app_pop_dialog.prop", "out_show_power_con_pop_dialog", 0);
        int localOpen = getPowerConnShowOpen(context);
        if (-1 == localOpen) {
            return 1 == adFrequencyOpen;
        } else {
            return 1 == localOpen;
        }
    }

    //卸载弹窗投放开关
    public static void setUninstallShowOpen(Context context, int open) {
        // Local override for the uninstall prompt, read by isUninstallDialogEnabled.
        PrefsHelper2.putInt(context, "key_uninstall_show_open", open);
    }

    public static int getUninstallShowOpen(Context context) {
        return PrefsHelper2.getInt(context, "key_uninstall_show_open", -1);
    }

    //充电弹窗投放开关
    public static void setPowerConnShowOpen(Context context, int open) {
        // Local override for the charging prompt, read by isPowerConnDialogEnabled.
        PrefsHelper2.putInt(context, "key_power_conn_show_open", open);
    }

    public static int getPowerConnShowOpen(Context context) {
        return PrefsHelper2.getInt(context, "key_power_conn_show_open", -1);
    }

    /**
     * Returns {used, total}. A null or empty target list, no kind-1 target, or a failing primary
     * lookup all leave {0, 0}, which the rubbish check rejects through its total > 0 test.
     */
    public static long[] getStorageSizes(Context context) {
        long usedSize = 0;
        long totalSize = 0;
        List<ScanTargets.Target> targetList = ScanTargets.list(context);
        if (targetList != null && !targetList.isEmpty()) {
            for (ScanTargets.Target target : targetList) {
                if (target.kind == 1) {
                    ScanTargets.Target complete = null;
                    try {
                        // Every kind-1 target rereads the same primary target, so several kind-1
                        // entries just recompute the same values. Exceptions are swallowed and
                        // leave the sizes as they were.
                        complete = ScanTargets.primary(context);
                    } catch (Exception e) {
                    }
                    if (complete != null && complete.entry != null) {
                        // Below API 26 (O) the total comes from the entry's path; from O on it
                        // comes from the context.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            totalSize = PathDisplayFormatter.sizeOf(complete.entry.path);
                        } else {
                            totalSize = PathDisplayFormatter.sizeOf(context);
                        }
                        // Used size is the total minus the entry's baseSize.
                        usedSize = totalSize - complete.entry.baseSize;
                    }
                }
            }
        }
        return new long[]{usedSize, totalSize};
    }
}
