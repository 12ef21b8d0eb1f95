/*
 * Builds scene notifications from stored scan results and device state, then hands each one to
 * NotificationScheduler.schedule, NotificationHelper or SceneDisplayImpl. The static fields in
 * DiscoveryStats, WhatsAppStats and RiskState start at -1 or null. The discovery, WhatsApp and
 * clipboard methods return without building anything while those values stay at their initial
 * state, so the fields must be filled before these methods run. Each show method first checks an
 * on/off switch from SwitchManager or ChargingPrefs. It then reads a cooldown in hours and a
 * maximum count from notification_scene_global.prop through AdConfigReader, with a default for
 * each scene. The notification's delay comes from NotificationScheduler.getRandomDelay, and each
 * notification opens an intent created by the scheduler's intent provider.
 */
package com.notification.scene;

import com.renbetor.studio.cleaner.R;

import android.content.Context;
import android.content.Intent;

import clov.AdConfigReader;
import clov.AntiVirusEngine;
import clov.ChargingPrefs;
import clov.PrefsHelper2;
import clov.EventTracker;
import clov.FileRecordManager;
import clov.FileSizeFormatter;
import clov.IntervalUnit;
import clov.NotificationHelper;
import clov.NotificationInfo;
import clov.SwitchManager;
import com.dranetix.av.lib.helper.ScanHelper;
import com.scanengine.clean.files.ui.listitem.FileListItem;

import java.util.Date;
import java.util.List;

/**
 * Holds only static members and static nested classes, so the scenes share state through static
 * fields rather than through instances.
 */
public class WeatherNotifier {

    /**
     * 天气场景提醒
     */
    public static void showWeatherReminder(Context ctx) {
        // Fires at most once in the morning slot and once in the afternoon slot per calendar day,
        // and only while the ChargingPrefs switch is on. A null context returns before any
        // preference is read.
        if (null == ctx) {
            return;
        }
        boolean enabled = ChargingPrefs.isChargingEnabled(ctx);
        if (!enabled) {
            return;
        }
        // The allowed window is hours 9 through 18 inclusive. For example, 08:59 gives 8 and
        // returns, while 18:30 gives 18 and continues.
        Date date = new Date();
        int hours = date.getHours();
        if (hours >= 19 || hours < 9) {
            return;
        }

        // Hour 12 falls between the slots and never produces a notification. The morning slot
        // therefore covers hours 9 to 11 and the afternoon slot hours 13 to 18.
        if (hours != 12) {
            // The deprecated Date getters give years since 1900 and a zero-based month, so this
            // string is not a readable date. It serves only as a per-day marker that is compared
            // by equality with the stored value.
            String dateTimeStr = date.getYear() + "-" + date.getMonth() + "-" + date.getDate();
            // Defaults to the afternoon key, and the morning branch overwrites it. The key
            // therefore names the preference slot that was just stamped, and it also tags the
            // intent and the notification.
            String key = "key_weather_afternoon";
            if (hours < 12) {
                // A stored marker equal to today's means the morning slot has already fired. The
                // marker is written before the notification is built, so the slot counts as used
                // even if a later step fails.
                if (dateTimeStr.equals(PrefsHelper2.getString(ctx, "key_weather_morning", ""))) {
                    return;
                }
                PrefsHelper2.putString(ctx, "key_weather_morning", dateTimeStr);
                EventTracker.report("Notice_Morning", "", "");
                key = "key_weather_morning";
            } else {
                // Same once-a-day check for the afternoon slot. Here the event is reported before
                // the marker is stored, which is the reverse of the morning order.
                if (dateTimeStr.equals(PrefsHelper2.getString(ctx, "key_weather_afternoon", ""))) {
                    return;
                }
                EventTracker.report("Notice_Noon", "", "");
                PrefsHelper2.putString(ctx, "key_weather_afternoon", dateTimeStr);
            }

            // Shown at once through NotificationHelper, with no delay, cooldown or maximum count,
            // so the per-slot marker above is the only throttle. Id 8012 appears in no other scene
            // in this class.
            Intent intent = NotificationScheduler.getIntentProvider().createAntiVirusIntent(key);
            NotificationInfo info = new NotificationInfo.Builder()
                    .setKey(key)
                    .setId(8012)
                    .setButtonText(ctx.getString(R.string.str_review))
                    .setIntent(intent)
                    .build();
            NotificationHelper.showNotification(ctx, info);
        }

    }

