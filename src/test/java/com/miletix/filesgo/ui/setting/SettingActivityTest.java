package com.miletix.filesgo.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import clov.AdPreloader;
import clov.AppContextHolder2;
import clov.ChargingPrefs;
import clov.InstallTimeUtils;
import clov.PrefsHelper2;
import clov.SwitchManager;

import com.kyleduo.switchbutton.SwitchButton;
import com.miletix.filesgo.AppRunner;
import com.miletix.filesgo.floatwindow.service.StartFloatBallService;
import com.miletix.filesgo.floatwindow.ui.FloatWindowSetting;
import com.miletix.filesgo.ui.about.AboutUsActivity;
import com.notification.scene.SceneDialogHelper;
import com.renbetor.studio.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The settings screens: each row opens its page, and each switch writes the store its feature
 * reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class SettingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Clicks the row that shows the text, as a finger would: the nearest view that takes clicks. */
    static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " shows", view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppRunner.settle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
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

    /** The switch of the row at the position, after a tap on the row. */
    private static SwitchButton tapRow(Activity activity, int position, int switchId) {
        RecyclerView list = findList(activity.getWindow().getDecorView());
        View row = list.getLayoutManager().findViewByPosition(position);
        row.performClick();
        AppRunner.settle();
        return row.findViewById(switchId);
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void eachSettingsRowOpensItsPage() throws Exception {
        Map<Integer, String> rows = new LinkedHashMap<>();
        rows.put(R.string.string_open_av_settings, "com.dranetix.av.ui.activity.AntiVirusSettingsActivity");
        rows.put(R.string.notification_setting, NotificationSettingActivity.class.getName());
        rows.put(R.string.float_window, FloatWindowSetting.class.getName());
        rows.put(R.string.float_permission_setting, FloatPermissionSettingActivity.class.getName());
        rows.put(R.string.string_about_us, AboutUsActivity.class.getName());
        Activity settings = AppRunner.launch(new Intent(app, SettingActivity.class));
        for (Map.Entry<Integer, String> row : rows.entrySet()) {
            click(settings, app.getString(row.getKey()));
            Intent next = AppRunner.nextStarted();
            assertEquals(row.getValue(), next.getComponent().getClassName());
            AppRunner.launch(next);
        }

        click(settings, app.getString(R.string.string_privacy_policy));
        Intent web = AppRunner.nextStarted();
        String url = web.getStringExtra("url");
        assertTrue(url, url.endsWith("/privacy.html"));
        Activity page = AppRunner.launch(web);
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        page.findViewById(R.id.iv_web_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void notificationSettingsSwitchesWriteWhatTheirFeaturesRead() throws Exception {
        Activity screen = AppRunner.launch(new Intent(app, NotificationSettingActivity.class));
        assertTrue(ChargingPrefs.isChargingEnabled(app));

        assertFalse(tapRow(screen, 0, R.id.switch_btn).isChecked());
        assertFalse("the weather notifier reads it", ChargingPrefs.isChargingEnabled(app));
        assertFalse(tapRow(screen, 1, R.id.switch_btn).isChecked());
        assertFalse("the clipboard check reads it", PrefsHelper2.getBoolean(app, "key_dialog_clipboard_clean", true));
        assertFalse(tapRow(screen, 2, R.id.switch_btn).isChecked());
        assertFalse(SwitchManager.getInstance().isSceneEnabled(app));

        // opened again, the switches show what was stored
        Activity again = AppRunner.launch(new Intent(app, NotificationSettingActivity.class));
        assertTrue(tapRow(again, 2, R.id.switch_btn).isChecked());
        assertTrue(SwitchManager.getInstance().isSceneEnabled(app));
        assertFalse(((SwitchButton) findList(again.getWindow().getDecorView()).getLayoutManager()
                .findViewByPosition(0).findViewById(R.id.switch_btn)).isChecked());
    }

    @Test
    public void reminderSwitchesTurnEachPopupOnAndCleanAsksBeforeItGoesOff() throws Exception {
        Activity screen = AppRunner.launch(new Intent(app, FloatPermissionSettingActivity.class));
        assertTrue(tapRow(screen, 1, R.id.switch_chose).isChecked());
        assertTrue(SceneDialogHelper.isRamBoosterEnabled(app));
        tapRow(screen, 2, R.id.switch_chose);
        assertTrue(SceneDialogHelper.isAntiEnabled(app));
        tapRow(screen, 3, R.id.switch_chose);
        assertTrue(SceneDialogHelper.isUninstallDialogEnabled(app));
        tapRow(screen, 4, R.id.switch_chose);
        assertTrue(SceneDialogHelper.isCpuEnabled(app));
        tapRow(screen, 5, R.id.switch_chose);
        assertTrue(SceneDialogHelper.isSavePowerDialogEnabled(app));
        tapRow(screen, 6, R.id.switch_chose);
        assertTrue(SceneDialogHelper.isPowerConnDialogEnabled(app));
        assertFalse(tapRow(screen, 1, R.id.switch_chose).isChecked());
        assertFalse(SceneDialogHelper.isRamBoosterEnabled(app));

        // the clean reminder goes on at once, and off only once the user confirms
        assertTrue(tapRow(screen, 0, R.id.switch_chose).isChecked());
        assertTrue(SceneDialogHelper.isRubbishEnabled(app));
        tapRow(screen, 0, R.id.switch_chose);
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tv_reminder_keep).performClick();
        assertFalse(ask.isShowing());
        assertTrue(SceneDialogHelper.isRubbishEnabled(app));
        SwitchButton clean = tapRow(screen, 0, R.id.switch_chose);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_reminder_close).performClick();
        assertFalse(clean.isChecked());
        assertFalse(SceneDialogHelper.isRubbishEnabled(app));
    }

    private boolean ballServiceStarted() {
        boolean started = false;
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            started |= StartFloatBallService.class.getName().equals(next.getComponent().getClassName());
        }
        return started;
    }

    @Test
    public void floatBallSwitchGetsTheOverlayPermissionFirstThenRunsTheBall() {
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<FloatWindowSetting> screen = Robolectric.buildActivity(FloatWindowSetting.class).setup();
        Switch ball = screen.get().findViewById(R.id.switch_float_ball);

        screen.get().findViewById(R.id.ll_float_ball).performClick();
        assertNotNull("the permission page opens", AppRunner.nextStarted());
        assertFalse(ball.isChecked());
        assertFalse(ballServiceStarted());

        ShadowSettings.setCanDrawOverlays(true);
        screen.pause().resume();
        assertTrue(ball.isChecked());
        assertTrue(AdPreloader.isFloatBallEnabled(app));
        assertTrue(ballServiceStarted());

        screen.get().findViewById(R.id.ll_float_ball).performClick();
        assertFalse(ball.isChecked());
        assertFalse(AdPreloader.isFloatBallEnabled(app));
        assertEquals(StartFloatBallService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void theFourthTapOnTheAboutIconAddsTheBuildOnce() throws Exception {
        Activity about = AppRunner.launch(new Intent(app, AboutUsActivity.class));
        TextView version = about.findViewById(R.id.app_version);
        assertEquals("Version 1.0", version.getText().toString());
        ViewGroup parent = (ViewGroup) version.getParent();
        View icon = parent.getChildAt(parent.indexOfChild(version) - 1);
        String build = AppContextHolder2.getBuildInfo();
        for (int i = 0; i < 3; i++) {
            icon.performClick();
        }
        assertFalse(version.getText().toString().contains(build));
        icon.performClick();
        icon.performClick();
        assertEquals(version.getText().toString(), version.getText().toString().indexOf(build),
                version.getText().toString().lastIndexOf(build));
        assertTrue(version.getText().toString().endsWith("\n" + build));
    }

    @Test
    public void customerServiceCopiesTheWeChatNumberAndOpensWeChat() throws Exception {
        Activity screen = AppRunner.launch(new Intent(app, CustomerServiceActivity.class));
        String number = app.getString(R.string.we_chat_name);
        assertTrue(AppRunner.visibleTexts(screen).contains(app.getString(R.string.customer_service_wechat) + number));
        assertTrue(AppRunner.visibleTexts(screen).contains(app.getString(R.string.app_install_date, InstallTimeUtils.getInstallDays(app))));

        screen.findViewById(R.id.tv_go_to_wechat).performClick();
        assertEquals(app.getString(R.string.not_install_wechat), ShadowToast.getTextOfLatestToast());
        assertNull(AppRunner.nextStarted());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        screen.findViewById(R.id.tv_go_to_wechat).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(number, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("com.tencent.mm.ui.LauncherUI", AppRunner.nextStarted().getComponent().getClassName());
    }
}
