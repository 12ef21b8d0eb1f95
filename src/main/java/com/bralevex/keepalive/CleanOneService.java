package com.bralevex.keepalive;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.mellanor.receiver.PowerChargeReceiver;
import com.renbetor.studio.cleaner.R;

/**
 * The keep-alive foreground service that KeepLiveManager starts: it shows the ongoing
 * notification and holds the receivers Android 8+ delivers only to receivers registered at run
 * time (the charge report's power broadcasts).
 */
public class CleanOneService extends Service {
    private PowerChargeReceiver powerChargeReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        startForeground(NotificationConfig.NOTIFICATION_ID, buildNotification());
        powerChargeReceiver = new PowerChargeReceiver();
        registerReceiver(powerChargeReceiver, PowerChargeReceiver.filter());
    }

    private Notification buildNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(NotificationConfig.CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN));
        }
        NotificationConfig config = KeepLiveManager.getNotificationConfig();
        return new NotificationCompat.Builder(this, NotificationConfig.CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification_small_icon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.keep_live_notification_text))
                .setContentIntent(config == null ? null : config.pendingIntent)
                .setOngoing(true)
                .build();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(powerChargeReceiver);
        KeepLiveStarter starter = KeepLiveManager.getStarter();
        if (starter != null) {
            starter.stop();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