    /**
     * The static counters hold -1 until they are set. The show methods require a positive value,
     * so both -1 and 0 suppress the matching notification. reserveInfo and downloadResult are
     * instance fields, reached through the singleton.
     */
    public static class DiscoveryStats {
        public static long junkSize = -1;
        public static long videoSize = -1;
        public static long videoCount = -1;
        public static long audioSize = -1;
        public static long audioCount = -1;
        public static long imageSize = -1;
        public static long imageCount = -1;

        public static long cameraImageCount = -1;

        public FileRecordManager.ScanResult reserveInfo;
        public FileRecordManager.ScanResult downloadResult;

        /**
         * Created when the class loads, so getInstance never returns null. Its two ScanResult
         * fields stay null until they are assigned.
         */
        private static DiscoveryStats instance = new DiscoveryStats();

        public static final DiscoveryStats getInstance() {
            return instance;
        }
    }

    /**
     * Holds -1 until set. showWhatsAppRecommend needs a value above 102,400,000 before it does
     * anything.
     */
    public static class WhatsAppStats {
        public static long whatsAppSize = -1;
    }

    /**
     * A riskCount of -1 means unknown, and showRiskAlert uses it only when positive. A
     * clipboardRisk of null means not yet checked, and it stops showClipboardRisk just as false
     * does.
     */
    public static class RiskState {
        public static int riskCount = -1;

        public static Boolean clipboardRisk;
    }

    public static class SceneNotifications {
        /**
         * 发现垃圾后提醒
         */
        public static void cleanRubbish(Context ctx) {
            // Checks the scene switch first, then the junk size. The notification is queued with
            // the scheduler rather than shown directly.
            boolean enabled = SwitchManager.getInstance().isSceneEnabled(ctx);
            if (!enabled) {
                return;
            }
            // The threshold is 100 * 1024 * 1000 = 102,400,000 bytes and the test is strict. A
            // size exactly equal to it is not reported, and the initial -1 fails the test as well.
            if (DiscoveryStats.junkSize > 100 * 1024 * 1000) {
                // 垃圾 < 100M, 不提示
                String[] sizes = FileSizeFormatter.formatSizeParts(DiscoveryStats.junkSize);
                // With no entry in the prop file, the cooldown defaults to 24 in the HOURS unit
                // set below and the maximum count to 6.
                int interval = AdConfigReader.getConfigInt(ctx, "notification_scene_global.prop", "have.rubbish.can.clean.fun", 24);
                int count = AdConfigReader.getConfigInt(ctx, "notification_scene_global.prop", "have.rubbish.can.clean.notification", 6);

                int delay = NotificationScheduler.getRandomDelay(ctx, 10, 11);
                Intent intent = NotificationScheduler.getIntentProvider().createSettingsIntent("key_nsize_rubbish");
                NotificationInfo info = new NotificationInfo.Builder()
                        .setKey("key_nsize_rubbish")
                        .setDelay(delay)
                        .setPriority(2)
                        .setCooldown(interval)
                        .setMaxTimes(count)
                        .setUnit(IntervalUnit.HOURS)
                        .setIntent(intent)
                        .setValue(sizes[0])
                        .setSubValue(sizes[1])
                        .setTitle(ctx.getString(R.string.junk_files))
                        .setTickerText(R.string.junk_files)
                        .setButtonText(ctx.getString(R.string.string_app_clean_btn_clean))
                        .setId(1002)
                        .build();

                NotificationScheduler.schedule(info);
            }
        }

        /**
         * 视频场景推荐提醒
         */
        public static void showVideoDiscovery(Context ctx) {
            // Both the size and the count must be positive. The initial -1 values, or files
            // summing to zero bytes, schedule nothing.
            boolean enabled = SwitchManager.getInstance().isSceneEnabled(ctx);
            if (!enabled) {
                return;
            }
            if (DiscoveryStats.videoSize > 0 && DiscoveryStats.videoCount > 0) {
                NotificationInfo info = buildVideoNotification(ctx);
                NotificationScheduler.schedule(info);
            }
        }

