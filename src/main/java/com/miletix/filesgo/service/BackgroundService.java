package com.miletix.filesgo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dranetix.av.lib.service.AntivirusRtpService;
import com.notification.scene.SceneReceiver;
import com.taldario.locker.sdk.ScreenReceiver;

/**
 * Started by the home screen once the user agreed (action com.miletix.filesgo.service.AGREE). It
 * keeps the screen receiver of the locker registered while it runs, so unlocking the phone can
 * bring up the screen saver.
 */
public class BackgroundService extends Service {

    public static final String ACTION_AGREE = "com.miletix.filesgo.service.AGREE";

    private ScreenReceiver screenReceiver;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (screenReceiver == null) {
            screenReceiver = new ScreenReceiver();
            screenReceiver.registerScreenReceiver(getApplicationContext());
            // the scene popups and reminders, and real-time antivirus protection, run alongside
            SceneReceiver.register(getApplicationContext());
            AntivirusRtpService.start(getApplicationContext(), null);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (screenReceiver != null) {
            screenReceiver.unregisterScreenReceiver(getApplicationContext());
            screenReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
