/*
 * Lazily created singleton that passes both display calls straight to NotificationScheduler.show
 * with the same arguments.
 */
package com.notification.scene;

import android.content.Context;

import clov.NotificationInfo;

public class SceneDisplayImpl implements SceneDisplay {

    private static SceneDisplay sInstance;

    /**
     * synchronized makes concurrent first calls share one instance instead of each creating its
     * own.
     */
    public static final synchronized SceneDisplay getInstance() {
        if (sInstance == null) {
            sInstance = new SceneDisplayImpl();
        }
        return sInstance;
    }

    @Override
    public void display(Context context, NotificationInfo info) {
        NotificationScheduler.show(context, info);
    }

    @Override
    public void display(NotificationInfo info) {
        NotificationScheduler.show(info);
    }
}