        /**
         * This builder is public and applies no checks of its own: it reads DiscoveryStats as they
         * stand. Callers other than showVideoDiscovery must make sure those values are positive
         * first. The audio, image, camera and download builders also use id 8011, so these scenes
         * share one notification id.
         */
        public static NotificationInfo buildVideoNotification(Context ctx) {
            String[] sizes = FileSizeFormatter.formatSizeParts(DiscoveryStats.videoSize);
            // The cooldown and the maximum count both default to 168. With the HOURS unit, a
            // 168-hour cooldown is seven days.
            int interval = AdConfigReader.getConfigInt(ctx, "notification_scene_global.prop", "n.discovery.video.fun", 168);
            int count = AdConfigReader.getConfigInt(ctx, "notification_scene_global.prop", "n.discovery.video.notify", 168);

            int delay = NotificationScheduler.getRandomDelay(ctx, 7, 25);
            int id = 8011;
            Intent intent = NotificationScheduler.getIntentProvider().createHomeIntent("key_discovery_video");

            // A count of exactly 1 selects the singular title, content and ticker strings, and any
            // other count selects the plural ones. The content receives the count as text plus the
            // two size parts joined into one string.
            NotificationInfo.Builder builder = new NotificationInfo.Builder<>();
            NotificationInfo info = builder
                    .setKey("key_discovery_video")
                    .setDelay(delay)
                    .setCooldown(interval)
                    .setMaxTimes(count)
                    .setUnit(IntervalUnit.HOURS)
                    .setIntent(intent)
                    .setValue(sizes[0])
                    .setSubValue(sizes[1])
                    .setIcon(R.drawable.ic_notification_video)
                    .setTitle(ctx.getString(DiscoveryStats.videoCount == 1 ? R.string.notify_new_video : R.string.notify_new_videos))
                    .setContent(ctx.getString(DiscoveryStats.videoCount == 1 ? R.string.notify_new_video_sub : R.string.notify_new_videos_sub, String.valueOf(DiscoveryStats.videoCount), sizes[0] + sizes[1]))
                    .setTickerText(DiscoveryStats.videoCount == 1 ? R.string.notify_new_video : R.string.notify_new_videos)
                    .setButtonText(ctx.getString(R.string.str_review))
                    .setId(id).build();
            return info;
        }

        /**
         * 音频场景推荐提醒
         */
        public static void showAudioDiscovery(Context ctx) {
            boolean enabled = SwitchManager.getInstance().isSceneEnabled(ctx);
            if (!enabled) {
                return;
            }
            // Same gate as the video scene, applied to the audio counters.
            if (DiscoveryStats.audioSize > 0 && DiscoveryStats.audioCount > 0) {
                NotificationInfo info = buildAudioNotification(ctx);
                NotificationScheduler.schedule(info);
            }
        }

        /**
         * Mirrors buildVideoNotification with the audio strings, icon and config keys. The delay
         * bounds 8 and 26 differ from the video builder's 7 and 25.
         */
        public static NotificationInfo buildAudioNotification(Context ctx) {
            String[] sizes = FileSizeFormatter.formatSizeParts(DiscoveryStats.audioSize);
            int interval = AdConfigReader.getConfigInt(ctx, "notification_scene_global.prop", "n.discovery.audio.fun", 168);
            int count = AdConfigReader.getConfigInt(ctx, "notification_scene_global.prop", "n.discovery.audio.notify", 168);

            int delay = NotificationScheduler.getRandomDelay(ctx, 8, 26);
            int id = 8011;
            Intent intent = NotificationScheduler.getIntentProvider().createHomeIntent("key_discovery_audio");

            NotificationInfo.Builder builder = new NotificationInfo.Builder<>();
            NotificationInfo info = builder
                    .setKey("key_discovery_audio")
                    .setDelay(delay)
                    .setCooldown(interval)
                    .setMaxTimes(count)
                    .setUnit(IntervalUnit.HOURS)
                    .setIntent(intent)
                    .setValue(sizes[0])
                    .setSubValue(sizes[1])
                    .setIcon(R.drawable.ic_notification_audio)
                    .setTitle(ctx.getString(DiscoveryStats.audioCount == 1 ? R.string.notify_new_audio : R.string.notify_new_audios))
                    .setContent(ctx.getString(DiscoveryStats.audioCount == 1 ? R.string.notify_new_audio_sub : R.string.notify_new_audios_sub, String.valueOf(DiscoveryStats.audioCount), sizes[0] + sizes[1]))
                    .setTickerText(DiscoveryStats.audioCount == 1 ? R.string.notify_new_audio : R.string.notify_new_audios)
                    .setButtonText(ctx.getString(R.string.str_review))
                    .setId(id).build();
            return info;
        }

