/*
 * Contract for showing a scene notification, with or without a Context.
 */
package com.notification.scene;

import android.content.Context;

import clov.NotificationInfo;

public interface SceneDisplay {

    void display(Context context, NotificationInfo info);

    void display(NotificationInfo info);
}
