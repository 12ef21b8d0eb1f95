/*
 * Builds and posts custom-layout notifications from a NotificationInfo, picking a layout by its
 * string key. showNotification is the entry point: it checks the user's switch or notification
 * access, trims active notifications to three, ensures the low-importance channel exists, wraps
 * the caller's intent in a splash intent or a broadcast, and fills RemoteViews through
 * buildRemoteViews and getLayoutForKey. A non-empty packageNames list makes buildHeadsUpViews
 * supply an icon-row layout instead. After posting it trims again, records the key and bumps a
 * capped counter for the app-lock key.
 */
package clov;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.ads.splash.NotificationSplashActivity;
import com.ads.splash.NotificationSplashBackgroundActivity;
import com.renbetor.studio.cleaner.R;

import java.util.List;
import java.util.Locale;

public class NotificationHelper {
  /**
   * Used for an empty or null key, for key_n_message and for any key without its own case in
   * getLayoutForKey.
   */
  private static final int defaultLayoutId = R.layout.layout_notification_antivirus_never_scan;

  public static void createNotificationChannel(Context context, NotificationManager notificationManager) {
    // Once a channel exists, creating it again can update its name and description but not raise
    // its importance.
    NotificationHelper.createNotificationChannelWithImportance(context, notificationManager, NotificationManager.IMPORTANCE_LOW);
  }

  private static void createNotificationChannelWithImportance(Context context, NotificationManager notificationManager, int importance) {
    // Channels exist only from API 26; on older versions NotificationCompat ignores the builder's
    // channel id, so returning early is enough.
    if (Build.VERSION.SDK_INT < 26) {
      return;
    }
    String channelName = context.getString(R.string.notification_channel_name);
    String channelDescription = context.getString(R.string.notification_channel_des);
    // This id must equal the channel id passed to NotificationCompat.Builder in showNotification.
    NotificationChannel notificationChannel = new NotificationChannel("security_notification_channelid", channelName, importance);
    notificationChannel.setDescription(channelDescription);
    notificationManager.createNotificationChannel(notificationChannel);
  }