        /**
         * 图片场景推荐提醒
         */
        public static void showImageDiscovery(Context ctx) {
            boolean enabled = SwitchManager.getInstance().isSceneEnabled(ctx);
            if (!enabled) {
                return;
            }
            // Same gate as the video scene, applied to the image counters.
            if (DiscoveryStats.imageSize > 0 && DiscoveryStats.imageCount > 0) {
                NotificationInfo info = buildImageNotification(ctx);
                NotificationScheduler.schedule(info);
            }
        }

        /**
         * Same shape as the video builder.
         */
        public static NotificationInfo buildImageNotification(Context ctx) {
            String[] sizes = FileSizeFormatter.formatSizeParts(DiscoveryStats.imageSize);
            int interval = AdConfigReader.getConfigInt(ctx, "notification_scene_global.prop", "n.discovery.image.fun", 168);
            int count = AdConfigReader.getConfigInt(ctx, "notification_scene_global.prop", "n.discovery.image.notify", 168);

            // The delay bounds 9 and 27 differ from those of the video and audio builders, so the
            // three media scenes pass different delay ranges to the scheduler.
            int delay = NotificationScheduler.getRandomDelay(ctx, 9, 27);
            int id = 8011;
            Intent intent = NotificationScheduler.getIntentProvider().createHomeIntent("key_discovery_image");

            NotificationInfo.Builder builder = new NotificationInfo.Builder<>();
            NotificationInfo info = builder
                    .setKey("key_discovery_image")
                    .setDelay(delay)
                    .setCooldown(interval)
                    .setMaxTimes(count)
                    .setUnit(IntervalUnit.HOURS)
                    .setIntent(intent)
                    .setValue(sizes[0])
                    .setSubValue(sizes[1])
                    .setIcon(R.drawable.ic_notification_image)
                    .setTitle(ctx.getString(DiscoveryStats.imageCount == 1 ? R.string.notify_new_image : R.string.notify_new_images))
                    .setContent(ctx.getString(DiscoveryStats.imageCount == 1 ? R.string.notify_new_image_sub : R.string.notify_new_images_sub, String.valueOf(DiscoveryStats.imageCount), sizes[0] + sizes[1]))
                    .setTickerText(DiscoveryStats.imageCount == 1 ? R.string.notify_new_image : R.string.notify_new_images)
                    .setButtonText(ctx.getString(R.string.str_review))
                    .setId(id).build();
            return info;
        }

        public static void showCameraImageDiscovery(Context ctx) {
            boolean enabled = SwitchManager.getInstance().isSceneEnabled(ctx);
            if (!enabled) {
                return;
            }
            // Only the count is checked, because this scene carries no size. The builder sets no
            // value or sub-value.
            if (DiscoveryStats.cameraImageCount > 0) {
                NotificationInfo info = buildCameraImageNotification(ctx);
                NotificationScheduler.schedule(info);
            }
        }

        /**
         * The title takes the count as a format argument, while the content string takes none.
         * This scene opens a feature intent instead of the home intent used by the other media
         * scenes.
         */
        public static NotificationInfo buildCameraImageNotification(Context ctx) {
            int interval = AdConfigReader.getConfigInt(ctx, "notification_scene_global.prop", "n.discovery.camera.image.fun", 168);
            int count = AdConfigReader.getConfigInt(ctx, "notification_scene_global.prop", "n.discovery.camera.image.notify", 168);

            int delay = NotificationScheduler.getRandomDelay(ctx, 11, 29);
            int id = 8011;
            Intent intent = NotificationScheduler.getIntentProvider().createFeatureIntent("key_discovery_camera_image");

            NotificationInfo.Builder builder = new NotificationInfo.Builder<>();
            NotificationInfo info = builder
                    .setKey("key_discovery_camera_image")
                    .setDelay(delay)
                    .setCooldown(interval)
                    .setMaxTimes(count)
                    .setUnit(IntervalUnit.HOURS)
                    .setIcon(R.drawable.ic_notification_image)
                    .setIntent(intent)
                    .setTitle(ctx.getString(DiscoveryStats.cameraImageCount == 1 ? R.string.notify_last_7_day_img : R.string.notify_last_7_day_imgs, String.valueOf(DiscoveryStats.cameraImageCount)))
                    .setContent(ctx.getString(R.string.notify_last_7_day_img_sub))
                    .setTickerText(DiscoveryStats.cameraImageCount == 1 ? R.string.notify_last_7_day_img : R.string.notify_last_7_day_imgs)
                    .setButtonText(ctx.getString(R.string.str_review))
                    .setId(id).build();
            return info;
        }

