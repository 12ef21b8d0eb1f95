package com.dranetix.av.lib.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.avl.engine.AVLEngine;
import com.dranetix.av.lib.helper.AvPrefs;
import com.dranetix.av.lib.helper.AvScanHelper;
import com.dranetix.av.ui.activity.AntivirusRtpActivity;
import com.dranetix.av.ui.activity.AntivirusRtpSafeActivity;
import com.miletix.filesgo.AppRunner;
import com.notification.scene.WeatherNotifier;

import clov.AvScannerTest;
import clov.ConfigPrefs;
import clov.SignatureHasher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.time.Duration;
import java.util.List;

/**
 * Real-time protection: each app installed while the service runs is scanned against the engine's
 * database, and a threat brings up the alert.
 */
@RunWith(RobolectricTestRunner.class)
public class AntivirusRtpServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The next page started, waiting for the scan thread. */
    private Intent nextPage() throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(10);
        }
        return null;
    }

    private void installed(String pkg, String apk) throws Exception {
        AvScannerTest.install(app, pkg, apk);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
    }

    @Test
    public void aNewlyInstalledAppTheDatabaseNamesBringsUpTheThreatAlert() throws Exception {
        File sample = new File(app.getCacheDir(), "sample");
        AvScannerTest.write(sample, "bad app");
        AvScannerTest.write(new File(AVLEngine.getDatabaseDir(app), AVLEngine.DB_FILE), SignatureHasher.md5(sample) + ",Trojan.Rtp.a\n");
        AvScannerTest.freshAntivirus(app);
        Robolectric.buildService(AntivirusRtpService.class).create();

        installed("com.example.fine", "good app");
        assertNull(nextPage());
        installed("com.example.bad", "bad app");
        Intent alert = nextPage();

        assertNotNull(alert);
        assertEquals(AntivirusRtpActivity.class.getName(), alert.getComponent().getClassName());
        Activity page = AppRunner.launch(alert);
        assertTrue(AppRunner.visibleTexts(page).contains("Trojan.Rtp.a"));
    }

    @Test
    public void withoutRealTimeProtectionANewAppIsOfferedForAScan() throws Exception {
        AvPrefs.setRealTimeProtection(app, false);
        Robolectric.buildService(AntivirusRtpService.class).create();

        installed("com.example.new", "an app");

        Intent popup = nextPage();
        assertEquals("com.notification.scene.NewInstallAppActivity", popup.getComponent().getClassName());
        assertEquals("com.example.new", popup.getStringExtra("packageName"));
    }

    @Test
    public void appsFoundSafeAreAnnouncedByANotificationThatOpensTheSafeList() throws Exception {
        AvScannerTest.freshAntivirus(app);
        ConfigPrefs.putInt(app, "av_rtp_show_safe_toast", 1);
        ServiceController<AntivirusRtpService> service = Robolectric.buildService(AntivirusRtpService.class).create();

        installed("com.example.fine", "good app");
        Intent safe = null;
        for (int i = 0; i < 300 && safe == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedService();
            // the app starts services of its own as well
            safe = started != null && started.hasExtra("extra_item") ? started : null;
            Thread.sleep(10);
        }
        assertNotNull("the service hears of the safe app", safe);
        service.withIntent(safe).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(manager).getNotification(2005);
        assertNotNull(notice);
        Intent page = shadowOf(notice.contentIntent).getSavedIntent().getParcelableExtra("notification_intent_key");
        assertEquals(AntivirusRtpSafeActivity.class.getName(), page.getComponent().getClassName());
        List<AvScanHelper.ScanItem> listed = page.getParcelableArrayListExtra("extra_list");
        assertEquals(1, listed.size());
        assertEquals("com.example.fine", listed.get(0).target);
    }

    @Test
    public void textCopiedToTheClipboardRaisesThePrivacyNotification() {
        Robolectric.buildService(AntivirusRtpService.class).create();

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "my card number"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(manager).getNotification(2003);
        assertNotNull(notice);
        Intent page = shadowOf(notice.contentIntent).getSavedIntent().getParcelableExtra("notification_intent_key");
        assertEquals("com.notification.scene.ClipBoardCleanActivity", page.getComponent().getClassName());
    }

    @After
    public void forgetClipboardRisk() {
        WeatherNotifier.RiskState.clipboardRisk = null;
    }
}
