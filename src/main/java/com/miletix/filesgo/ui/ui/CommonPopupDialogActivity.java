/*
 * Shows a desktop popup whose content depends on the "key" extra (the scene) and whose text comes
 * from other extras, then sends each button to a follow-up screen and logs analytics events.
 * onCreate picks one of two layouts, registers for EventBus posts and screen-off broadcasts, calls
 * initViews to fill the views for the scene and, for every scene except key_scene_nc, loads a
 * native ad. initViews keeps a shared layout for most scenes. key_scene_power_conn swaps in a
 * battery panel whose figures come from the battery level, stored charge info and random draws,
 * and key_scene_uninstall fills its text from a background lookup. onClick reads the scene,
 * targetClassName and the junk size fields that initViews sets, so initViews must run before any
 * click is handled.
 */
package com.miletix.filesgo.ui.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import clov.AdDislikeConfig;
import clov.AdFrequencyConfig;
import clov.BatteryStatus;
import clov.DensityUtils;
import clov.DismissPowerDialogEvent;
import clov.EventTracker;
import clov.FileSizeFormatter;
import clov.PowerChargeInfoLoader;
import clov.PowerPopupGuard;
import clov.PrefsHelper2;
import bolts.Continuation;
import bolts.Task;

import com.ads.view.AdCache;
import com.zenlenix.ui.activity.BaseActivity;
import com.valdeza.activity.SavePowerActivity;
import com.miletix.filesgo.db.db.popup.InstallAppCache;
import com.miletix.filesgo.ui.setting.FloatPermissionSettingActivity;
import com.mellanor.BatteryStatusHorizontalView;
import com.mellanor.model.PowerChargeInfo;
import com.rubbish.scanner.base.RubbishCleanListActivity;
import com.renbetor.studio.cleaner.R;

import java.util.Locale;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.lorvaria.mediation.bean.AdSize;
import org.lorvaria.mediation.core.utils.AdErrorCode;
import org.lorvaria.mediation.listener.NativeAdListener;
import org.lorvaria.mediation.listener.NativeEventListener;
import org.lorvaria.mediation.loader.model.IAdOrder;
import org.lorvaria.mediation.openapi.INativeAd;
import org.lorvaria.mediation.openapi.INativeAdLoader;
import org.lorvaria.mediation.openapi.NativeAdContainer;
import org.lorvaria.mediation.openapi.NativeAdOptions;
import org.lorvaria.mediation.openapi.NativeViewBinder;

import solvitix.Ads;

/**
 * One activity serves every popup scene. It is its own click listener, and onClick branches on
 * view ids.
 */
