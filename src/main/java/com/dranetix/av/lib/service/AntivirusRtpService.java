package com.dranetix.av.lib.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;

import clov.AvDbManager;
import clov.AvScanner;
import clov.PrefsHelper2;
import clov.SceneNotifier;

import com.dranetix.av.lib.helper.AvPrefs;
import com.dranetix.av.lib.helper.AvScanHelper;
import com.notification.scene.NewInstallAppActivity;
import com.notification.scene.WeatherNotifier;

import java.util.ArrayList;

/**
 * Real-time protection: while running it scans each app that gets installed or updated (and any
 * app or file handed to it in "extra_pkg" / "extra_path"), one at a time through AvScanHelper.
 * Items found safe are collected and, when the queue runs empty, announced as one list. It also
 * watches the clipboard for privacy risks.
 */
public class AntivirusRtpService extends Service {

    private AvScanHelper scanHelper;
    private ClipboardManager clipboard;
    private final ArrayList<AvScanHelper.ScanItem> safeItems = new ArrayList<>();

    private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Uri data = intent.getData();
            if (data == null) {
                return;
            }
            if (AvPrefs.isRealTimeProtectionOn(context)) {
                scanHelper.handleIntent(new Intent().putExtra("extra_pkg", data.getSchemeSpecificPart()));
            } else if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                // without real-time protection the popup offers to scan the new app
                Intent popup = new Intent(context, NewInstallAppActivity.class);
                popup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                popup.putExtra("packageName", data.getSchemeSpecificPart());
                context.startActivity(popup);
            }
        }
    };

    /**
     * A copy to the clipboard can leak private text: it is recorded and, when the clipboard
     * reminder is on, the clipboard-risk scene is sent.
     */
    private final ClipboardManager.OnPrimaryClipChangedListener clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {
            Context context = AntivirusRtpService.this;
            if (!AvScanner.hasPrivacyRisk(context)) {
                return;
            }
            PrefsHelper2.putLong(context, "key_clipboard_copy_time", System.currentTimeMillis());
            WeatherNotifier.RiskState.clipboardRisk = true;
            if (PrefsHelper2.getBoolean(context, "key_dialog_clipboard_clean", true)) {
                WeatherNotifier.SceneNotifications.showClipboardRisk(context);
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
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.addPrimaryClipChangedListener(clipListener);
        }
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
        if (clipboard != null) {
            clipboard.removePrimaryClipChangedListener(clipListener);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