        /**
         * 下载文件提醒
         */
        public static void showDownloadDiscovery(Context ctx) {
            boolean enabled = SwitchManager.getInstance().isSceneEnabled(ctx);
            if (!enabled) {
                return;
            }
            // This check only ensures the file list is not empty. The builder can still find no
            // recent file and return null, which is why its result is tested before scheduling.
            FileRecordManager.ScanResult downloadResult = DiscoveryStats.getInstance().downloadResult;
            if (downloadResult != null && downloadResult.files != null && downloadResult.files.size() > 0) {
                NotificationInfo info = buildDownloadNotification(ctx);
                if (null != info) {
                    NotificationScheduler.schedule(info);
                }
            }
        }

        public static NotificationInfo buildDownloadNotification(Context ctx) {
            // The defaults here are a 1-hour cooldown and a maximum of 1, far below the 168 used
            // by the media scenes.
            int interval = AdConfigReader.getConfigInt(ctx, "notification_scene_global.prop", "n.discovery.download.fun", 1);
            int count = AdConfigReader.getConfigInt(ctx, "notification_scene_global.prop", "n.discovery.download.notify", 1);

            int delay = NotificationScheduler.getRandomDelay(ctx, 10, 28);
            int id = 8011;
            FileRecordManager.ScanResult downloadResult = DiscoveryStats.getInstance().downloadResult;
            long now;
            StringBuilder limitNames = new StringBuilder();
            int limitCount = 0;
            if (downloadResult != null && downloadResult.files != null) {
                now = System.currentTimeMillis();
                // A file counts only if it was modified within the last two hours (7,200,000 ms)
                // and strictly before now. For example, a gap of 1,800,000 ms (30 minutes) counts,
                // a gap of 9,000,000 ms is skipped, and a gap of 0 or less, meaning a timestamp at
                // or after now, is also skipped.
                for (FileListItem fd : downloadResult.files) {
                    if (now - fd.modifiedTime > 2 * 60 * 60 * 1000) {
                        continue;
                    }
                    if (now - fd.modifiedTime > 0) {
                        limitCount += 1;
                        // Each name is followed by a comma. The substring below drops the trailing
                        // comma, and it runs only when limitCount > 0, so the buffer holds at
                        // least one comma at that point.
                        limitNames.append(fd.name);
                        limitNames.append(",");
                    }
                }
                if (limitCount > 0) {
                    // The title uses the singular string only for exactly one file and receives
                    // the count. The content is the comma-separated list of names, such as
                    // "a.apk,b.pdf".
                    Intent intent = NotificationScheduler.getIntentProvider().createFeatureIntent("key_discovery_download");
                    NotificationInfo.Builder builder = new NotificationInfo.Builder<>();
                    return builder
                            .setKey("key_discovery_download")
                            .setDelay(delay)
                            .setPriority(2)
                            .setCooldown(interval)
                            .setMaxTimes(count)
                            .setUnit(IntervalUnit.HOURS)
                            .setIcon(R.drawable.ic_notification_download)
                            .setIntent(intent)
                            .setTitle(ctx.getString(limitCount == 1
                                            ? R.string.notify_download_succ
                                            : R.string.notify_download_succs
                                    , String.valueOf(limitCount)))
                            .setTickerText(limitCount == 1
                                    ? R.string.notify_download_succ
                                    : R.string.notify_download_succs
                            )
                            .setContent(limitNames.substring(0, limitNames.length() - 1))
                            .setButtonText(ctx.getString(R.string.string_app_clean_btn_clean))
                            .setId(id).build();
                }
            }
            // Reached when there is no result, no file list, or no file inside the two-hour
            // window. showDownloadDiscovery skips a null result.
            return null;
        }

