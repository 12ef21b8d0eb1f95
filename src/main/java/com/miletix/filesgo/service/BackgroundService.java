package com.miletix.filesgo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dranetix.av.lib.helper.AvDbUpdater;
import com.dranetix.av.lib.helper.AvPrefs;
import com.dranetix.av.lib.service.AntivirusRtpService;
import com.notification.scene.SceneReceiver;

/**
 * Started by the home screen once the user agreed (action com.miletix.filesgo.service.AGREE). It
 * starts the scene popups and real-time protection, and with the automatic update on, fetches a
 * newer virus database. The locker's screen receiver is LockerController's (started by
 * SdkInitializer).
 */
public class BackgroundService extends Service {

    public static final String ACTION_AGREE = "com.miletix.filesgo.service.AGREE";

    private boolean started;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!started) {
            started = true;
            // the scene popups and reminders, and real-time antivirus protection, run alongside
            SceneReceiver.register(getApplicationContext());
            AntivirusRtpService.start(getApplicationContext(), null);
            if (AvPrefs.isAutoUpdateOn(this)) {
                AvDbUpdater.updateQuietly();
            }
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
