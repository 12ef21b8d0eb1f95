package com.ads.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.miletix.filesgo.AppRunner;
import com.valdeza.activity.SavePowerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash between a tapped notification and the screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tappedNotificationOpensItsScreenAfterTheSplashAndTheSplashCloses() throws Exception {
        Intent target = new Intent(app, SavePowerActivity.class).putExtra("key_statistic_constants_from_source", "notification");
        Activity splash = AppRunner.launch(new Intent(app, NotificationSplashActivity.class).putExtra("notification_intent_key", target));

        Intent opened = AppRunner.nextStarted();
        assertEquals(SavePowerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("notification", opened.getStringExtra("key_statistic_constants_from_source"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutAScreenToOpenTheSplashJustCloses() throws Exception {
        Activity splash = AppRunner.launch(new Intent(app, NotificationSplashActivity.class));
        assertTrue(splash.isFinishing());
        assertNull(AppRunner.nextStarted());
    }
}