  public static void showNotification(Context context, NotificationInfo notificationInfo) {
    // Once the user has used the in-app switch, its stored value (default on) decides; until then
    // the notification-access check decides instead.
    if (PrefsHelper2.getBoolean(context, "sp_key_is_used_notification_switch", false)) {
      boolean isOpen = PrefsHelper2.getBoolean(context, "sp_key_is_open_notification", true);
      if (!isOpen) {
        return;
      }
    } else if (!NotificationAccessChecker.isEnabled(context)) {
      return;
    }
    if (context == null) return;
    if (notificationInfo == null) {
      return;
    }
    NotificationManager notificationManager = NotificationManagers.getNotificationManager(context);
    if (notificationManager == null) {
      return;
    }
    // Trimming before posting leaves at most three active, so the new one makes four at most, and
    // the trim after posting brings the count back to three.
    NotificationHelper.cancelOldestNotifications(notificationManager);
    NotificationHelper.createNotificationChannel(context, notificationManager);
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "security_notification_channelid");
    // The marker goes on the caller's own intent before it is either wrapped in the splash intent
    // or broadcast directly, so both paths carry it.
    notificationInfo.intent.putExtra("key_from_notification_splash", true);
    Intent intent = new Intent(context, NotificationSplashActivity.class);
    // The message-guide key opens a background variant of the splash activity instead of the
    // regular one.
    if ("key_notify_msg_guide".equals(notificationInfo.key)) {
      intent = new Intent(context, NotificationSplashBackgroundActivity.class);
    }
    // The caller's intent travels inside the splash intent as an extra under this key.
    intent.putExtra("notification_intent_key", notificationInfo.intent);
    // Each key gets one PendingIntent slot. With FLAG_UPDATE_CURRENT, reposting the same key
    // replaces the earlier extras instead of adding a second intent.
    int requestCode = notificationInfo.key.hashCode();
    // intentType 1 broadcasts the caller's intent itself, since a broadcast of the splash activity
    // intent reaches no receiver; any other value starts the splash activity.
    PendingIntent pendingIntent = notificationInfo.intentType == 1 ? PendingIntent.getBroadcast(context, requestCode, notificationInfo.intent, PendingIntent.FLAG_UPDATE_CURRENT) : PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    RemoteViews remoteViews = NotificationHelper.buildRemoteViews(context, notificationInfo);
    // When no layout is built nothing is posted, and the key is then neither recorded nor counted.
    if (remoteViews == null) {
      return;
    }
    // Auto-cancel removes the notification when tapped, and setOngoing(false) lets the user swipe
    // it away.
    builder.setContent(remoteViews).setContentIntent(pendingIntent).setOngoing(false).setAutoCancel(true).setSmallIcon(NotificationHelper.getSmallIcon(notificationInfo.key));
    // Both the heads-up check and headsUp == 1 must hold; DEFAULT_ALL adds the default sound,
    // vibration and lights. On API 26 and later the channel's importance, not this priority,
    // governs how it appears.
    if (DensityUtils.isHeadsUpEnabled(true) && notificationInfo.headsUp == 1) {
      builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
      builder.setDefaults(NotificationCompat.DEFAULT_ALL);
      builder.setPriority(NotificationCompat.PRIORITY_MAX);
    }
    Notification notification = builder.build();
    // Posting again with the same notificationId replaces the earlier notification instead of
    // adding one.
    notificationManager.notify(notificationInfo.notificationId, notification);
    NotificationHelper.cancelOldestNotifications(notificationManager);
    NotificationRecord.recordShown(notificationInfo.key);
    NotificationHelper.incrementAppLockCounter(context, notificationInfo.key);
  }

  /**
   * Counts app-lock notifications shown, and this method never raises the stored count above 3.
   */
  private static void incrementAppLockCounter(Context context, String key) {
    int n = -1;
    // The hashCode switch followed by the equals check sets n to 0 only for exactly key_app_lock;
    // any other key leaves n at -1 and skips the loop.
    switch (key.hashCode()) {
      case -1221689751: {
        if (!"key_app_lock".equals(key)) break;
        n = 0;
      }
    }
    // The body always returns, so the loop runs at most once.
    while (n == 0) {
      n = PrefsHelper2.getInt(context, "key_app_lock", 0);
      // A stored 2 becomes 3, while a stored 3 is left as it is.
      if (n <= 2) {
        PrefsHelper2.putInt(context, "key_app_lock", ++n);
      }
      return;
    }
  }

  // Keeps only the three most recently posted notifications.
  private static void cancelOldestNotifications(NotificationManager notificationManager) {
    // getActiveNotifications exists only from API 23, so older versions keep every notification.
    if (Build.VERSION.SDK_INT < 23) {
      return;
    }
    StatusBarNotification[] activeNotifications = null;
    try {
      activeNotifications = notificationManager.getActiveNotifications();
    }
    catch (Exception e) {
      // ignored, nothing to cancel
    }
    // Three or fewer active notifications need no trimming; a failed query also ends here.
    if (activeNotifications == null || activeNotifications.length <= 3) {
      return;
    }
    // Sorting a copy ascending by post time puts the oldest first; equal post times keep their
    // order because the comparison is strict.
    StatusBarNotification[] sorted = activeNotifications.clone();
    int length = sorted.length;
    // insertion sort by post time, oldest first
    int i = 1;
    while (i < length) {
      StatusBarNotification current = sorted[i];
      int j = i - 1;
      while (j >= 0 && sorted[j].getPostTime() > current.getPostTime()) {
        sorted[j + 1] = sorted[j];
        --j;
      }
      sorted[j + 1] = current;
      ++i;
    }
    int sortedLength = sorted.length;
    i = 0;
    // Cancels all but the last three: with 5 active, indices 0 and 1 are cancelled. cancel(id)
    // targets the notification with that id and no tag.
    while (i < sortedLength - 3) {
      notificationManager.cancel(sorted[i].getId());
      ++i;
    }
  }

  private static RemoteViews buildRemoteViews(Context context, NotificationInfo notificationInfo) {
    if (notificationInfo == null) {
      return null;
    }
    // layoutId is checked even when the heads-up layout is used below, where it then plays no
    // part.
    int layoutId = NotificationHelper.getLayoutForKey(notificationInfo.key);
    if (layoutId == -1) {
      return null;
    }
    // A String value is used as is; any other object goes through String.valueOf, so an Integer 45
    // becomes "45".
    String value;
    if (notificationInfo.value instanceof String) {
      value = (String) notificationInfo.value;
    } else {
      value = String.valueOf(notificationInfo.value);
    }
    RemoteViews remoteViews;
    // A non-empty packageNames list switches to the heads-up icon layout in place of the keyed
    // one; the setters below then address views by id in that layout.
    if (notificationInfo.packageNames != null && !notificationInfo.packageNames.isEmpty()) {
      remoteViews = NotificationHelper.buildHeadsUpViews(context, notificationInfo.packageNames);
    } else {
      remoteViews = new RemoteViews(context.getPackageName(), layoutId);
    }
    if (!TextUtils.isEmpty(value)) {
      remoteViews.setTextViewText(R.id.tv_notification_value, value);
      // Only these three keys get a progress bar, and only when the text parses as an integer
      // strictly between 0 and 100; otherwise both bars keep the layout's own visibility.
      if ("key_battery_20_percent".equals(notificationInfo.key) || "key_sys_cache".equals(notificationInfo.key)
          || "key_rt_mem_speed".equals(notificationInfo.key)) {
        try {
          int percent = Integer.parseInt(value);
          // For example, battery at 15 shows red and at 50 yellow; cache or memory at 85 or 10
          // shows red and at 50 yellow.
          if (percent > 0 && percent < 100) {
            // red bar for a low battery or a memory/cache level outside 20..80
            if ("key_battery_20_percent".equals(notificationInfo.key) && percent < 20 || ("key_sys_cache".equals(notificationInfo.key)
                || "key_rt_mem_speed".equals(notificationInfo.key)) && (percent > 80 || percent < 20)) {
              // Exactly one of the two bars shows.
              remoteViews.setViewVisibility(R.id.pb_notification_yellow, View.GONE);
              remoteViews.setViewVisibility(R.id.pb_notification_red, View.VISIBLE);
              remoteViews.setProgressBar(R.id.pb_notification_red, 100, percent, false);
            } else {
              remoteViews.setViewVisibility(R.id.pb_notification_red, View.GONE);
              remoteViews.setViewVisibility(R.id.pb_notification_yellow, View.VISIBLE);
              remoteViews.setProgressBar(R.id.pb_notification_yellow, 100, percent, false);
            }
          }
        } catch (NumberFormatException e) {
          // value is not a number, no progress bar
        }
      }
    }
    if (!TextUtils.isEmpty(notificationInfo.unit)) {
      remoteViews.setTextViewText(R.id.tv_notification_unit, notificationInfo.unit);
    }
    if (!TextUtils.isEmpty(notificationInfo.title)) {
      // Title and content go through Html.fromHtml so markup in them is rendered, while unit and
      // button text are set as plain text.
      remoteViews.setTextViewText(R.id.tv_notification_title, Html.fromHtml(notificationInfo.title));
    }
    // An icon id of 0 or less leaves the layout's own image.
    if (notificationInfo.iconResId > 0) {
      remoteViews.setImageViewResource(R.id.iv_notification_icon, notificationInfo.iconResId);
    }
    if (!TextUtils.isEmpty(notificationInfo.content)) {
      remoteViews.setTextViewText(R.id.tv_notification_content, Html.fromHtml(notificationInfo.content));
    }
    if (!TextUtils.isEmpty(notificationInfo.buttonText)) {
      remoteViews.setTextViewText(R.id.tv_notification_btn, notificationInfo.buttonText);
    }
    return remoteViews;
  }

  private static int getSmallIcon(String key) {
    // Every case, default included, returns the same drawable, so each key gets the same small
    // icon.
    switch (key) {
      case "key_dangerous_anti_virus": {
        return R.drawable.ic_notification_small_icon;
      }
      case "key_dangerous_clip_board":
      case "key_not_anti_virus":
      case "key_not_rubbish":
      case "key_nday_anti_virus":
      case "key_nday_rubbish":
      case "key_nsize_rubbish":
      case "key_more_80_percent_space":
      case "key_battery_20_percent":
      case "key_n_message":
      case "key_notify_msg_guide":
      case "key_privacy_msg":
      case "key_app_lock":
      case "key_sys_cache":
      case "key_update_anti_virus_data":
      case "key_wifi_exception":
      case "key_wifi_strange":
      case "key_napp_auto_start":
      case "key_freeze_app":
      case "key_napp_phone_slow":
      case "key_napp_consume_battery":
      case "key_app_clean_whatsapp":
      case "key_new_anti_virus_data": {
        return R.drawable.ic_notification_small_icon;
      }
      default: {
        return R.drawable.ic_notification_small_icon;
      }
    }
  }

  /**
   * Several keys share one layout: key_sys_cache with key_rt_mem_speed, key_napp_auto_start with
   * key_napp_phone_slow, and the five discovery keys.
   */
  private static int getLayoutForKey(String key) {
    if (TextUtils.isEmpty(key)) {
      return defaultLayoutId;
    }
    switch (key) {
      case "key_dangerous_anti_virus": {
        return R.layout.layout_notification_antivirus_risky;
      }
      case "key_dangerous_clip_board": {
        return R.layout.layout_notification_privacy_risky;
      }
      case "key_not_anti_virus": {
        return R.layout.layout_notification_antivirus_never_scan;
      }
      case "key_not_rubbish": {
        return R.layout.layout_notification_junk_never_clean;
      }
      case "key_nday_anti_virus": {
        return R.layout.layout_notification_antivirus_long_time_no_scan;
      }
      case "key_nday_rubbish": {
        return R.layout.layout_notification_junk_many_day_no_clean;
      }
      case "key_nsize_rubbish": {
        return R.layout.layout_notification_junk_many_junk;
      }
      case "key_more_80_percent_space": {
        return R.layout.layout_notification_junk_storeage_high;
      }
      case "key_battery_20_percent": {
        return R.layout.layout_notification_battery_low_battery;
      }
      case "key_n_message": {
        return defaultLayoutId;
      }
      case "key_notify_msg_guide": {
        return R.layout.layout_notification_notification_clean;
      }
      case "key_privacy_msg": {
        return R.layout.layout_notification_message_security;
      }
      case "key_app_lock": {
        return R.layout.layout_notification_applocker;
      }
      case "key_sys_cache":
      case "key_rt_mem_speed": {
        return R.layout.layout_notification_boost_ram_used;
      }
      case "key_update_anti_virus_data": {
        return R.layout.layout_notification_antivirus_db_upgrade;
      }
      case "key_wifi_exception": {
        return R.layout.layout_notification_wifi_risky_wifi;
      }
      case "key_wifi_strange": {
        return R.layout.layout_notification_wifi_unfamiliar_wifi;
      }
      case "key_napp_auto_start": {
        return R.layout.layout_notification_boost_to_sleep;
      }
      case "key_freeze_app": {
        return R.layout.layout_notification_battery_freeze_app;
      }
      case "key_napp_phone_slow": {
        return R.layout.layout_notification_boost_to_sleep;
      }
      case "key_napp_consume_battery": {
        return R.layout.layout_notification_battery_draining_battery;
      }
      case "key_app_clean_whatsapp": {
        return R.layout.layout_notification_whatsapp_storage;
      }
      case "key_new_anti_virus_data": {
        return R.layout.layout_notification_antivirus_db_can_upgrade;
      }
      case "key_rt_cpu_cooler": {
        return R.layout.layout_notification_cpu_too_high;
      }
      case "key_rt_mem_speed_no_value": {
        return R.layout.layout_notification_boost_release_memory;
      }
      case "key_app_noti_history": {
        return R.layout.layout_headsup_notificaion_nc;
      }
      case "key_rt_av_safe_check": {
        return R.layout.layout_notification_antivirus_check;
      }
      case "key_discovery_video":
      case "key_discovery_audio":
      case "key_discovery_image":
      case "key_discovery_download":
      case "key_discovery_camera_image": {
        return R.layout.layout_notification_discovery_image;
      }
      case "key_weather_morning": {
        return R.layout.layout_notification_weather_morning;
      }
      case "key_weather_afternoon": {
        return R.layout.layout_notification_weather_afternoon;
      }
      default: {
        return defaultLayoutId;
      }
    }
  }

  /**
   * Tags the intent with the notification key and the fixed source label "Notification";
   * SINGLE_TOP reuses a target already at the top of its stack.
   */
  public static Intent buildIntent(Context context, Class<?> targetClass, String notificationKey) {
    Intent intent = new Intent();
    // NEW_TASK allows starting from a non-activity context; CLEAR_TASK replaces any existing task.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.setClass(context, targetClass);
    intent.putExtra("key_notification", notificationKey);
    intent.putExtra("key_statistic_constants_from_source", "Notification");
    return intent;
  }

  public static RemoteViews buildHeadsUpViews(Context context, List<String> list) {
    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_headsup_notificaion_nc);
    // The "100+" count and the "24h" window are fixed text, not derived from the list;
    // Html.fromHtml renders the font tag so the count shows in colour, and Locale.US keeps
    // formatting independent of the device locale.
    String content = String.format(Locale.US, context.getString(R.string.string_clean_history_notisave), "<font color='#FC4366'>" + "100+" + "</font>", "24h");
    remoteViews.setTextViewText(R.id.nc_content, Html.fromHtml(content));
    // up to three app icons, one per slot
    for (int i = 0; i < 3; i++) {
      String packageName = null;
      // Slots past the end of the list are hidden and a list longer than three shows only its
      // first three packages; two packages show icons one and two and hide icon three.
      if (i < list.size()) {
        packageName = list.get(i);
      }
      int iconViewId;
      if (i != 0) {
        if (i != 1) {
          if (i != 2) {
            iconViewId = 0;
          } else {
            iconViewId = R.id.heads_up_nc_icon_three;
          }
        } else {
          iconViewId = R.id.heads_up_nc_icon_two;
        }
      } else {
        iconViewId = R.id.heads_up_nc_icon_one;
      }
      if (packageName != null) {
        remoteViews.setViewVisibility(iconViewId, View.VISIBLE);
        // setImageViewBitmap takes a Bitmap, so the loaded icon drawable is converted first.
        remoteViews.setImageViewBitmap(iconViewId, DrawableConverter.toBitmap(AppIconLoader.loadIcon(context, packageName)));
      } else {
        remoteViews.setViewVisibility(iconViewId, View.GONE);
      }
    }
    return remoteViews;
  }
}
