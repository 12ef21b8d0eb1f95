package com.bralevex.keepalive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.miletix.filesgo.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The keep-alive service the app starts once its main thread has settled. */
@RunWith(RobolectricTestRunner.class)
public class KeepLiveManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appStartRunsTheForegroundServiceWhoseNotificationOpensTheApp() {
        Handler main = new Handler(Looper.getMainLooper());
        for (int i = 0; i < 10; i++) {
            main.post(() -> { });
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CleanOneService.class.getName(), started.getComponent().getClassName());

        CleanOneService service = Robolectric.buildService(CleanOneService.class, started).create().get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
    }
}
