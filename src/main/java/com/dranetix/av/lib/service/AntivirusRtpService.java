package com.dranetix.av.lib.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;

import clov.AvDbManager;
import clov.SceneNotifier;

import com.dranetix.av.lib.helper.AvPrefs;
import com.dranetix.av.lib.helper.AvScanHelper;

import java.util.ArrayList;

/**
 * Real-time protection: while running it scans each app that gets installed or updated (and any
 * app or file handed to it in "extra_pkg" / "extra_path"), one at a time through AvScanHelper.
 * Items found safe are collected and, when the queue runs empty, announced as one list.
 */
public class AntivirusRtpService extends Service {

    private AvScanHelper scanHelper;
    private final ArrayList<AvScanHelper.ScanItem> safeItems = new ArrayList<>();

    private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Uri data = intent.getData();
            if (data != null && AvPrefs.isRealTimeProtectionOn(context)) {
                scanHelper.handleIntent(new Intent().putExtra("extra_pkg", data.getSchemeSpecificPart()));
            }
        }
    };

    /**
     * Starts the service; a non-null item is one a scan found safe.
     */
    public static void start(Context context, AvScanHelper.ScanItem item) {
        Intent intent = new Intent(context, AntivirusRtpService.class);
        if (item != null) {
            intent.putExtra("extra_item", item);
        }
        try {
            context.startService(intent);
        } catch (Exception e) {
            // background start not allowed right now
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        scanHelper = new AvScanHelper(this, new AvScanHelper.ScanListener() {
            @Override
            public void onQueueEmpty() {
                announceSafeItems();
            }
        });
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            AvScanHelper.ScanItem item = intent.getParcelableExtra("extra_item");
            if (item != null) {
                safeItems.add(item);
                if (!AvDbManager.isBusy()) {
                    announceSafeItems();
                }
            }
            scanHelper.handleIntent(intent);
        }
        return START_STICKY;
    }

    private void announceSafeItems() {
        if (!safeItems.isEmpty()) {
            SceneNotifier.sendSafeAppList(this, new ArrayList<>(safeItems));
            safeItems.clear();
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(packageReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