public class CommonPopupDialogActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout adRoot;
    /**
     * Scene key from the "key" extra. It is null when the extra is absent, and then every scene
     * switch below is skipped and no scene-specific event is logged.
     */
    private String scene;
    /**
     * Raw "value" extra. The power-connection scene parses it as the charge state, the uninstall
     * scene uses it as the key for the name lookup, and mem-speed show and action events carry it.
     */
    private String value;
    /**
     * Random size drawn at the end of initViews, always below 10,000,000. The Clean button passes
     * it on as junk_size.
     */
    private long junkSize;
    private ImageView iconView, dislikeView, settingView;
    private View closeView;
    private TextView detailText, detailSubText, titleText, cancelText, cleanText, chargeTimeText, batteryLevelText;
    private FrameLayout batteryView, bannerContainer;
    private NativeAdContainer nativeAdContainer;
    /**
     * Formatted parts of junkSize. The code joins the first two elements, both for display and for
     * the rubbish_clean_text_size extra.
     */
    private String[] rubbishSizeParts;
    private ConstraintLayout powerBottom;
    private LinearLayout commonBottom;
    private BatteryStatusHorizontalView batteryStatusView;
    /**
     * Component class for the Clean button's intent, taken from the "class_name" extra.
     */
    private String targetClassName;
    /**
     * Parsed from value in the power-connection scene. 100 picks the charging panel in initViews,
     * and 100 or 101 pick different setting events in reportSettings.
     */
    private int chargeState;
    private TextView fazeTitle, powerMiddleTitle, exceptTitle, consumeTip, fazeSize, expectSizeTitle;
    /**
     * Static, so it outlives this activity. Each charging panel draws a new value in 5..14, and
     * the discharge panel reuses the last drawn value, drawing its own only while the field is
     * still 0.
     */
    private static int randomPercent = 0;
    /**
     * Set true when the loader reports an ad, even if that ad is null.
     */
    private boolean adLoaded;

    /**
     * Current ad loader. loadNativeAd destroys any earlier loader before it creates the next one.
     */
    private INativeAdLoader adLoader;

    /**
     * Closes the popup when the screen turns off, but only in the key_scene_power_conn scene;
     * popups for other scenes stay open.
     */
    private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;

            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                if (!isFinishing()) {
                    if (!TextUtils.isEmpty(scene) && "key_scene_power_conn".equals(scene)) {
                        finish();
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            scene = intent.getStringExtra("key");
            value = intent.getStringExtra("value");
        }

        // The scene must be read before setContentView because it picks the layout. key_scene_nc
        // gets the common popup layout and its own show event, and every other scene, including a
        // null one, gets the uninstall-style layout.
        if ("key_scene_nc".equals(scene)) {
            setContentView(R.layout.activity_common_popup_dialog);
            EventTracker.logShow("shear", "widget", "DesktopPopup");
        } else {
            setContentView(R.layout.activity_uninstall_out_popup);
        }

        // Returns before any registration when the activity is already finishing. onDestroy still
        // runs later, and its try/catch absorbs the exception unregisterReceiver throws for a
        // receiver that was never registered.
        if (isFinishing()) {
            return;
        }

        // Unregistered in onDestroy. While registered, dismissPowerDialog receives
        // DismissPowerDialogEvent posts.
        EventBus.getDefault().register(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, filter);

        // Must come before loadNativeAd, which needs adRoot, and before any click, because
        // initViews binds the listeners and draws the junk size.
        initViews();

        // key_scene_nc never requests an ad, so its ad area, if the layout has one, keeps its
        // layout visibility.
        if (!"key_scene_nc".equals(scene)) {
            // ad
            loadNativeAd(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Only views passed to bindClick in initViews reach here, and the icon branch does nothing
        // on purpose.
        int id = v.getId();
        if (id == R.id.uninstall_close) { //Close
            // Close clears the stored later-reminder type, except for the save-power,
            // power-connection and uninstall scenes. With an empty scene nothing is cleared.
            if (!TextUtils.isEmpty(scene) && (!"key_scene_savepower".equals(scene) && !"key_scene_power_conn".equals(scene)
                    && !"key_scene_uninstall".equals(scene))) {
                PrefsHelper2.putString(getApplicationContext(),
                        "key_out_later_reminder_type", "");
            }
            reportAction("Close");
            finish();
        } else if (id == R.id.uninstall_tv_cancel) {   // Later
            // Later writes the scene as the reminder type instead of clearing it; see reportLater.
            reportLater();
            finish();
        } else if (id == R.id.uninstall_img) { // clicking the icon does nothing

        } else if (id == R.id.dialog_setting) { // setting
            reportSettings();
            // Opens the float permission settings without calling finish, so the popup is not
            // closed by this click.
            startActivity(new Intent(this, FloatPermissionSettingActivity.class));
        } else if (id == R.id.uninstall_tv_clean) { //Clean
            // Same reminder-type rule as Close.
            if (!TextUtils.isEmpty(scene) && (!"key_scene_savepower".equals(scene) && !"key_scene_power_conn".equals(scene)
                    && !"key_scene_uninstall".equals(scene))) {
                PrefsHelper2.putString(getApplicationContext(),
                        "key_out_later_reminder_type", "");
            }
            reportOneClick();
            // Generic intent. It targets targetClassName only when the extra gave one, and the
            // switch then adds source and container extras for each scene.
            Intent intent = new Intent();
            if (targetClassName != null) {
                intent.setClassName(this, targetClassName);
            }
            if (!TextUtils.isEmpty(this.scene)) {
                // Scenes with no case here, such as key_scene_rubbish's siblings not listed or an
                // unknown key, start the intent without extras.
                switch (this.scene) {
                    case "key_scene_rubbish":
                        intent.putExtra("key_statistic_constants_from_source", "from_out_dialog_rubbish");
                        intent.putExtra("key_statistic_constants_from_container", "Junk Files");
                        break;
                    case "key_scene_anti":
                        intent.putExtra("key_statistic_constants_from_source", "from_out_dialog_anti");
                        break;
                    case "key_scene_cpu":
                        intent.putExtra("key_statistic_constants_from_source", "from_out_dialog_cpu");
                        break;
                    case "key_scene_savepower":
                    case "key_scene_power_conn": //  Power popup
                        // Both power scenes skip targetClassName, open SavePowerActivity directly
                        // and return before the generic start.
                        SavePowerActivity.launch(this, "from_out_dialog_s_power");
                        finish();
                        return;
                    case "key_scene_mem_speed":
                        intent.putExtra("key_statistic_constants_from_source", "from_out_dialog_booster");
                        intent.putExtra("key_statistic_constants_from_container", "Memory Boost");
                        break;
                    case "key_scene_nc":
                        intent.putExtra("key_statistic_constants_from_source", "NotifyCleanNative");
                        EventTracker.logClick("DesktopPopup", "shear", "widget");
                        break;
                    case "key_scene_uninstall":
                        // Relies on initViews having drawn junkSize and rubbishSizeParts; the text
                        // extra is the first two parts joined with nothing between them.
                        intent.putExtra("rubbish_clean_text_size", rubbishSizeParts[0] + rubbishSizeParts[1]);
                        intent.putExtra("junk_size", junkSize);
                        intent.putExtra("key_statistic_constants_from_source", "uninstallNative");
                        intent.putExtra("key_statistic_constants_from_container", "Junk Files");
                        break;
                    case "key_scene_residual":
                        intent.putExtra("rubbish_clean_text_size", rubbishSizeParts[0] + rubbishSizeParts[1]);
                        intent.putExtra("junk_size", junkSize);
                        intent.putExtra("key_statistic_constants_from_source", "ResidualTrashNative");
                        intent.putExtra("key_statistic_constants_from_container", "Junk Files");
                        break;
                    case "key_scene_regular_clean":
                        // Regular clean ignores targetClassName and opens the rubbish list
                        // directly.
                        startActivity(new Intent(this, RubbishCleanListActivity.class));
                        finish();
                        return;
                }
            }

            startActivity(intent);
            finish();
        }
    }

    /**
     * Logs a DesktopPopup action only for the mem-speed, residual and save-power scenes; any other
     * scene logs nothing. A null action falls back to a label for that scene.
     */
    private void reportAction(String action) {
        if (!TextUtils.isEmpty(this.scene)) {
            switch (this.scene) {
                case "key_scene_mem_speed":
                    EventTracker.logAction("DesktopPopup", "MemoryBoostNative", "", action != null ? action : "Booster", getIntent().getStringExtra("value"));
                    break;
                case "key_scene_residual":
                    EventTracker.logAction("DesktopPopup", "ResidualTrashNative", "", action != null ? action : "Clean", "");
                    break;
                case "key_scene_savepower":
                    EventTracker.logAction("DesktopPopup", "PowerSaverNative", "", action != null ? action : "Freeze", "");
                    break;
            }
        }
    }

    /**
     * Stores the scene under key_out_later_reminder_type for every non-empty scene. It then logs a
     * later_* click for the six listed scenes, and other scenes are stored without an event.
     */
    private void reportLater() {
        if (!TextUtils.isEmpty(this.scene)) {
            PrefsHelper2.putString(getApplicationContext(),
                    "key_out_later_reminder_type", scene);
            switch (this.scene) {
                case "key_scene_mem_speed":
                    EventTracker.logClick("desktop_popup", "later_accelerate", "");
                    break;
                case "key_scene_rubbish":
                    EventTracker.logClick("desktop_popup", "later_clean", "");
                    break;
                case "key_scene_anti":
                    EventTracker.logClick("desktop_popup", "later_virus", "");
                    break;
                case "key_scene_cpu":
                    EventTracker.logClick("desktop_popup", "later_cool", "");
                    break;
                case "key_scene_savepower":
                    EventTracker.logClick("desktop_popup", "later_power", "");
                    break;
                case "key_scene_uninstall":
                    EventTracker.logClick("desktop_popup", "later_uninstall", "");
                    break;
            }
        }
    }

    /**
     * Logs a one_click_* event for each listed scene, or charge_accelerate for power connection.
     * Scenes not listed log nothing.
     */
    private void reportOneClick() {
        if (!TextUtils.isEmpty(this.scene)) {
            switch (this.scene) {
                case "key_scene_mem_speed":
                    EventTracker.logClick("desktop_popup", "one_click_accelerate", "");
                    break;
                case "key_scene_rubbish":
                    EventTracker.logClick("desktop_popup", "one_click_clean", "");
                    break;
                case "key_scene_anti":
                    EventTracker.logClick("desktop_popup", "one_click_virus", "");
                    break;
                case "key_scene_cpu":
                    EventTracker.logClick("desktop_popup", "one_click_cool", "");
                    break;
                case "key_scene_savepower":
                    EventTracker.logClick("desktop_popup", "one_click_power", "");
                    break;
                case "key_scene_power_conn":
                    EventTracker.logClick("desktop_popup", "charge_accelerate", "");
                    break;
                case "key_scene_uninstall":
                    EventTracker.logClick("desktop_popup", "one_click_uninstall", "");
                    break;
            }
        }
    }

    private void reportSettings() {
        if (!TextUtils.isEmpty(this.scene)) {
            switch (this.scene) {
                case "key_scene_mem_speed":
                    EventTracker.logClick("desktop_popup", "set_accelerate", "");
                    break;
                case "key_scene_rubbish":
                    EventTracker.logClick("desktop_popup", "set_clean", "");
                    break;
                case "key_scene_anti":
                    EventTracker.logClick("desktop_popup", "set_virus", "");
                    break;
                case "key_scene_cpu":
                    EventTracker.logClick("desktop_popup", "set_cool", "");
                    break;
                case "key_scene_savepower":
                    EventTracker.logClick("desktop_popup", "set_power", "");
                    break;
                case "key_scene_power_conn":
                    // 100 logs set_power_on and 101 logs set_power_off; any other chargeState logs
                    // nothing.
                    if (chargeState == 100) {
                        EventTracker.logClick("desktop_popup", "set_power_on", "");
                    } else if (chargeState == 101) {
                        EventTracker.logClick("desktop_popup", "set_power_off", "");
                    }
                    break;
                case "key_scene_uninstall":
                    EventTracker.logClick("desktop_popup", "set_uninstall", "");
                    break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Caught because unregisterReceiver throws for a receiver that was never registered, as
        // after the early return in onCreate.
        try {
            if (screenOffReceiver != null) {
                unregisterReceiver(screenOffReceiver);
            }
        } catch (Exception e) {
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread. Only a save-power popup closes, so a
     * power-connection popup ignores the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dismissPowerDialog(DismissPowerDialogEvent event) {
        if (!TextUtils.isEmpty(scene) && "key_scene_savepower".equals(scene)) {
            finish();
        }
    }

    private void initViews() {
        // Any of these may be null, because findViewById returns null when the chosen layout lacks
        // the id. That is why most uses below check for null first.
        titleText = findViewById(R.id.uninstall_tv);
        closeView = findViewById(R.id.uninstall_close);
        detailText = findViewById(R.id.uninstall_detail_tv);
        detailSubText = findViewById(R.id.uninstall_detail_sub_tv);
        cancelText = findViewById(R.id.uninstall_tv_cancel);
        cleanText = findViewById(R.id.uninstall_tv_clean);
        iconView = findViewById(R.id.uninstall_img);
        settingView = findViewById(R.id.dialog_setting);
        batteryView = findViewById(R.id.battery_view);
        powerBottom = findViewById(R.id.power_bottom);
        commonBottom = findViewById(R.id.common_bottom);
        chargeTimeText = findViewById(R.id.layout_id_charge_time);
        batteryLevelText = findViewById(R.id.layout_id_battery_level);
        fazeTitle = findViewById(R.id.faze_title);
        powerMiddleTitle = findViewById(R.id.power_middle_title);
        exceptTitle = findViewById(R.id.except_title);
        fazeSize = findViewById(R.id.faze_size);
        expectSizeTitle = findViewById(R.id.expect_size_title);
        consumeTip = findViewById(R.id.consume_tip);
        batteryStatusView = findViewById(R.id.layout_id_battery_status);

        bannerContainer = findViewById(R.id.banner_container);
        nativeAdContainer = findViewById(R.id.native_ad_container);
        dislikeView = findViewById(R.id.img_native_dislike);
        adRoot = findViewById(R.id.ad_root);

        if (dislikeView != null) {
            // Visibility comes from AdDislikeConfig and is set before any ad loads.
            dislikeView.setVisibility(AdDislikeConfig.getDislikeVisibility());
        }

        // All text and scene setup needs the launching intent. Without it, only the click binding
        // and the junk size draw below run.
        Intent intent = getIntent();
        if (intent != null) {
            bindTextExtra(intent, titleText, "appName");
            bindTextExtra(intent, detailText, "bigTitle");
            if ("key_scene_nc".equals(scene)) {
                // The sub-title is filled only for key_scene_nc.
                bindTextExtra(intent, detailSubText, "subTitle");
            }
            bindTextExtra(intent, cleanText, "buttonText");

            // Resets to the shared state before the scene switch: icon, common bottom, Later and
            // settings shown, battery panel hidden. Each scene case then overrides parts of it.
            if (iconView != null) {
                iconView.setVisibility(View.VISIBLE);
            }

            if (null != commonBottom) {
                commonBottom.setVisibility(View.VISIBLE);
            }

            if (null != batteryView) {
                batteryView.setVisibility(View.GONE);
            }

            if (null != powerBottom) {
                powerBottom.setVisibility(View.GONE);
            }

            if (cancelText != null) {
                cancelText.setVisibility(View.VISIBLE);
            }

            if (settingView != null) {
                settingView.setVisibility(View.VISIBLE);
            }

            // Requires iconView, so a layout without the icon skips all scene setup, including the
            // battery panel.
            if (!TextUtils.isEmpty(scene) && iconView != null) {
                switch (scene) {
                    case "key_scene_mem_speed":
                        EventTracker.logShow("desktop_accelerate", "", "desktop_popup");
                        iconView.setImageResource(R.drawable.out_booster_icon);
                        // Mem-speed logs a second show event that carries the value extra.
                        EventTracker.logShowWithValue("MemoryBoostNative", "", "DesktopPopup", intent.getStringExtra("value"));
                        break;
                    case "key_scene_rubbish":
                        EventTracker.logShow("desktop_clean", "", "desktop_popup");
                        iconView.setImageResource(R.drawable.home_guide_rubbish_clean);
                        EventTracker.logShow("ResidualTrashNative", "", "DesktopPopup");
                        break;
                    case "key_scene_anti":
                        EventTracker.logShow("desktop_virus", "", "desktop_popup");
                        iconView.setImageResource(R.drawable.home_guide_av);
                        EventTracker.logShow("ResidualTrashNative", "", "DesktopPopup");
                        break;
                    case "key_scene_cpu":
                        EventTracker.logShow("desktop_cool", "", "desktop_popup");
                        iconView.setImageResource(R.drawable.out_cpu_icon);
                        EventTracker.logShow("ResidualTrashNative", "", "DesktopPopup");
                        break;
                    case "key_scene_residual":
                        EventTracker.logShow("ResidualTrashNative", "", "DesktopPopup");
                        break;
                    case "key_scene_savepower":
                        iconView.setImageResource(R.drawable.out_battery_icon);
                        EventTracker.logShow("desktop_power", "", "desktop_popup");
                        break;
                    case "key_scene_power_conn":
                        // Power connection swaps the shared layout for the battery panel, and its
                        // content depends on the charge state parsed from value.
                        iconView.setVisibility(View.GONE);
                        commonBottom.setVisibility(View.GONE);
                        batteryView.setVisibility(View.VISIBLE);
                        powerBottom.setVisibility(View.VISIBLE);
                        EventTracker.logShow("ResidualTrashNative", "", "PowerSaverNative");
                        // 100 means charging, anything else shows the discharge view
                        chargeState = Integer.valueOf(value);
                        BatteryStatus mChargingInfo = BatteryStatus.get(getApplicationContext());
                        if (mChargingInfo != null) {
                            int level = mChargingInfo.level;
                            if (level <= 0) {
                                //Verify that there is no battery.
                                finish();
                            }

                            batteryLevelText.setText(String.format(Locale.US, "%1$s%%", String.valueOf(level)));
                            // Sets 103 first, then overrides it by level. Below 20 gives 104,
                            // 20..49 gives 105, 100 or more gives 106, and 50..99 keeps 103; for
                            // example, level 35 ends on 105.
                            batteryStatusView.setBatteryProblem(103);
                            if (level < 20) {
                                batteryStatusView.setBatteryProblem(104);
                            } else if (level < 50) {
                                batteryStatusView.setBatteryProblem(105);
                            } else if (level >= 100) {
                                batteryStatusView.setBatteryProblem(106);
                            }
                            batteryStatusView.setBatteryLevel(level);

                            if (chargeState == 100) {
                                // Records the charging show, then reuses the common bottom with
                                // only the Clean button, relabelled.
                                com.mellanor.receiver.DischargePopupHelper.ShowRecorder.recordChargingShown(getApplicationContext());
                                commonBottom.setVisibility(View.VISIBLE);
                                cancelText.setVisibility(View.GONE);
                                cleanText.setText(R.string.charge_accelerate);
                                //Display Charging Interface
                                EventTracker.logShow("pop_power_on", "", "desktop_popup");
                                consumeTip.setVisibility(View.VISIBLE);
                                if (level >= 100) {
                                    //Charging completion popup
                                    detailText.setText(R.string.charge_complete);
                                } else {
                                    //charge protection
                                    detailText.setText(R.string.charge_protecting);
                                }
                                // faze is a random whole number in 3..12 and randomPercent one in
                                // 5..14; both are only shown as figures.
                                int faze = (int) (Math.random() * 10 + 3);
                                randomPercent = (int) (Math.random() * 10 + 5);
                                fazeSize.setText(String.valueOf(faze));
                                expectSizeTitle.setText(String.format(Locale.US, "%1$s%%", String.valueOf(randomPercent)));
                                // Remaining minutes assume 120 for a full charge. Level 40 gives
                                // (1 - 0.4) * 120 = 72 minutes, which formatDuration(4320, false)
                                // shows as 1 hour and 12 minutes; at level 100 the full-charge
                                // text is shown instead.
                                final int minute = (int) ((1 - level / 100.0f) * 120.0f);
                                if (level >= 100) {
                                    chargeTimeText.setText(R.string.charge_full);
                                } else {
                                    chargeTimeText.setText(formatDuration(minute * 60L, false));
                                }
                                fazeTitle.setText(R.string.dialog_faze_app_title);
                                powerMiddleTitle.setText(R.string.except_save_title);
                                exceptTitle.setText(R.string.except_full);
                            } else {
                                // The discharge branch hides the common bottom, so neither Clean
                                // nor Later is shown.
                                commonBottom.setVisibility(View.GONE);
                                //Display Uncharged Interface
                                EventTracker.logShow("pop_power_off", "", "desktop_popup");
                                consumeTip.setVisibility(View.GONE);
                                // Each gate below finishes and returns from initViews, which skips
                                // the click binding and junk size draw at its end.
                                PowerChargeInfo powerChargeInfo = PowerChargeInfoLoader.load(getApplicationContext());
                                if (powerChargeInfo == null) {
                                    finish();
                                    return;
                                }
                                final StringBuilder phoneUsedTime = new StringBuilder();
                                // The popup goes on only when needSlowdown, given the elapsed time
                                // from the stored charge info, returns true.
                                boolean needSlowdown = com.mellanor.receiver.DischargePopupHelper.needSlowdown(this, powerChargeInfo.elapsedTimeMillis, phoneUsedTime);
                                if (!needSlowdown) {
                                    finish();
                                    return;
                                }

                                // The popup also closes while PowerPopupGuard reports it disabled
                                // or paused.
                                if (PowerPopupGuard.get(getApplication()).isDisabled()) {
                                    finish();
                                    return;
                                } else if (PowerPopupGuard.get(getApplication()).isPaused()) {
                                    finish();
                                    return;
                                }

                                // Recorded only after every gate above has passed, so popups
                                // closed by a gate are not counted as shown.
                                com.mellanor.receiver.DischargePopupHelper.ShowRecorder.recordDischargeShown(getApplicationContext());

                                if (powerChargeInfo != null) {
                                    final long passChargeTimeMills = powerChargeInfo.elapsedTimeMillis;
                                    int currentPowerPercent = powerChargeInfo.powerPercent;
                                    if (passChargeTimeMills <= 0) {
                                        finish();
                                        return;
                                    }

                                    // A negative percentage is shown as 0%.
                                    if (currentPowerPercent <= 0) {
                                        currentPowerPercent = 0;
                                    }

                                    // Elapsed time is shown with seconds. For example, 7,200,000
                                    // ms becomes 7200 s, which formatDuration renders as 2 hours
                                    // with no minutes part.
                                    fazeSize.setText(formatDuration(passChargeTimeMills / 1000, true));
                                    expectSizeTitle.setText(String.format(Locale.US, "%1$s%%", String.valueOf(currentPowerPercent)));
                                    if (randomPercent == 0) {
                                        randomPercent = (int) (Math.random() * 10 + 5);
                                    }
                                    // Saved minutes are randomPercent percent of the elapsed
                                    // minutes. 7,200,000 ms at 10 gives 72,000,000 / 6,000,000 =
                                    // 12. From 120 minutes up, the full-time text is used instead,
                                    // which at 10 means after 20 hours.
                                    int currentMinute = (int) (passChargeTimeMills * randomPercent / (100.0f * 1000.0f * 60.0f));
                                    if (currentMinute >= 120) {
                                        chargeTimeText.setText(R.string.full_time);
                                    } else {
                                        chargeTimeText.setText(formatDuration(currentMinute * 60L, false));
                                    }
                                    fazeTitle.setText(R.string.charge_time);
                                    powerMiddleTitle.setText(R.string.save_power);
                                    exceptTitle.setText(R.string.already_save);

                                } else {
                                    finish();
                                    return;
                                }
                            }
                        } else {
                            finish();
                        }
                        break;
                    case "key_scene_regular_clean":
                        iconView.setImageResource(R.drawable.home_guide_rubbish_clean);
                        break;
                    case "key_scene_uninstall":
                        if (!TextUtils.isEmpty(value)) {
                            // The name lookup runs only for a non-empty value, on a background
                            // thread. The continuation then runs on the UI thread, where it can
                            // write detailText.
                            Task.callInBackground(new Callable<String>() {
                                @Override
                                public String call() throws Exception {
                                    return InstallAppCache.getInstance().queryAppName(value);
                                }
                            }).continueWith(new Continuation<String, Object>() {
                                @Override
                                public Object then(Task<String> task) throws Exception {
                                    EventTracker.logShow("desktop_popup", "desktop_uninstall", "");
                                    // Uses the size parts drawn at the end of initViews, the same
                                    // ones the Clean button passes on.
                                    String[] rubbishSizeParts = CommonPopupDialogActivity.this.rubbishSizeParts;
                                    // An empty or null lookup result still fills the text, with an
                                    // empty name in the first slot.
                                    if (!TextUtils.isEmpty(task.getResult())) {
                                        String text = String.format(Locale.US, getString(R.string.unintall_dialog_rubbish_size_des),
                                                task.getResult(), rubbishSizeParts[0] + rubbishSizeParts[1]);
                                        detailText.setText(Html.fromHtml(text));
                                    } else {
                                        String text = String.format(Locale.US, getString(R.string.unintall_dialog_rubbish_size_des),
                                                "", rubbishSizeParts[0] + rubbishSizeParts[1]);
                                        detailText.setText(Html.fromHtml(text));
                                    }

                                    return null;
                                }
                            }, Task.UI_THREAD_EXECUTOR);
                        }

                        // The uninstall popup hides Later, whether or not a lookup ran.
                        cancelText.setVisibility(View.GONE);
                        iconView.setImageResource(R.drawable.out_uninstall_icon);
                        break;
                }
            }

            // Read after the switch, so an early return above leaves targetClassName null.
            targetClassName = intent.getStringExtra("class_name");
        }

        // bindClick skips null views, so views missing from the chosen layout are ignored.
        bindClick(cleanText);
        bindClick(cancelText);
        bindClick(closeView);
        bindClick(iconView);
        bindClick(settingView);

        // Math.random() is in [0, 1), so junkSize stays below 10,000,000; for example, a draw of
        // 0.25 gives 2,500,000.
        junkSize = (long) (Math.random() * 10 * 1000 * 1000);// simulated size of up to 10M
        rubbishSizeParts = FileSizeFormatter.formatSizeParts(junkSize);
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void bindClick(View view) {
        if (view == null) {
            return;
        }

        view.setOnClickListener(this);
    }

    /**
     * Leaves the view unchanged, both visibility and text, when the extra is missing or empty or
     * the view is null. Otherwise it shows the view and renders the extra as HTML.
     */
    private void bindTextExtra(Intent intent, TextView text, String key) {
        String value = intent.getStringExtra(key);
        if (!TextUtils.isEmpty(value)) {
            if (text != null) {
                text.setVisibility(View.VISIBLE);
                text.setText(Html.fromHtml(value));
            }
        }
    }

    /**
     * Builds a mixed-size duration: each number gets a 22dp span and the one-character unit after
     * it a 10dp span. Zero or negative input returns a plain "0" with no spans. Hours and minutes
     * are taken out first, so seconds appear only when both are zero and showSeconds is true.
     */
    public static SpannableStringBuilder formatDuration(long timeInSeconds, boolean showSeconds) {
        SpannableStringBuilder ssbuilder = new SpannableStringBuilder();

        if (timeInSeconds <= 0) {
            ssbuilder.append("0");
            return ssbuilder;
        }

        long hours = 0;
        long minutes = 0;
        long seconds = 0;
        // For example, 3725 s gives hours = 1, leaving 125, then minutes = 2, leaving seconds = 5.
        // The first branch shows 1 and 2 with their units and drops the 5.
        if (timeInSeconds >= 60 * 60) {
            hours = timeInSeconds / (60 * 60);
            timeInSeconds -= (hours * 60 * 60);
        }
        if (timeInSeconds >= 60) {
            minutes = timeInSeconds / 60;
            timeInSeconds -= (minutes * 60);
        }
        seconds = timeInSeconds;

        String hoursString = String.valueOf(hours);
        String minutesString = String.valueOf(minutes);
        String secondsString = String.valueOf(seconds);
        if (hours > 0 && minutes > 0) {
            ssbuilder.append(hoursString);
            // SPAN_INCLUSIVE_EXCLUSIVE does not stretch a span over text appended at its end, so
            // each appended piece gets its own span. Offsets count each unit as one char: for 12
            // hours 5 minutes, "12" is 0..2, its unit 2..3, "5" is 3..4 and its unit 4..5.
            ssbuilder.setSpan(new AbsoluteSizeSpan(22, true),
                    0, ssbuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssbuilder.append("时");
            ssbuilder.setSpan(new AbsoluteSizeSpan(10, true),
                    hoursString.length(), ssbuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssbuilder.append(minutesString);
            ssbuilder.setSpan(new AbsoluteSizeSpan(22, true),
                    hoursString.length() + 1, ssbuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssbuilder.append("分");
            ssbuilder.setSpan(new AbsoluteSizeSpan(10, true),
                    hoursString.length() + 1 + minutesString.length(), ssbuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (hours > 0 && minutes == 0) {
            ssbuilder.append(hoursString);
            ssbuilder.setSpan(new AbsoluteSizeSpan(22, true),
                    0, ssbuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssbuilder.append("时");
            ssbuilder.setSpan(new AbsoluteSizeSpan(10, true),
                    hoursString.length(), ssbuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (hours <= 0 && minutes > 0) {
            ssbuilder.append(minutesString);
            ssbuilder.setSpan(new AbsoluteSizeSpan(22, true),
                    0, ssbuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssbuilder.append("分");
            ssbuilder.setSpan(new AbsoluteSizeSpan(10, true),
                    minutesString.length(), ssbuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (hours <= 0 && minutes <= 0 && showSeconds) {
            // Reached only when hours and minutes are both zero and showSeconds is set.
            ssbuilder.append(secondsString);
            ssbuilder.setSpan(new AbsoluteSizeSpan(22, true),
                    0, ssbuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssbuilder.append("秒");
            ssbuilder.setSpan(new AbsoluteSizeSpan(10, true),
                    secondsString.length(), ssbuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            // The only case left is hours and minutes both zero with showSeconds false. For
            // example, 45 renders as 0 hours and 0 minutes.
            ssbuilder.append(hoursString);
            ssbuilder.setSpan(new AbsoluteSizeSpan(22, true),
                    0, ssbuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssbuilder.append("时");
            ssbuilder.setSpan(new AbsoluteSizeSpan(10, true),
                    hoursString.length(), ssbuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssbuilder.append(minutesString);
            ssbuilder.setSpan(new AbsoluteSizeSpan(22, true),
                    hoursString.length() + 1, ssbuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssbuilder.append("分");
            ssbuilder.setSpan(new AbsoluteSizeSpan(10, true),
                    hoursString.length() + 1 + minutesString.length(), ssbuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return ssbuilder;
    }

    private void loadNativeAd(final Context context) {
        // Returns with no ad when DensityUtils reports ad-free, or when the layout has no ad root.
        if (DensityUtils.isAdFree()) {
            return;
        }

        if (adRoot == null) {
            return;
        }

        // The show flag defaults to 0, so an ad is requested only when the config value is exactly
        // 1.
        int showAd = AdFrequencyConfig.getInt(context, "out_pop_dialog_native_ad.prop",
                "show_out_native_ad", 0);

        // Hidden before the flag check, so the ad area stays gone unless an ad is later shown.
        adRoot.setVisibility(View.GONE);

        if (showAd != 1) {
            return;
        }

        // Destroys any previous loader, so only one loader is held by this activity.
        if (adLoader != null) {
            adLoader.destroy();
            adLoader = null;
        }

        // Both ids come from the same config file, with keys and fallbacks from AdCache for slot
        // 1101.
        String adUnitId = AdFrequencyConfig.getString(context,
                "out_pop_dialog_native_ad.prop",
                AdCache.getInstance().getAdPositionIdKey(1101),
                AdCache.getInstance().getAdCustomParam(1101)
        );

        String strategyAdUnitId = AdFrequencyConfig.getString(context,
                "out_pop_dialog_native_ad.prop",
                AdCache.getInstance().getAdStrategyKey(1101),
                AdCache.getInstance().getAdExtraParam(1101));

        // Asks for one ad of a fixed native size with a 100dp margin.
        NativeAdOptions adOptions = new NativeAdOptions.Builder(AdSize.NATIVE_TYPE_156_100)
                .setAdCount(1)
                .setAdMarginDP(100)
                .build();
        adLoader = Ads.getFactory().createNativeAdLoader(getApplicationContext(), adUnitId, strategyAdUnitId, adOptions);
        // Failure and real-request callbacks do nothing, so a failed load leaves adRoot hidden.
        adLoader.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(INativeAd nativeAd, boolean fromCache) {
                adLoaded = true;
                if (nativeAd != null) {
                    showNativeAd(nativeAd);
                }
            }

            @Override
            public void onRealRequest(IAdOrder adResponse) {
            }

            @Override
            public void onAdFail(AdErrorCode adError, IAdOrder adResponse) {
            }
        });
        adLoader.load();
    }

    private void showNativeAd(final INativeAd ad) {
        if (adRoot == null || nativeAdContainer == null || bannerContainer == null) {
            return;
        }


        // Captured once, so the event callbacks report the identifiers read when the ad was shown.
        final String placementId = ad.getPlacementId();
        final String unitId = ad.getUnitId();
        final String sourceType = ad.getSourceType();
        final String source = ad.getSource();

        adRoot.setVisibility(View.VISIBLE);

        NativeViewBinder binder;
        // Native ads bind into the template container by view ids. Other ads go into the cleared
        // banner container, which also serves as their ad-choice group.
        if (ad.isNative()) {
            nativeAdContainer.setVisibility(View.VISIBLE);
            bannerContainer.setVisibility(View.GONE);

            binder = new NativeViewBinder.Builder(nativeAdContainer)
                    .titleId(com.renbetor.studio.cleaner.R.id.tv_native_ad_title)
                    .textId(com.renbetor.studio.cleaner.R.id.tv_native_ad_desc)
                    .iconImageId(com.renbetor.studio.cleaner.R.id.iv_native_icon)
                    .mediaViewId(R.id.iv_native_image)
                    .callToActionId(R.id.btn_native_creative)
                    .adChoiceViewGroupId(com.renbetor.studio.cleaner.R.id.ads_choice)
                    .closeAdViewId(R.id.img_native_dislike)
                    .build();
        } else {
            nativeAdContainer.setVisibility(View.GONE);
            bannerContainer.setVisibility(View.VISIBLE);
            bannerContainer.removeAllViews();

            binder = new NativeViewBinder.Builder(bannerContainer)
                    .adChoiceViewGroupId(R.id.banner_container)
                    .build();
        }

        // Binds the ad to whichever container the branch above chose.
        ad.prepare(binder);

        ad.setNativeEventListener(new NativeEventListener() {
            @Override
            public void onAdImpressed() {
                reportAdEvent(0, ad, "ad_impression", placementId, unitId, source, sourceType);
            }

            @Override
            public void onAdClicked() {
                reportAdEvent(0, ad, "ad_click", placementId, unitId, source, sourceType);
            }

            @Override
            public void onAdDismissed() {
                // Dismissal hides the whole ad area, not just the container in use.
                if (adRoot != null) {
                    adRoot.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Logs ad events with fixed RealTimeProtection page labels and a native format, whatever the
     * popup's scene.
     */
    public static void reportAdEvent(int type, final INativeAd ad, String event,
                                     String placementId, String unitId, String source, String sourceType) {
        EventTracker.logAdEvent("RealTimeProtection", placementId,
                event, "RealTimeProtectionPage", source, "native", sourceType, "", unitId, "");
    }
}
