package com.dranetix.av.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranetix.av.lib.bean.UpdateInfo;
import com.dranetix.avdb.AvDbUpdateServer;
import com.miletix.filesgo.AppRunner;
import com.miletix.filesgo.service.BackgroundService;
import com.renbetor.studio.cleaner.R;

import clov.AvDbManager;
import clov.AvDbManagerTest;
import clov.AvScanner;
import clov.AvScannerTest;
import clov.DbUpdateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The virus database update as the user runs it from the antivirus settings: check, accept the
 * newer version the update server on this machine offers, and read the installed version.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiVirusSettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Waits for the scan or download thread until a shown dialog holds the text. */
    private static View inDialog(String text) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            View view = dialog == null || !dialog.isShowing() ? null : find(dialog.getWindow().getDecorView(), text);
            if (view != null) {
                return view;
            }
            Thread.sleep(10);
        }
        return null;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void checkUpdateInstallsTheNewerDatabaseTheServerOffers() throws Exception {
        AvScannerTest.freshAntivirus(app);
        AvDbUpdateServer server = AvDbManagerTest.serve(app, "20261216", "0123456789abcdef0123456789abcdef,Trojan.New.c\n");
        try {
            Activity settings = AppRunner.launch(new Intent(app, AntiVirusSettingsActivity.class));
            settings.findViewById(R.id.av_settings_check_db_update_layout).performClick();

            assertNotNull("the newer version is offered", inDialog(app.getString(R.string.db_update_dialog_title_update_available)));
            inDialog(app.getString(R.string.string_update_now)).performClick();

            assertNotNull("installed", inDialog(app.getString(R.string.db_update_result_success)));
            assertEquals("20261216", AvScanner.getDbVersion());
            Intent back = shadowOf(settings).getNextStartedActivity();
            assertEquals(AntiVirusSettingsActivity.class.getName(), back.getComponent().getClassName());
            assertTrue(AppRunner.visibleTexts(AppRunner.launch(back))
                    .contains(String.format(app.getString(R.string.db_update_current_ver_text), "20261216")));
        } finally {
            server.stop();
        }
    }

    @Test
    public void withAutomaticUpdateOnTheBackgroundServiceInstallsTheNewerDatabaseAndWithItOffNothing() throws Exception {
        AvScannerTest.freshAntivirus(app);
        AvDbUpdateServer server = AvDbManagerTest.serve(app, "20261216", "0123456789abcdef0123456789abcdef,Trojan.New.c\n");
        try {
            Activity settings = AppRunner.launch(new Intent(app, AntiVirusSettingsActivity.class));
            Intent agree = new Intent(app, BackgroundService.class).setAction(BackgroundService.ACTION_AGREE);
            // on by default: a tap turns it off
            settings.findViewById(R.id.av_settings_auto_update_db_layout).performClick();
            Robolectric.buildService(BackgroundService.class, agree).create().startCommand(0, 1);
            awaitUpdates();
            assertEquals("", AvScanner.getDbVersion());

            settings.findViewById(R.id.av_settings_auto_update_db_layout).performClick();
            Robolectric.buildService(BackgroundService.class, agree).create().startCommand(0, 1);
            awaitUpdates();
            assertEquals("20261216", AvScanner.getDbVersion());
        } finally {
            server.stop();
        }
    }

    /** Waits for the update thread's queue, then for what that work queued in turn. */
    private static void awaitUpdates() throws Exception {
        for (int i = 0; i < 2; i++) {
            final CountDownLatch done = new CountDownLatch(1);
            AvDbManager.checkDbVersion(new DbUpdateListener() {
                public void onSuccess(UpdateInfo info) {
                }

                public void onError(int error) {
                }

                public void onFinish() {
                    done.countDown();
                }
            });
            assertTrue(done.await(20, TimeUnit.SECONDS));
        }
    }
}