        public static void showWhatsAppRecommend(Context ctx) {
            // No switch is checked here, only the size. The limit is 1024 * 100 * 1000 =
            // 102,400,000 bytes, and a size equal to it or the initial -1 both return.
            if (WhatsAppStats.whatsAppSize <= 1024 * 100 * 1000) {
                return;
            }
            int interval = AdConfigReader.getConfigInt(ctx, "notification_scene_global.prop", "whats.app.fun", 24);
            int count = AdConfigReader.getConfigInt(ctx, "notification_scene_global.prop", "whats.app.notification", 6);

            int delay = NotificationScheduler.getRandomDelay(ctx, 21, 22);

            // Opens a service intent, and its id 8006 appears in no other scene in this class.
            Intent intent = NotificationScheduler.getIntentProvider().createServiceIntent("key_app_clean_whatsapp");
            NotificationInfo info = new NotificationInfo.Builder()
                    .setKey("key_app_clean_whatsapp")
                    .setDelay(delay)
                    .setType(0)
                    .setPriority(2)
                    .setCooldown(interval)
                    .setMaxTimes(count)
                    .setUnit(IntervalUnit.HOURS)
                    .setTitle(ctx.getString(R.string.mainpage_whatsapp_recommend_text))
                    .setTickerText(R.string.mainpage_whatsapp_recommend_text)
                    .setButtonText(ctx.getString(R.string.string_app_clean_btn_clean))
                    .setIntent(intent)
                    .setId(8006)
                    .build();

            NotificationScheduler.schedule(info);
        }

        public static void showRiskAlert(Context ctx) {
            // Uses the all-scenes switch (isAllEnabled) rather than the isSceneEnabled switch that
            // the discovery methods check.
            boolean enabled = SwitchManager.getInstance().isAllEnabled(ctx);
            if (!enabled) {
                return;
            }

            int riskNum = 0;

            // When the provider reports the scene closed, only the cached riskCount is used. A -1
            // or 0 there leaves riskNum at 0, and nothing is scheduled.
            if (!NotificationScheduler.getIntentProvider().isSceneOpen(ctx)) {
                if (RiskState.riskCount > 0) {
                    riskNum = RiskState.riskCount;
                }
            } else {
                boolean isScaned = ScanHelper.isScanned(ctx);
                boolean isScanCompleted = false;
                // An exception from isScanCompleted is swallowed and treated as not completed, so
                // the sum below is still built from its other two terms.
                try {
                    isScanCompleted = AntiVirusEngine.isScanCompleted(ctx);
                } catch (Exception e) {
                    // ignore
                }
                // The sum adds one for a completed scan, one for the scanned state, and the
                // engine's threat count. For example, completed, not scanned and 0 threats gives
                // 1, which the check below resets to 0. Completed, scanned and 0 threats gives 2
                // and still notifies.
                riskNum = (isScanCompleted ? 1 : 0) + (isScaned ? 1 : 0) + AntiVirusEngine.getThreatCount();
                // The cached count replaces the live sum only when that sum is zero or less.
                if (riskNum <= 0 && RiskState.riskCount > 0) {
                    riskNum = RiskState.riskCount;
                }
                // A sum of 1 that comes from a completed scan is not treated as a risk.
                if (1 == riskNum && isScanCompleted) {
                    riskNum = 0;
                }
            }

            if (riskNum > 0) {
                int interval = AdConfigReader.getConfigInt(ctx, "notification_scene_global.prop", "have.risk.fun", 24);
                int count = AdConfigReader.getConfigInt(ctx, "notification_scene_global.prop", "have.risk.notification", 6);
                int delay = NotificationScheduler.getRandomDelay(ctx, 5, 6);

                Intent intent = NotificationScheduler.getIntentProvider().createPageIntent("key_dangerous_anti_virus");
                // riskNum is passed both as the notification value and as the title's format
                // argument. Id 2003 is shared with the clipboard and virus-update scenes.
                NotificationInfo.Builder antiVirusNotifyBuilder = NotificationInfo.newBuilder()
                        .setKey("key_dangerous_anti_virus")
                        .setDelay(delay)
                        .setType(1)
                        .setPriority(2)
                        .setCooldown(interval)
                        .setMaxTimes(count)
                        .setUnit(IntervalUnit.HOURS)
                        .setValue(riskNum)
                        .setTitle(ctx.getString(R.string.notify_have_risk_title, riskNum))
                        .setTickerText(R.string.notify_have_risk_title)
                        .setContent(ctx.getString(R.string.card_btn_resolve_now))
                        .setButtonText(ctx.getString(R.string.notify_risk_btn_resolve))
                        .setId(2003)
                        .setIntent(intent);

                NotificationScheduler.schedule(antiVirusNotifyBuilder.build());
            }

        }

