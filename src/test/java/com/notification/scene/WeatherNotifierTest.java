package com.notification.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import clov.SceneNotifier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Scene notifications: the antivirus events reaching SceneReceiver, and WeatherNotifier's reminders
 * scheduled through NotificationScheduler with the intents of AppSceneIntentProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherNotifierTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @After
    public void forgetStats() {
        WeatherNotifier.DiscoveryStats.junkSize = -1;
        WeatherNotifier.RiskState.riskCount = -1;
    }

    private Notification posted(int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        return shadowOf(manager).getNotification(id);
    }

    /** The page a tap opens: the splash screen carries the scene's own intent. */
    private static String target(Notification n) {
        Intent splash = shadowOf(n.contentIntent).getSavedIntent();
        Intent page = splash.getParcelableExtra("notification_intent_key");
        return page.getComponent().getClassName();
    }

    @Test
    public void threatsFoundByAScanBecomeARiskNotificationThatOpensTheScan() {
        SceneNotifier.sendDangerousCount(app, 2);

        Notification risk = posted(2003);

        assertNotNull(risk);
        assertEquals("com.dranetix.av.ui.activity.AntiVirusFastScanActivity", target(risk));
    }

    @Test
    public void junkAboveTheThresholdIsRemindedOnceADay() {
        WeatherNotifier.DiscoveryStats.junkSize = 100 * 1024 * 1000;
        WeatherNotifier.SceneNotifications.cleanRubbish(app);
        assertNull("100 MB is not worth a reminder", posted(1002));

        WeatherNotifier.DiscoveryStats.junkSize = 300L * 1024 * 1024;
        WeatherNotifier.SceneNotifications.cleanRubbish(app);
        Notification junk = posted(1002);
        assertNotNull(junk);
        assertEquals("com.rubbish.scanner.base.RubbishCleanScanActivity", target(junk));
        assertEquals(1, NotificationScheduler.getShowCount(app, "key_nsize_rubbish"));

        manager.cancelAll();
        WeatherNotifier.SceneNotifications.cleanRubbish(app);
        assertNull("within the 24 h cooldown", posted(1002));
        assertEquals(1, NotificationScheduler.getShowCount(app, "key_nsize_rubbish"));
    }
}
