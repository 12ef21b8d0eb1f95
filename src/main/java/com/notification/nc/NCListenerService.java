package com.notification.nc;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

/**
 * The notification cleaner's listener: the system binds it once the user gives the app notification
 * access, and the cleaner clears through it the notifications other apps have posted.
 */
public class NCListenerService extends NotificationListenerService {

    private static NCListenerService connected;

    @Override
    public void onListenerConnected() {
        connected = this;
    }

    @Override
    public void onListenerDisconnected() {
        connected = null;
    }

    /**
     * Clears the clearable notifications of other apps and returns how many; 0 while the listener
     * is not connected.
     */
    public static int cleanOtherApps() {
        NCListenerService service = connected;
        if (service == null) {
            return 0;
        }
        StatusBarNotification[] active = service.getActiveNotifications();
        int cleared = 0;
        for (int i = 0; active != null && i < active.length; i++) {
            StatusBarNotification notification = active[i];
            if (notification.isClearable() && !service.getPackageName().equals(notification.getPackageName())) {
                service.cancelNotification(notification.getKey());
                cleared++;
            }
        }
        return cleared;
    }
}