        public static void showClipboardRisk(Context ctx) {
            // Only a found risk proceeds. Null (unknown) and false both return before the switch
            // is checked.
            if (RiskState.clipboardRisk == null || !RiskState.clipboardRisk) {
                return;
            }

            // The switch is checked only after the flag. A clipboard risk with the switch off
            // therefore returns without touching RiskState.clipboardRisk.
            boolean enabled = SwitchManager.getInstance().isAllEnabled(ctx);
            if (!enabled) {
                return;
            }

            int interval = AdConfigReader.getConfigInt(ctx, "notification_scene_global.prop", "clip.board.fun", 24);
            int count = AdConfigReader.getConfigInt(ctx, "notification_scene_global.prop", "clip.board.notification", 6);
            int delay = NotificationScheduler.getRandomDelay(ctx, 22, 23);

            Intent intent = NotificationScheduler.getIntentProvider().createPageIntent("key_dangerous_clip_board");
            // Uses the same id 2003 and priority 2 as showRiskAlert, but sets no type, whereas
            // showRiskAlert sets type 1.
            NotificationInfo.Builder antiVirusNotifyBuilder = new NotificationInfo.Builder()
                    .setKey("key_dangerous_clip_board")
                    .setDelay(delay)
                    .setPriority(2)
                    .setCooldown(interval)
                    .setMaxTimes(count)
                    .setUnit(IntervalUnit.HOURS)
                    .setIntent(intent)
                    .setTitle(ctx.getString(R.string.noti_risk_clipboard))
                    .setTickerText(R.string.noti_risk_clipboard)
                    .setButtonText(ctx.getString(R.string.string_scan))
                    .setId(2003);

            NotificationScheduler.schedule(antiVirusNotifyBuilder.build());
        }

        public static void showVirusUpdate(Context ctx) {
            boolean enabled = SwitchManager.getInstance().isAllEnabled(ctx);
            if (!enabled) {
                return;
            }

            // The cooldown and the maximum count both default to 24, in hours.
            int interval = AdConfigReader.getConfigInt(ctx, "notification_scene_global.prop", "virus.update.success.fun", 24);
            int count = AdConfigReader.getConfigInt(ctx, "notification_scene_global.prop", "virus.update.success.notification", 24);
            int delay = NotificationScheduler.getRandomDelay(ctx, 17, 18);

            // The number shown in the title comes only from the clock: currentTimeMillis modulo
            // (end - start), plus start. When end is greater than start, the result lies in
            // [start, end). With the defaults 500 and 3000 the modulus is 2500, so a clock value
            // of 1,234,567 ms gives 2,067 + 500 = 2,567.
            int newThreatsStart = AdConfigReader.getConfigInt(ctx, "notification_scene_global.prop", "virus.have.new.start", 500);
            int newThreatsEnd = AdConfigReader.getConfigInt(ctx, "notification_scene_global.prop", "virus.have.new.end", 3000);
            long newThreatsDay = System.currentTimeMillis() % (newThreatsEnd - newThreatsStart) + newThreatsStart;

            Intent intent = NotificationScheduler.getIntentProvider().createDeepLinkIntent(ctx, "key_update_anti_virus_data");
            NotificationInfo info = new NotificationInfo.Builder()
                    .setKey("key_update_anti_virus_data")
                    .setDelay(delay)
                    .setType(0)
                    .setCooldown(interval)
                    .setMaxTimes(count)
                    .setUnit(IntervalUnit.HOURS)
                    .setTitle(ctx.getString(R.string.noti_virus_uptodate)
                            + ctx.getString(
                            R.string.av_new_data,
                            String.valueOf(newThreatsDay)))
                    .setTickerText(R.string.noti_virus_uptodate)
                    .setButtonText(ctx.getString(R.string.string_scan))
                    .setIntent(intent)
                    .setId(2003)
                    .build();

            // Passed to SceneDisplayImpl.display rather than NotificationScheduler.schedule, the
            // same as the app-lock scene.
            SceneDisplayImpl.getInstance().display(info);
        }

