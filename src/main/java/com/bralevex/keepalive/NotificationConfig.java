package com.bralevex.keepalive;

import android.app.PendingIntent;

/**
 * The ongoing notification of CleanOneService; a tap opens the activity given to
 * KeepLiveManager.register.
 */
class NotificationConfig {
    static final String CHANNEL_ID = "keep_live";
    static final int NOTIFICATION_ID = 0x4b4c;
    PendingIntent pendingIntent;
}
