package com.notification.nc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.miletix.filesgo.AppRunner;
import com.miletix.filesgo.ui.result.NotificationCleanResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/**
 * The notification cleaner: once the user gives the listener the manifest declares notification
 * access, going on from the intro clears other apps' notifications and the result shows how many.
 */
@RunWith(RobolectricTestRunner.class)
public class NCIntroActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Grants access to the app's declared listener, as the system's access page does, and connects it. */
    private NCListenerService grantAccess() {
        Intent bind = new Intent(NotificationListenerService.SERVICE_INTERFACE).setPackage(app.getPackageName());
        ServiceInfo listener = app.getPackageManager().queryIntentServices(bind, 0).get(0).serviceInfo;
        assertEquals("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE", listener.permission);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                listener.packageName + "/" + listener.name);
        NCListenerService service = Robolectric.buildService(NCListenerService.class).create().get();
        service.onListenerConnected();
        return service;
    }

    private List<String> resultTexts() throws Exception {
        Activity intro = AppRunner.launch(new Intent(app, NCIntroActivity.class));
        Activity result = AppRunner.follow(AppRunner.nextStarted(), Collections.<String>emptyList(), 3);
        assertTrue(intro.isFinishing());
        assertEquals(NotificationCleanResultActivity.class, result.getClass());
        return AppRunner.visibleTexts(result);
    }

    @Test
    public void withAccessTheCleanerClearsOtherAppsNotificationsAndShowsHowMany() throws Exception {
        NCListenerService service = grantAccess();
        shadowOf(service).addActiveNotification("com.other.chat", 1, new Notification.Builder(app, "c").build());
        shadowOf(service).addActiveNotification("com.other.shop", 2, new Notification.Builder(app, "c").build());
        shadowOf(service).addActiveNotification(app.getPackageName(), 3, new Notification.Builder(app, "c").build());

        List<String> texts = resultTexts();
        assertTrue(texts.toString(), texts.contains("2") && texts.contains("notifications cleaned"));
        StatusBarNotification[] left = service.getActiveNotifications();
        assertEquals(1, left.length);
        assertEquals(app.getPackageName(), left[0].getPackageName());
    }

    @Test
    public void withNothingToClearTheResultSaysOptimized() throws Exception {
        grantAccess();
        assertTrue(resultTexts().contains("Optimized"));
    }
}
