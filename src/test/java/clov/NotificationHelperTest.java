package clov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ads.splash.NotificationSplashActivity;
import com.dranetix.av.ui.activity.AntiVirusFastScanActivity;
import com.renbetor.studio.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;

/**
 * NotificationHelper posts a scene as the scene code asks (layout, bars, a tap through the splash
 * screen, three at most), and LauncherAppChecker tells a launcher in front from an app.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private NotificationInfo scene(String key, String value, int id) {
        NotificationInfo info = new NotificationInfo.Builder<String>().setKey(key).setValue(value)
                .setTitle("<b>Low</b> battery").setIntent(new Intent(app, AntiVirusFastScanActivity.class)).setId(id).build();
        return info;
    }

    private View shown(int id) {
        FrameLayout parent = new FrameLayout(app);
        return shadowOf(manager).getNotification(id).contentView.apply(app, parent);
    }

    @Test
    public void aSceneIsPostedWithItsLayoutAndATapOpensItsPageThroughTheSplash() {
        NotificationHelper.showNotification(app, scene("key_battery_20_percent", "15", 7));

        Notification posted = shadowOf(manager).getNotification(7);
        assertEquals("security_notification_channelid", posted.getChannelId());
        assertEquals(R.layout.layout_notification_battery_low_battery, posted.contentView.getLayoutId());
        View view = shown(7);
        assertEquals("Low battery", ((TextView) view.findViewById(R.id.tv_notification_title)).getText().toString());
        assertEquals("15", ((TextView) view.findViewById(R.id.tv_notification_value)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.pb_notification_red).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.pb_notification_yellow).getVisibility());

        Intent splash = shadowOf(posted.contentIntent).getSavedIntent();
        assertTrue(shadowOf(posted.contentIntent).isActivityIntent());
        assertEquals(NotificationSplashActivity.class.getName(), splash.getComponent().getClassName());
        Intent page = splash.getParcelableExtra("notification_intent_key");
        assertEquals(AntiVirusFastScanActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getBooleanExtra("key_from_notification_splash", false));
    }

    @Test
    public void percentScenesShowARedBarOutsideTheSafeRangeAndAYellowOneInside() {
        NotificationHelper.showNotification(app, scene("key_sys_cache", "85", 1));
        NotificationHelper.showNotification(app, scene("key_rt_mem_speed", "50", 2));
        NotificationHelper.showNotification(app, scene("key_battery_20_percent", "50", 3));
        assertEquals(View.VISIBLE, shown(1).findViewById(R.id.pb_notification_red).getVisibility());
        assertEquals(View.VISIBLE, shown(2).findViewById(R.id.pb_notification_yellow).getVisibility());
        assertEquals(View.GONE, shown(2).findViewById(R.id.pb_notification_red).getVisibility());
        assertEquals(View.VISIBLE, shown(3).findViewById(R.id.pb_notification_yellow).getVisibility());
    }

    @Test
    public void aBroadcastSceneSendsItsOwnIntentAsABroadcast() {
        NotificationInfo info = scene("key_wifi_exception", "", 5);
        info.intent = new Intent("com.notification.scene.av_new_virus").setPackage(app.getPackageName());
        info.intentType = 1;
        NotificationHelper.showNotification(app, info);
        Notification posted = shadowOf(manager).getNotification(5);
        assertTrue(shadowOf(posted.contentIntent).isBroadcastIntent());
        assertEquals("com.notification.scene.av_new_virus", shadowOf(posted.contentIntent).getSavedIntent().getAction());
    }

    @Test
    public void onlyTheThreeNewestStayAndTheAppLockCountStopsAtThree() {
        for (int id = 1; id <= 5; id++) {
            NotificationHelper.showNotification(app, scene("key_app_lock", "", id));
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        }
        assertEquals(3, shadowOf(manager).size());
        assertNull(shadowOf(manager).getNotification(2));
        assertEquals(R.layout.layout_notification_applocker, shadowOf(manager).getNotification(5).contentView.getLayoutId());
        assertEquals(3, PrefsHelper2.getInt(app, "key_app_lock", 0));
    }

    @Test
    public void theInAppSwitchTurnedOffPostsNothing() {
        PrefsHelper2.putBoolean(app, "sp_key_is_used_notification_switch", true);
        PrefsHelper2.putBoolean(app, "sp_key_is_open_notification", false);
        NotificationHelper.showNotification(app, scene("key_app_lock", "", 9));
        assertEquals(0, shadowOf(manager).size());
        assertEquals(0, PrefsHelper2.getInt(app, "key_app_lock", 0));
    }

    @Test
    public void theCheckerKnowsWhenALauncherIsInFront() throws Exception {
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName launcher = new ComponentName("com.example.launcher", "com.example.launcher.Home");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, home);
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_BEST, usage("com.example.game", now - 60_000));
        shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_BEST, usage("com.example.launcher", now - 1_000));
        assertTrue(new LauncherAppChecker().isLauncherForeground(app));

        shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_BEST, usage("com.example.game", now - 10));
        assertFalse(new LauncherAppChecker().isLauncherForeground(app));
    }

    private static UsageStats usage(String pkg, long lastUsed) {
        return ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(pkg)
                .setFirstTimeStamp(lastUsed - 1000).setLastTimeStamp(lastUsed).setLastTimeUsed(lastUsed).build();
    }
}
