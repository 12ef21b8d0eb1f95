package com.dranetix.av.lib.helper;

import clov.PrefsHelper2;

import android.content.Context;

/**
 * Whether the user opened the antivirus from its notification.
 */
public class AvNotificationPrefs {

    public static void setClicked(Context context, boolean clicked) {
        PrefsHelper2.putBoolean(context, "key_av_notification_clicked", clicked);
    }
}
