package com.miletix.filesgo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.notification.scene.SceneDialogHelper;

/**
 * Started by the home screen once the user agreed (action com.miletix.filesgo.service.AGREE):
 * runs the scene-notification check off the screen's lifecycle, then stops.
 */
public class MainService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && BackgroundService.ACTION_AGREE.equals(intent.getAction())) {
            SceneDialogHelper.showNotificationScenes(getApplicationContext());
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
