package com.syvidor.applock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.miletix.filesgo.AppRunner;
import com.renbetor.studio.cleaner.R;
import com.syvidor.applock.utils.AppLockUtils;
import com.syvidor.applock.utils.LockPrefs;
import com.syvidor.applock.utils.UnlockRecorder;

import clov.AppLockSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;

/** App lock as a user meets it: set the PIN, choose the apps, unlock a locked app. */
@RunWith(RobolectricTestRunner.class)
public class AppLockPasswordActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshAppLock() {
        app.getSharedPreferences("applock_prefs", 0).edit().clear().commit();
        app.getSharedPreferences("applock_apps", 0).edit().clear().commit();
        AppLockSettings.disable(app);
        AppRunner.nextStarted();
    }

    @Test
    public void setPinTwiceStoresOnlyItsHashSwitchesAppLockOnAndOpensTheAppList() throws Exception {
        Activity page = AppRunner.launch(new Intent(app, AppLockPasswordActivity.class));
        page.findViewById(R.id.applock_password_text_change_type).performClick();
        type(page, R.id.applock_password_password_view, "1357");
        assertNull("waits for the confirmation", AppRunner.nextStarted());
        type(page, R.id.applock_password_password_view, "1357");

        Intent next = AppRunner.nextStarted();
        assertEquals(AppLockMainActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals(2, LockPrefs.getLockType(app));
        assertEquals(sha256("1357"), app.getSharedPreferences("applock_prefs", 0).getString("secret", null));
        assertTrue(LockPrefs.checkPassword(app, "1357"));
        assertTrue(AppLockSettings.isAppLockEnabled(app));
    }

    @Test
    public void mismatchedConfirmationStoresNothingAndAWrongPinIsRefused() throws Exception {
        Activity setup = AppRunner.launch(new Intent(app, AppLockPasswordActivity.class));
        setup.findViewById(R.id.applock_password_text_change_type).performClick();
        type(setup, R.id.applock_password_password_view, "1111");
        type(setup, R.id.applock_password_password_view, "2222");
        assertNull(AppRunner.nextStarted());
        assertFalse(LockPrefs.hasPassword(app));
        assertTrue(AppRunner.visibleTexts(setup).contains(app.getString(R.string.applock_secret_not_match)));

        LockPrefs.setPassword(app, "4321");
        Activity door = AppRunner.launch(new Intent(app, AppLockPasswordActivity.class));
        type(door, R.id.applock_password_password_view, "4320");
        assertNull("a wrong PIN opens nothing", AppRunner.nextStarted());
        assertFalse(door.isFinishing());
        assertTrue(AppRunner.visibleTexts(door).contains(app.getString(R.string.applock_wrong_secret)));
        type(door, R.id.applock_password_password_view, "4321");
        assertEquals(AppLockMainActivity2.class.getName(), AppRunner.nextStarted().getComponent().getClassName());
    }

    @Test
    public void afterARefusedEntryTheNextKeysStartANewOne() throws Exception {
        Activity setup = AppRunner.launch(new Intent(app, AppLockPasswordActivity.class));
        setup.findViewById(R.id.applock_password_text_change_type).performClick();
        type(setup, R.id.applock_password_password_view, "1111");
        // the next entry is typed at once, before the refusal's shake ends
        type(setup, R.id.applock_password_password_view, "2222" + "1357");
        type(setup, R.id.applock_password_password_view, "1357");
        assertEquals(AppLockMainActivity2.class.getName(), AppRunner.nextStarted().getComponent().getClassName());
        assertTrue(LockPrefs.checkPassword(app, "1357"));

        Activity door = AppRunner.launch(new Intent(app, AppLockPasswordActivity.class));
        type(door, R.id.applock_password_password_view, "4320" + "1357");
        assertEquals(AppLockMainActivity2.class.getName(), AppRunner.nextStarted().getComponent().getClassName());
    }

    @Test
    public void appListNeedsTheSecretFirstThenATapLocksTheApp() throws Exception {
        installLaunchable("com.example.chat");
        Activity unverified = AppRunner.launch(new Intent(app, AppLockMainActivity2.class));
        assertTrue(unverified.isFinishing());
        assertEquals(AppLockPasswordActivity.class.getName(), AppRunner.nextStarted().getComponent().getClassName());

        Activity list = AppRunner.launch(new Intent(app, AppLockMainActivity2.class)
                .putExtra(AppLockMainActivity2.EXTRA_VERIFIED, true));
        ListView listView = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        int row = -1;
        for (int i = 0; i < listView.getCount(); i++) {
            if ("com.example.chat".equals(((clean.IntroAppItem) listView.getItemAtPosition(i)).getIconSource())) {
                row = i;
            }
        }
        assertTrue("the app is listed", row >= 0);
        assertFalse(AppLockUtils.isLocked("com.example.chat"));
        listView.performItemClick(listView.getAdapter().getView(row, null, listView), row, row);

        AppLockUtils.init(app);
        assertTrue("kept after a restart", AppLockUtils.isLocked("com.example.chat"));
    }

    @Test
    public void unlockPadRefusesAWrongPinCountsDownAfterThreeAndOpensOnTheRightOne() throws Exception {
        LockPrefs.setPassword(app, "2468");
        Intent intent = new Intent(app, AppUnlockActivity.class).putExtra(AppUnlockActivity.EXTRA_PACKAGE, "com.example.chat");
        Activity pad = AppRunner.launch(intent);
        type(pad, R.id.m_password_relative, "1111");
        assertFalse(pad.isFinishing());
        assertEquals(0, UnlockRecorder.getLastUnlockTime(app, "com.example.chat"));
        type(pad, R.id.m_password_relative, "2468");
        assertTrue(pad.isFinishing());
        assertTrue(UnlockRecorder.getLastUnlockTime(app, "com.example.chat") > 0);

        Activity again = AppRunner.launch(intent);
        for (int i = 0; i < 3; i++) {
            type(again, R.id.m_password_relative, "0000");
        }
        assertFalse(again.isFinishing());
        assertEquals(View.VISIBLE, again.findViewById(R.id.unlock_count_down_view).getVisibility());
    }

    @Test
    public void aPatternUnderFourDotsIsRefusedAndTheDrawnPatternSetsAndOpensTheLock() throws Exception {
        Activity setup = AppRunner.launch(new Intent(app, AppLockPasswordActivity.class));
        draw(setup.findViewById(R.id.applock_password_pattern_view), 1, 2, 3);
        assertTrue(AppRunner.visibleTexts(setup).contains(app.getString(R.string.applock_pattern_too_short)));
        // from dot 1 to dot 3 the line passes dot 2
        draw(setup.findViewById(R.id.applock_password_pattern_view), 1, 3, 6, 9);
        assertNull(AppRunner.nextStarted());
        draw(setup.findViewById(R.id.applock_password_pattern_view), 1, 3, 6, 9);
        assertEquals(AppLockMainActivity2.class.getName(), AppRunner.nextStarted().getComponent().getClassName());
        assertTrue(LockPrefs.checkPattern(app, "12369"));

        Activity pad = AppRunner.launch(new Intent(app, AppUnlockActivity.class).putExtra(AppUnlockActivity.EXTRA_PACKAGE, "com.example.chat"));
        draw(pad.findViewById(R.id.m_pattern_view), 1, 2, 3, 6);
        assertFalse(pad.isFinishing());
        draw(pad.findViewById(R.id.m_pattern_view), 1, 2, 3, 6, 9);
        assertTrue(pad.isFinishing());
    }

    /** Drags a finger over the pattern's dots, numbered 1-9 row by row. */
    static void draw(View grid, int... dots) {
        int action = MotionEvent.ACTION_DOWN;
        for (int dot : dots) {
            float x = grid.getWidth() * (1 + 2 * ((dot - 1) % 3)) / 6f;
            float y = grid.getHeight() * (1 + 2 * ((dot - 1) / 3)) / 6f;
            grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
            action = MotionEvent.ACTION_MOVE;
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        AppRunner.settle();
    }

    /** Taps the digits on the PIN pad inside the given view, as a finger would. */
    static void type(Activity activity, int padId, String digits) {
        ViewGroup pad = activity.findViewById(padId);
        for (char digit : digits.toCharArray()) {
            key(pad, String.valueOf(digit)).performClick();
        }
        AppRunner.settle();
    }

    private static View key(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && label.contentEquals(((TextView) child).getText())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = key((ViewGroup) child, label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void installLaunchable(String pkg) throws Exception {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    private static String sha256(String text) throws Exception {
        return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))));
    }
}