        public static void showAppLock(Context ctx) {
            // This is the only method that checks the provider for null. The other scenes call
            // getIntentProvider directly.
            SceneIntentProvider provider = NotificationScheduler.getIntentProvider();
            if (provider == null) {
                return;
            }
            if (provider.isSceneActive(ctx)) {
                return;
            }

            // showCount records past displays. Values 0, 1 and 2 pass, so at most three app-lock
            // notifications are handed to the display. The count is raised only after a display
            // below.
            int showCount = PrefsHelper2.getInt(ctx, "key_app_lock", 0);
            if (showCount > 2) {
                // 最多3次
                return;
            }
            // Proceeds only when getCooldownRemaining returns exactly 0, so isCooling is true when
            // no cooldown time remains.
            boolean isCooling = SwitchManager.getInstance().getCooldownRemaining(ctx, "key_app_lock") == 0;
            if (!isCooling) {
                return;
            }

            int interval = AdConfigReader.getConfigInt(ctx, "notification_scene_global.prop", "app.lock.fun", 24);
            int count = AdConfigReader.getConfigInt(ctx, "notification_scene_global.prop", "app.lock.notification", 64);

            // The size of the provider's scene list becomes both the value and the title argument.
            // A null list falls through without a display and an empty list returns, and in both
            // cases the counter is left unchanged.
            List scenes = provider.getScenes();


            if (null != scenes) {
                int len = scenes.size();

                if (len <= 0) {
                    return;
                }
                int delay = NotificationScheduler.getRandomDelay(ctx, 15, 16);

                NotificationInfo info = new NotificationInfo.Builder()
                        .setKey("key_app_lock")
                        .setDelay(delay)
                        .setType(0)
                        .setCooldown(interval)
                        .setMaxTimes(count)
                        .setUnit(IntervalUnit.HOURS)
                        .setValue(String.valueOf(len))
                        .setTitle(ctx.getString(R.string.app_lock_des, String.valueOf(len)))
                        .setTickerText(R.string.app_lock_des)
                        .setButtonText(ctx.getString(R.string.string_open))
                        .setIntent(provider.createAppIntent("key_app_lock"))
                        .setId(8008)
                        .build();

                SceneDisplayImpl.getInstance().display(info);

                // Incremented only after a display, so the stored count equals the number of
                // app-lock notifications handed to SceneDisplayImpl.
                PrefsHelper2.setInt(ctx, "key_app_lock", showCount + 1);
            }
        }

        public static void notifyCpuTemp(Context ctx, String userTemp, String userTempUnit, String tempStr) {
            // Uses isSceneOn, a switch distinct from both isSceneEnabled and isAllEnabled.
            boolean enabled = SwitchManager.getInstance().isSceneOn(ctx);
            if (!enabled) {
                return;
            }

            int interval = AdConfigReader.getConfigInt(ctx, "notification_scene_global.prop", "cpu.temp.fun", 24);
            int count = AdConfigReader.getConfigInt(ctx, "notification_scene_global.prop", "cpu.temp.notification", 24);
            String key = "key_rt_cpu_cooler";
            int delay = NotificationScheduler.getRandomDelay(ctx, 1, 2);
            // userTemp and userTempUnit fill the value and the sub-value, while the already
            // formatted tempStr goes into the title. The display call below uses the two-argument
            // overload that also takes the context.
            NotificationInfo info = new NotificationInfo.Builder<>()
                    .setKey(key)
                    .setCooldown(interval)
                    .setMaxTimes(count)
                    .setUnit(IntervalUnit.HOURS)
                    .setDelay(delay)
                    .setValue(String.valueOf(userTemp))
                    .setSubValue(userTempUnit)
                    .setTitle(ctx.getString(R.string.temp_reminder_notify_c, tempStr))
                    .setTickerText(R.string.temp_reminder_notify_c)
                    .setButtonText(ctx.getString(R.string.string_check))
                    .setId(1001)
                    .setIntent(NotificationScheduler.getIntentProvider().createActivityIntent(ctx, key))
                    .build();

            SceneDisplayImpl.getInstance().display(ctx, info);

        }
    }
}
