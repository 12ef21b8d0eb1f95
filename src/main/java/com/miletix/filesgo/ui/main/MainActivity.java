/*
 * Hosts the app's three-tab home screen, a ViewPager of HomeFragment, FunctionFragment and
 * MyFragment, and handles what surrounds it: the first-run agreement and runtime permission flow,
 * starting the background services, routing taps from notification shortcuts, interstitial and
 * home ads, back-press retention popups and tab animations. onCreate chooses between the agreement
 * dialog, the permission card and starting services directly. Every permission path ends in the
 * same two steps: the IntValue(1) EventBus post and showWechatTip. The Handler field carries
 * delayed work (the relaunch after settings, the back-press window, the notification intro), and
 * onDestroy clears it. Notification-tip timing is split between onPause, which decides, and
 * onResume, which schedules, using a stored timestamp and two static flags shared by all
 * instances.
 */
package com.miletix.filesgo.ui.main;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import clov.AdConfigReader;
import clov.AdFrequencyConfig;
import clov.AdOverlayManager;
import clov.AdPreloader;
import clov.AdSwitchManager;
import clov.AdViewFactory;
import clov.AppLockDialog;
import clov.AppLockManager;
import clov.AppLockSettings;
import clov.AppState;
import clov.NetworkUtil;
import clov.DialogCloser;
import clov.EventTracker;
import clov.FileRecordManager;
import clov.FunctionFragment;
import clov.HomeClickEvent;
import clov.HomeFragment;
import clov.IntValue;
import clov.LaunchTracker;
import clov.MyFragment;
import clov.PermissionCallbackHelper;
import clov.PermissionDialog;
import clov.PermissionGuideCard;
import clov.PermissionResultEvent;
import clov.RetainPopup;
import clov.SessionTracker;
import clov.PrefsHelper2;
import clov.StatsInitializer;
import clov.StoragePolicy;
import clov.ToastHelper;
import clov.VipManager;
import clov.WeChatItem;

import com.ads.lib.loader.InterstitialAdCallback;
import com.ads.splash.SplashDialog;
import com.ads.view.AdCache;
import com.zenlenix.permissionguide.PermissionGuideLauncher;
import com.zenlenix.permissionguide.PermissionGuideRequest;
import com.zenlenix.ui.activity.BaseActivity;
import com.dranetix.av.ui.activity.AntiVirusFastScanActivity;
import com.dranetix.av.ui.activity.AntivirusFullScanActivity;
import com.miletix.filesgo.service.BackgroundService;
import com.miletix.filesgo.service.MainService;
import com.miletix.filesgo.ui.appclean.AppCleanActivity;
import com.miletix.filesgo.ui.boost.NotificationBoostActivity;
import com.miletix.filesgo.ui.setting.SettingActivity;
import com.miletix.filesgo.ui.splash.SplashHelper;
import com.miletix.filesgo.ui.ui.CpuScanActivity;
import com.miletix.filesgo.ui.web.WebViewActivity;
import com.k.permission.PermissionCallback;
import com.k.permission.PermissionConfig;
import com.k.permission.PermissionGrantListener;
import com.k.permission.PermissionItem;
import com.k.permission.PermissionManager;
import com.k.permission.PermissionMonitor;
import com.syvidor.applock.utils.AppLockUtils;
import com.notification.nc.NCIntroActivity;
import com.rubbish.scanner.base.RubbishCleanScanActivity;
import com.renbetor.studio.cleaner.R;

import java.util.ArrayList;
import java.util.List;

import org.brizocn.libumeng.EventAgent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.lorvaria.mediation.listener.InterstitialEventListener;
import org.lorvaria.mediation.openapi.HomeAdLoader;
import org.lorvaria.mediation.openapi.IInterstitialAd;
import org.lorvaria.mediation.openapi.InterViewBinder;

public class MainActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, PermissionCallbackHelper.MessageCallback {
    /**
     * Storage write and phone state. The permission checks in onCreate and onNewIntent and the
     * settings watcher all use this pair, so adding an entry here widens each of them.
     */
    public static final String[] REQUIRED_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    /**
     * Static, so it outlives a single instance. handlePendingNotificationTip sets it when a tip is
     * scheduled, and onDestroy clears it, which blocks a second tip from being scheduled
     * meanwhile.
     */
    public static boolean sNotificationTipShowing = false;
    /**
     * Static gate read by shouldShowNotificationTip. handlePendingNotificationTip sets it back to
     * true on every resume, so a false value only affects the decision made at the next onPause.
     */
    public static boolean sTipCheckEnabled = true;
    /**
     * True during the 2000 ms window after a first back press; message 208 clears it.
     */
    private boolean backPressedOnce = false;
    /**
     * Gates interstitial loading in handleOnClick. It is set in onCreate and whenever page 0 or 1
     * is selected.
     */
    private boolean adReady = false;
    /**
     * Last seen app-lock and floating-window states. onResume compares them with the current
     * settings so that AppLockSettings.refresh runs only when a setting changes.
     */
    private boolean wasAppLockEnabled = false;
    private boolean wasFloatEnabled = false;
    /**
     * Decided in onPause by shouldShowNotificationTip and used up on the next onResume.
     */
    private boolean notificationTipDue = false;
    private final String settingPermissionExtra = "settingpermission";
    private HomeFragment mainFragment;
    private FunctionFragment toolsFragment;
    private MyFragment myFragment;
    private FragmentTabAdapter pagerAdapter;
    private ViewPager viewPager;
    private HomeAdLoader homeAdLoader;
    private String splashAdId;
    /**
     * Created on the main thread, so its messages run on the UI thread. onDestroy removes every
     * pending message so none runs against a destroyed activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by the permission watcher after permissions are granted in system settings.
                // It closes the guide card and relaunches this activity with CLEAR_TOP, copying
                // the original extras and adding settingpermission so onNewIntent can confirm the
                // grant.
                case 207:
                    //重新打开设置刷新界面
                    DialogCloser.dismiss(permissionGuideCard);
                    Intent intent = new Intent(MainActivity.this, MainActivity.class);
                    if (getIntent().getExtras() != null) {
                        intent.putExtras(getIntent().getExtras());
                    }
                    intent.putExtra("settingpermission", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                case 208:
                    // 再次按返回键的等待时间已过
                    backPressedOnce = false;
                    break;
                // Posted 600 ms after showNotificationTipIfNeeded stores the tip time; opens the
                // notification intro screen.
                case 209: {
                    NCIntroActivity.start(MainActivity.this);
                    break;
                }
            }
        }
    };
    /**
     * Created on first use and then reused. onResume checks whether it is showing before
     * restarting the session timer.
     */
    private PermissionDialog permissionGuideDialog;
    /**
     * Guide card shown while permissions are missing. It is closed once every requested permission
     * is granted, or by message 207.
     */
    private PermissionGuideCard permissionGuideCard;
    /**
     * Overlay guide shown while the user is in system settings. An existing one is dismissed
     * before a new one replaces it.
     */
    private PermissionGuideRequest permissionGuide;
    private int currentTab;
    private int tabWidth;
    private LinearLayout wechatTipLayout;
    /**
     * Set once a tip has been scheduled; from then on onResume skips the app-lock dialog for this
     * instance.
     */
    private boolean notificationTipShown;
    private RetainPopup retainPopup;
    private SplashDialog splashDialog;
    private int permissionIndex = 0;
    private int retryLimit = 5;
    private int initialTab = 1;
    private int maxTabCount = 5;
    private int animationDelayMs = 2000;
    private int tipGapDays = 5;
    private long lastActiveTime = 0;
    private boolean pendingRestart = false;
    private boolean splashDismissed = false;
    /**
     * Delivers messages to onHandleMessage through the MessageCallback interface this activity
     * implements.
     */
    private PermissionCallbackHelper permissionHelper = new PermissionCallbackHelper(this);
    private final String mainConfigFile = "main_new_config.prop";
    private final String notificationConfigFile = "main_notification_config.prop";
    private final String lastNewTipTimeKey = "SP_KEY_LAST_TIME_NEW_TIP_SHOW";
    /**
     * Stored notification-tip time. -1 (absent) means not yet initialised, 0 means due, and any
     * other value is the last scheduling time in epoch milliseconds.
     */
    private final String lastNotificationTipTimeKey = "SP_KEY_LAST_TIME_NOTIFICATION_TIP_SHOW";

    /**
     * Callback for interstitial loads started in handleOnClick. A failed load is ignored.
     */
    private InterstitialAdCallback interstitialCallback = new InterstitialAdCallback() {
        @Override
        public void onAdLoaded(IInterstitialAd ad) {
            if (ad != null) {
                // Inflates the native ad layout for ad type 707, binds its title, text, icon,
                // media, button, ad-choice and close views by id, then shows it with the main
                // colour on the title bar.
                ViewGroup nativeAd = AdViewFactory.createAdView(707, ad.getNativeAd(), getApplicationContext());
                InterViewBinder binder = new InterViewBinder.Builder(nativeAd)
                        .titleId(R.id.big_ads_app_name)
                        .textId(R.id.big_ads_desc)
                        .iconImageId(R.id.big_ads_icon)
                        .mediaViewId(R.id.big_ads_img)
                        .callToActionId(R.id.big_ads_btn)
                        .adChoiceViewGroupId(R.id.resule_ads_source)
                        .closedViewId(R.id.result_ads_close)
                        .build();
                ad.setTitleBarColorId(R.color.color_main);
                ad.showAd(binder);
                final String placementId = ad.getPlacementId();
                final String unitId = ad.getUnitId();
                final String sourceType = ad.getSourceType();
                final String source = ad.getSource();
                // Each shown interstitial increments the stored show count (for example, 3 becomes
                // 4), stores the show time, marks activity now and stops the session timer;
                // onResume restarts the timer.
                int appOpenCount = SessionTracker.getShowCount(MainActivity.this) + 1;
                SessionTracker.setShowCount(MainActivity.this, appOpenCount);
                SessionTracker.saveShowTime(MainActivity.this);
                SessionTracker.getInstance().setLastActiveTime(System.currentTimeMillis());
                SessionTracker.getInstance().stopTimer();
                // Placement, unit, source and type are captured as final values so the listener
                // reports impressions and clicks for this particular ad.
                ad.setEventListener(new InterstitialEventListener() {
                    @Override
                    public void onAdImpressed() {
                        reportHomeTransition(706, "ad_impression", placementId, unitId, source, sourceType);
                    }

                    @Override
                    public void onAdClicked() {
                        reportHomeTransition(706, "ad_click", placementId, unitId, source, sourceType);
                    }

                    @Override
                    public void onAdDismissed() {
                    }
                });
            }
        }

        @Override
        public void onAdFailed() {
        }
    };

    /**
     * BaseActivity hooks: no full-screen mode, no swipe-back and no title bar.
     */
    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean enableSwipeBack() {
        return false;
    }

    @Override
    protected boolean showTitleBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Process-wide running flag, reset to false in onDestroy.
        AppState.running = true;
        // Applies the transition requested by the extra_type_enter_anim extra.
        applyEnterAnimation();
        // Starts a nested jump_intent if the agreement was already accepted. The result is
        // ignored, so the home screen is still built underneath it.
        startJumpIntent(getIntent(), true);
        setContentView(R.layout.activity_main);
        setStatusBarColor(getResources().getColor(R.color.white));
        setLightStatusBar(true);
        VipManager.getInstance().refreshIfExpired();
        // Reads the splash ad id from config, falling back to a built-in default when the key is
        // missing.
        splashAdId = AdConfigReader.getString(getApplicationContext(), "splash_ads_config.prop", "splash_ad_id", "814570910");
        // Pairs with unregister in onDestroy. handleOnClick and onPermEvent then receive their
        // events on the main thread.
        EventBus.getDefault().register(this);
        adReady = true;
        SessionTracker.getInstance().setLastActiveTime(System.currentTimeMillis());
        // Turns on the app-lock guide only when neither the lock nor its guide is already enabled.
        if (!(AppLockManager.getInstance().isLockEnabled(getApplicationContext()) || AppLockManager.getInstance().isLockGuideEnabled(getApplicationContext()))) {
            AppLockManager.getInstance().setLockGuideEnabled(getApplicationContext(), true);
        }
        // The pages must exist before the permission flow, because showWechatTip uses
        // wechatTipLayout, which is set in initViewPager.
        initViewPager();
        // Runtime permissions start at API 23. If permissions are missing and the user has not
        // agreed, the agreement dialog is shown, and its finish listener starts the services. If
        // the user has agreed, the permission card is shown directly. With everything granted, the
        // services start here.
        if (Build.VERSION.SDK_INT >= 23 && !PermissionManager.hasPermissions(this, REQUIRED_PERMISSIONS)) {
            EventTracker.logShow("AccessAquireAlertShow", "", "");
            if (!hasAgreedSplash()) {
                showPermissionGuide();
            } else {
                showStoragePermissionGuide();
            }
            EventTracker.logShowWithState("Home Activity Show", "Activity", "HomePage", "0");
        } else {
            // Besides starting the services, this stores the agreement flag and runs
            // showStoragePermissionGuide, which shows the card only if a permission is still
            // missing.
            agreeAndStartServices();
            AppLockUtils.init(MainActivity.this);
            EventTracker.logShowWithState("Home Activity Show", "Activity", "HomePage", "1");
        }
        initTabListeners();
        EventTracker.logShow("Home Activity Show", "Activity", "HomePage");
        // Launches from the notification shortcut carry 100 in this extra. Action -1 is a tap on
        // the bare logo and is only logged; any other action opens a feature screen.
        if (getIntent().getIntExtra("extra_from_activity_stack_navigator", -1) == 100) {
            int actionType = getIntent().getIntExtra("extra_action_type", -1);
            if (actionType == -1) {
                EventTracker.logOperation("notific", "notification", "notific_logo");
            } else {
                handleNotificationAction(actionType);
            }
        } else {
            AppLockSettings.init(getApplicationContext());
        }
        // The home ad loader reads its position and strategy ids from config, defaulting to empty
        // strings, and is destroyed in onDestroy.
        homeAdLoader = new HomeAdLoader(this);
        String adPositionId = AdConfigReader.getString(getApplicationContext(), "juhe_result_ads_config.prop", "ssp_home_ad_position_id", "");
        String strategyId = AdConfigReader.getString(getApplicationContext(), "juhe_result_ads_config.prop", "ssp_home_strategy", "");
        homeAdLoader.load(this, adPositionId, strategyId);
        AdPreloader.preloadNative(getApplicationContext());
        AdPreloader.preloadInterstitial(getApplicationContext());
        // Switched off after the preloads above have been requested.
        AdSwitchManager.getInstance().setEnabled(false);
        AdSwitchManager.getInstance().setPreloadEnabled(false);
    }

    /**
     * All three tab containers route their clicks to onClick.
     */
    private void initTabListeners() {
        findViewById(R.id.cl_main_tab).setOnClickListener(this);
        findViewById(R.id.cl_tools_tab).setOnClickListener(this);
        findViewById(R.id.cl_my_tab).setOnClickListener(this);
    }

    /**
     * Calls SplashHelper every time the window gains focus, not only the first time.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            SplashHelper.onMainShown(getApplicationContext());
        }
    }

    /**
     * Returns true only when the agreement flag is set, the intent carries a jump_intent, and
     * starting it does not throw. A failed start is logged with the target class name when the
     * intent names a component.
     */
    private boolean startJumpIntent(Intent intent, boolean isFirstLaunch) {
        if (intent == null || !hasAgreedSplash() || intent.getParcelableExtra("jump_intent") == null) {
            return false;
        }
        Intent jumpIntent = intent.getParcelableExtra("jump_intent");
        if (jumpIntent != null) {
            try {
                startActivity(jumpIntent);
                return true;
            } catch (Exception e) {
                if (jumpIntent.getComponent() != null) {
                    EventTracker.logClick("main_page", "jump_intent_error", jumpIntent.getComponent().getClassName());
                }
                return false;
            }
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Same notification routing as in onCreate, followed by an early return so no URL handling
        // runs.
        if (intent.getIntExtra("extra_from_activity_stack_navigator", -1) == 100) {
            int actionType = intent.getIntExtra("extra_action_type", -1);
            if (actionType == -1) {
                EventTracker.logOperation("notific", "notification", "notific_logo");
            } else {
                handleNotificationAction(actionType);
            }
            return;
        } else if (intent.getBooleanExtra(settingPermissionExtra, false)) {
            // Reached after the relaunch from message 207. IntValue(1) is posted only if both
            // required permissions are now actually granted.
            if (PermissionManager.hasPermissions(this, REQUIRED_PERMISSIONS)) {
                EventBus.getDefault().post(new IntValue(1));
            }
        }
        if (intent != null) {
            // A NEW_URL extra opens the web page, as initViewPager does for the launching intent.
            String url = intent.getStringExtra("NEW_URL");
            if (!TextUtils.isEmpty(url)) {
                openWebPage(url);
            }
        }
    }

    /**
     * Requests only the permissions that are still missing, each marked as not required.
     * permissionIndex counts grants; when it reaches the list size (for example, 2 of 2), the card
     * closes, IntValue(1) is posted and the tip may show. A permanent denial shows a failure
     * toast.
     */
    public void requestPermissions() {
        permissionIndex = 0;
        final List<PermissionItem> mPermissionInfoList = new ArrayList<>();
        if (!PermissionManager.hasPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            PermissionItem info = new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.string_storage), 0);
            info.required = false;
            mPermissionInfoList.add(info);
        }
        if (!PermissionManager.hasPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE})) {
            PermissionItem info = new PermissionItem(Manifest.permission.READ_PHONE_STATE, getString(R.string.string_phone), 0);
            info.required = false;
            mPermissionInfoList.add(info);
        }
        // The title and message are empty, and the library's own guide is enabled.
        PermissionManager.request(MainActivity.this, (new PermissionConfig.Builder()).setTitle("").setMessage("").setShowGuide(true).setPermissions(mPermissionInfoList).build(), new PermissionCallback() {
            @Override
            public void onDenied(String permission, boolean permanentDenied) {
                if (permanentDenied) {
                    ToastHelper helper = new ToastHelper(getApplicationContext(), Toast.LENGTH_SHORT);
                    helper.show(getString(R.string.usage_access_permission_fail_toast));
                }
                EventTracker.logResult("HomePage Guide", "Popup Window", "HomePage", 0, 0);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onGranted(String permission) {
                permissionIndex++;
                EventTracker.logResult("HomePage Guide", "Popup Window", "HomePage", 1, 0);
                if (permissionIndex >= mPermissionInfoList.size()) {
                    DialogCloser.dismiss(permissionGuideCard); //关闭权限引导卡片
                    EventBus.getDefault().post(new IntValue(1));
                    showWechatTip();
                }
            }

            @Override
            public void onGoSetting(PermissionItem permissionInfo) {
                // The first go-to-settings request only sets a flag and shows a toast. From the
                // second request on, it opens this app's details page in system settings, shows
                // the storage guide overlay and starts watching REQUIRED_PERMISSIONS.
                if (PrefsHelper2.getBoolean(getApplicationContext(), "SP_KEY_SHOW_STORAGE_SETTING_GUIDE", false)) {
                    if (permissionGuide != null) {
                        permissionGuide.dismiss();
                    }
                    permissionGuide = PermissionGuideLauncher.storagePermissionGuide(MainActivity.this);
                    Intent intent = new Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                    PermissionMonitor.getInstance().watch(getApplicationContext(), REQUIRED_PERMISSIONS, new PermissionGrantListener() {
                        @Override
                        public void onGranted(String[] strings) {
                            // Message 207 closes the card and relaunches this activity so the
                            // screen reflects the grant.
                            if (handler != null) {
                                handler.sendEmptyMessage(207);
                                EventTracker.logResult("HomePage Guide", "Popup Window", "HomePage", 1, 0);
                            }
                        }
                    });
                } else {
                    PrefsHelper2.putBoolean(getApplicationContext(), "SP_KEY_SHOW_STORAGE_SETTING_GUIDE", true);
                    ToastHelper helper = new ToastHelper(getApplicationContext(), Toast.LENGTH_SHORT);
                    helper.show(getString(R.string.usage_access_permission_fail_toast));
                }
            }
        });
    }

    /**
     * Agreement dialog for users who have not yet agreed. Its finish listener is reattached on
     * each call. It starts the services on API 23 and above, may open the notification settings,
     * and restarts the session timer.
     */
    private void showPermissionGuide() {
        if (permissionGuideDialog == null) {
            permissionGuideDialog = new PermissionDialog(this);
        }
        permissionGuideDialog.setOnFinishListener(new PermissionDialog.FinishListener() {
            @Override
            public void onFinish() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    EventTracker.logClick("HomePage", "Allow Access", "PermissionGuidePopu");
                    agreeAndStartServices();
                }
                openVivoNotificationSettings();
                SessionTracker.getInstance().stopTimer();
                SessionTracker.getInstance().startTimer(MainActivity.this);
            }
        });
        DialogCloser.show(permissionGuideDialog);
        EventTracker.logShow("Permissions Guide", "Card", "HomePage");
    }

    /**
     * 针对vivo设备的通知权限引导
     */
    private void openVivoNotificationSettings() {
        // Acts only for the single brand compared against Build.BRAND, and only while this app's
        // notifications are turned off.
        if (!"vivo".equalsIgnoreCase(Build.BRAND)) {
            return;
        }

        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        if (manager.areNotificationsEnabled()) {
            return;
        }
        try {
            // An explicit component inside the system UI package, with a fragment extra naming the
            // notification page. It is started only if the package manager resolves it; otherwise
            // a log line is written.
            ComponentName componentName = new ComponentName(
                    "com.android.systemui",
                    "com.vivo.systemui.statusbar.notification.settings.StatusbarSettingActivity"
            );
            Intent intent = new Intent();
            intent.setComponent(componentName);
            intent.putExtra("fragment", "com.vivo.systemui.statusbar.notification.settings.NotificationManageFragment");
            if (intent.resolveActivityInfo(getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY) != null) {
                startActivity(intent);
                if (permissionGuide != null) {
                    permissionGuide.dismiss();
                }
                // Replaces any earlier guide overlay with the simple guide.
                permissionGuide = PermissionGuideLauncher.simpleGuide(this);
            } else {
                Log.i("MainActivity", "找不到Vivo系统通知设置页面");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showStoragePermissionGuide() {
        // && binds tighter than ||, so the card shows when storage is needed and not granted, or
        // when phone state is missing, whatever the storage policy says. Example: storage not
        // needed and phone state granted gives false, so the else branch runs.
        if (StoragePolicy.needsStoragePermission() && !PermissionManager.hasPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}) || !PermissionManager.hasPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE})) {
            if (permissionGuideCard == null) {
                permissionGuideCard = new PermissionGuideCard(MainActivity.this);
            }
            // The listener is replaced on each call. Tapping allow requests permissions only on
            // API 23 and above.
            permissionGuideCard.setListener(new PermissionGuideCard.CardClickListener() {
                @Override
                public void onAllowClick() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        EventTracker.logClick("HomePage", "Allow Access", "PermissionGuidePopu");
                        requestPermissions();
                    }
                }
            });
            DialogCloser.show(permissionGuideCard);
            EventTracker.logShow("Permissions Guide", "Card", "HomePage");
        } else {
            // With nothing missing, the outcome matches a full grant in requestPermissions.
            EventBus.getDefault().post(new IntValue(1));
            showWechatTip();
        }


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Launch tracking and stats setup run on every start, not only the first.
        LaunchTracker.track();
        StatsInitializer.init();
        EventAgent.onEvent("enter_main_home");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides any overlay ad once the screen stops being visible.
        AdOverlayManager.getInstance().hideAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppState.running = false;
        EventBus.getDefault().unregister(this);
        // Drops any pending relaunch, back-press and tip messages.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Stops the settings watcher started in onGoSetting.
        PermissionMonitor.getInstance().cancel();
        // An absent tip time (-1) becomes 0, which shouldShowNotificationTip treats as due. So no
        // tip is decided in the first session, and the tip becomes eligible after the activity has
        // been destroyed once.
        long notificationTipLastTime = PrefsHelper2.getLong(getApplicationContext(), lastNotificationTipTimeKey, -1L);
        if (notificationTipLastTime == -1L) {
            PrefsHelper2.putLong(getApplicationContext(), lastNotificationTipTimeKey, 0L);
        }
        // Releases the static flag so a later instance can schedule a tip.
        sNotificationTipShowing = false;
        if (homeAdLoader != null) {
            homeAdLoader.destroy();
            homeAdLoader = null;
        }
        AdCache.getInstance().clearExpiredAds(10);
        SessionTracker.getInstance().release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 30) { //代表从WebActivity返回
            // Switches to the third page, but only if the adapter has more than two pages.
            if (viewPager != null && pagerAdapter != null && pagerAdapter.getCount() > 2) {
                viewPager.setCurrentItem(2);
            }
        } else if (requestCode > 0 && requestCode < 38 && mainFragment != null) {
            // Other request codes from 1 to 37 are forwarded to the home fragment.
            mainFragment.onActivityRequest(requestCode);
        }
    }

    private void applyEnterAnimation() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        int enterAnim = 0;
        int exitAnim = 0;
        // 1 slides in from the left and 2 from the right. Any other value leaves both ids at 0,
        // which requests no animation.
        switch (intent.getIntExtra("extra_type_enter_anim", 0)) {
            case 1:
                enterAnim = R.anim.slide_left_in;
                exitAnim = R.anim.no_slide;
                break;
            case 2:
                enterAnim = R.anim.slide_right_in;
                exitAnim = R.anim.no_slide;
                break;
            default:
                break;
        }
        overridePendingTransition(enterAnim, exitAnim);
    }

    @Override
    public void onBackPressed() {
        // Size comes from the scan result of the home fragment's findWhatsAppCard card, and is 0
        // when the fragment or card is absent. getBackAction uses it to pick the back behaviour.
        long weChoiceSizeBytes = 0;
        WeChatItem cardItem;
        if (mainFragment != null && (cardItem = mainFragment.findWhatsAppCard()) != null) {
            weChoiceSizeBytes = cardItem.scanResult.size;
        }
        int action = AppLockManager.getInstance().getBackAction(getApplicationContext(), weChoiceSizeBytes);
        // Actions 1, 2, 5, 6, 7 and 8 show the retention popup of that type instead of leaving.
        switch (action) {
            case 1:
                showRetainPopup(action);
                break;
            case 2:
                showRetainPopup(action);
                break;
            case 5:
                showRetainPopup(action);
                break;
            case 6:
                showRetainPopup(action);
                break;
            case 7:
                showRetainPopup(action);
                break;
            case 8:
                showRetainPopup(action);
                break;
            default:
                // Double-press exit. The first press shows a toast and queues message 208 for 2000
                // ms later to clear the flag; a second press within that window finishes. Removing
                // 208 first keeps only one timer pending. Example: presses at 0 ms and 1500 ms
                // exit, while presses at 0 ms and 2500 ms only re-arm the window.
                handler.removeMessages(208);
                if (backPressedOnce) {
                    finish();
                } else {
                    backPressedOnce = true;
                    ToastHelper helper = new ToastHelper(getApplicationContext(), Toast.LENGTH_SHORT);
                    helper.show(getString(R.string.string_home_check_finish_tips));
                    handler.sendEmptyMessageDelayed(208, 2000);
                }
                break;
        }
    }

    /**
     * A single RetainPopup is reused. The type is passed to the popup and also chooses the screen
     * opened on confirm; exit finishes this activity.
     */
    private void showRetainPopup(final int type) {
        if (retainPopup == null) {
            retainPopup = new RetainPopup(this);
        }
        retainPopup.setType(type);
        retainPopup.setListener(new RetainPopup.RetainListener() {
            @Override
            public void onConfirm() {
                if (type == 1) {
                    EventTracker.logButton("HomePage", "Antivirus", "RetainPopup", "Button", "NoAD");
                    Intent intent = new Intent(MainActivity.this, AntiVirusFastScanActivity.class);
                    intent.putExtra("AD_FROM_SOURCE", "HomePage");
                    startActivity(intent);
                }
                if (type == 2) {
                    EventTracker.logButton("HomePage", "Junk Files", "RetainPopup", "Button", "NoAD");
                    Intent intent = new Intent(MainActivity.this, RubbishCleanScanActivity.class);
                    intent.putExtra("key_statistic_constants_from_source", "RetainPopup");
                    startActivity(intent);
                }
                if (type == 6) {
                    EventTracker.logButton("HomePage", "Cpu Cooler", "RetainPopup", "Button", "NoAD");
                    Intent intent = new Intent(MainActivity.this, CpuScanActivity.class);
                    intent.putExtra("key_statistic_constants_from_source", "HomePage");
                    startActivity(intent);
                }
                if (type == 5) {
                    EventTracker.logButton("HomePage", "WeChat Cleaner", "RetainPopup", "Button", "NoAD");
                    // Passes the card's scan result to FileRecordManager before opening the app
                    // clean screen. Nothing is passed when the fragment or card is missing.
                    if (mainFragment != null) {
                        WeChatItem cardItem = mainFragment.findWhatsAppCard();
                        if (cardItem != null) {
                            FileRecordManager.getInstance().setScanResult(cardItem.scanResult);
                        }
                    }
                    Intent intent = new Intent(MainActivity.this, AppCleanActivity.class);
                    intent.putExtra("key_statistic_constants_from_source", "HomePage");
                    startActivity(intent);
                }
                if (type == 7) {
                    EventTracker.logButton("HomePage", "Full Scan", "RetainPopup", "Button", "NoAD");
                    Intent intent = new Intent(MainActivity.this, AntivirusFullScanActivity.class);
                    intent.putExtra("key_statistic_constants_from_source", "HomePage");
                    startActivity(intent);
                }
                if (type == 8) {
                    EventTracker.logButton("HomePage", "Memory Boost", "RetainPopup", "Button", "NoAD");
                    Intent intent = new Intent(MainActivity.this, NotificationBoostActivity.class);
                    intent.putExtra("key_statistic_constants_from_source", "HomePage");
                    startActivity(intent);
                }
            }

            @Override
            public void onExit() {
                MainActivity.this.finish();
            }
        });
        // The time of each showing is stored before the popup appears.
        PrefsHelper2.putLong(this, "sp_home_back_guide_time", System.currentTimeMillis());
        DialogCloser.show(retainPopup);
    }

    @Override
    public void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 257:
                if (!splashDismissed && splashDialog != null) {
                    splashDialog.dismiss();
                }
                break;
        }
    }

    private void initViewPager() {
        viewPager = findViewById(R.id.viewpager);
        wechatTipLayout = findViewById(R.id.ll_tip);
        findViewById(R.id.iv_tip).setOnClickListener(this);
        // A limit of three offscreen pages keeps all three fragments alive while the user switches
        // pages.
        viewPager.setOffscreenPageLimit(3);
        List<Fragment> fragments = new ArrayList<>();
        mainFragment = HomeFragment.newInstance();
        toolsFragment = FunctionFragment.newInstance();
        myFragment = MyFragment.newInstance();
        fragments.add(mainFragment);
        fragments.add(toolsFragment);
        fragments.add(myFragment);

        String tab1 = getString(R.string.string_clean);
        String tab2 = getString(R.string.string_advance_func);
        String tab3 = getString(R.string.string_hot_news);
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, new String[]{tab1, tab2, tab3});
        // Exceptions from setAdapter are swallowed, so the page listener and tab state below are
        // still set up.
        try {
            viewPager.setAdapter(pagerAdapter);
        } catch (Exception E) {
        }

        viewPager.addOnPageChangeListener(this);

        // Passing true skips the move animation for the initial selection of page 0.
        updateTabSelection(true, 0);

        //处理跳转WebPage
        if (getIntent() != null) {
            String url = getIntent().getStringExtra("NEW_URL");
            if (!TextUtils.isEmpty(url)) {
                openWebPage(url);
            }
        }
    }

    private void showWechatTip() {
        // The bubble shows only until the tools tab has been selected once, because selecting page
        // 1 in updateTabSelection writes this flag and hides the bubble.
        if (!PrefsHelper2.getBoolean(this, "key_wechat_voice_tab_tip", false)) {
            wechatTipLayout.setVisibility(View.VISIBLE);
            EventTracker.logShow("HomeWechatBubbleShow", "", "");
            playBubbleAnimation();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        //设置状态栏
        if (position == 0) {
            setStatusBarColor(getResources().getColor(R.color.white));
            setLightStatusBar(true);
        } else {
            setStatusBarColor(getResources().getColor(R.color.white));
            setLightStatusBar(true);
        }

        // Selecting page 0 or 1 re-enables interstitials, and pages 1 and 2 also log page views.
        if (position == 1) {
            adReady = true;
            EventTracker.logShow("tools", "page", null);
            EventTracker.logTransition("HomeTransition", "1070010251", "pv_show", "HomePage", "", "", "", "", "", "");
        } else if (position == 0) {
            adReady = true;
        } else if (position == 2) {
            EventTracker.logPageView("HomeActivity", "page", "Home_My");
        }

        updateTabSelection(false, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * onActivityResult matches request code 30 to jump to the third page on return.
     */
    private void openWebPage(String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        startActivityForResult(intent, 30);
    }

    /**
     * Returns true only if the static gate is on, the config switch is 1 (default 1), and the
     * stored time is 0 or older than tip_gap_day days (default 3).
     */
    private boolean shouldShowNotificationTip() {
        if (!sTipCheckEnabled) {
            //不展示通知栏提示
            return false;
        }
        if (AdFrequencyConfig.getInt(getApplicationContext(), notificationConfigFile, "switch", 1) != 1) {
            return false;
        }
        int tipDay = AdFrequencyConfig.getInt(getApplicationContext(), notificationConfigFile, "tip_gap_day", 3);
        long lastTime = PrefsHelper2.getLong(getApplicationContext(), lastNotificationTipTimeKey, -1L);
        // -1 means onDestroy has not yet stored the first value.
        if (lastTime == -1) {
            return false;
        }
        // Long arithmetic keeps the day span from overflowing an int. With 3 days, 3 × 86,400,000
        // = 259,200,000 ms, so a tip last scheduled 260,000,000 ms ago qualifies.
        return lastTime <= 0 || System.currentTimeMillis() - lastTime > tipDay * 24L * 60 * 60 * 1000;
    }

    private void showNotificationTipIfNeeded() {
        // Without a connection nothing is scheduled and the stored time stays unchanged, although
        // the caller has already cleared notificationTipDue and set the static flag.
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            return;
        }
        if (handler == null) {
            return;
        }
        // The time is stored when the tip is scheduled, so the next gap counts from now. The intro
        // screen opens 600 ms later through message 209.
        notificationTipShown = true;
        PrefsHelper2.putLong(getApplicationContext(), lastNotificationTipTimeKey, System.currentTimeMillis());
        handler.sendEmptyMessageDelayed(209, 600);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs first so that notificationTipShown is settled before the app-lock check.
        handlePendingNotificationTip();
        // The app-lock dialog is skipped in an instance that has scheduled the tip. Each showing
        // stores its time and increments a counter.
        if (!notificationTipShown && AppLockManager.getInstance().shouldShowLockDialog(this)) {
            AppLockDialog dialog = AppLockDialog.newInstance(AppLockUtils.lockedApps.size());
            dialog.show(getSupportFragmentManager(), dialog.getClass().getSimpleName());
            PrefsHelper2.putLong(this, "home_lsat_show_app_lock", System.currentTimeMillis());
            PrefsHelper2.putInt(this, "home_app_lock_dialog_count", PrefsHelper2.getInt(this, "home_app_lock_dialog_count", 0) + 1);
        }
        // The session timer restarts here unless the agreement dialog is on screen; in that case
        // the dialog's finish listener restarts it.
        if (permissionGuideDialog == null || !permissionGuideDialog.isShowing()) {
            SessionTracker.getInstance().stopTimer();
            SessionTracker.getInstance().startTimer(this);
        }
        // Refreshes only on a change. Example: the lock is on while wasAppLockEnabled is false, so
        // the field becomes true and one refresh runs; later resumes with the lock still on do
        // nothing. The floating-window block below follows the same pattern.
        if (AppLockSettings.isAppLockEnabled(getApplicationContext())) {
            if (!wasAppLockEnabled) {
                wasAppLockEnabled = true;
                AppLockSettings.refresh(getApplicationContext(), -1);
            }
        } else if (wasAppLockEnabled) {
            wasAppLockEnabled = false;
            AppLockSettings.refresh(getApplicationContext(), -1);
        }
        if (AppLockSettings.isFloatEnabled(getApplicationContext())) {
            if (!wasFloatEnabled) {
                wasFloatEnabled = true;
                AppLockSettings.refresh(getApplicationContext(), -1);
            }
        } else if (wasFloatEnabled) {
            wasFloatEnabled = false;
            AppLockSettings.refresh(getApplicationContext(), -1);
        }
        // Refreshes the visible card on return, for example after a permission changed in
        // settings.
        if (permissionGuideCard != null && permissionGuideCard.isShowing()) {
            permissionGuideCard.refresh();
        }
        // A user with VIP rights has the cached native ad for slot 320 discarded.
        if (VipManager.getInstance().hasRight()) {
            AdCache.getInstance().discardNativeAd(320);
        }
    }

    private void handlePendingNotificationTip() {
        // Uses the onPause decision once. The static flag stops other instances from scheduling a
        // second tip. The gate is turned back on afterwards for the next decision.
        if (notificationTipDue && !sNotificationTipShowing) {
            sNotificationTipShowing = true;
            notificationTipDue = false;
            showNotificationTipIfNeeded();
        }
        sTipCheckEnabled = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Decided with the config and stored time as they are at pause.
        notificationTipDue = shouldShowNotificationTip();
        SessionTracker.getInstance().stopTimer();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch updates the last-active time before normal dispatch.
        SessionTracker.getInstance().setLastActiveTime(System.currentTimeMillis());
        return super.dispatchTouchEvent(ev);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOnClick(HomeClickEvent event) {
        // Clears expired cache entries for type 707, then requests an interstitial for it while
        // adReady is true.
        AdCache.getInstance().clearExpiredAds(707);
        if (adReady) {
            AdCache.getInstance().loadInterstitialAd(707, this, "", interstitialCallback);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPermEvent(PermissionResultEvent event) {
        // Passes the event code to AppLockSettings.refresh; onResume passes -1 instead.
        AppLockSettings.refresh(this, event.code);
    }

    /**
     * Logs under HomeTransition with the placement id, action, source, type and unit; the format
     * is fixed to native.
     */
    private static void reportHomeTransition(int id, String action, String placementId, String unitId, String channel, String adType) {
        EventTracker.logTransition("HomeTransition", placementId, action, "HomePage", channel, "native", adType, "", unitId, "");
    }

    /**
     * Maps shortcut action codes to screens and logs each one: -3 opens settings, 5 the junk scan,
     * 1 the boost screen, 11 the fast antivirus scan, and 2 the CPU scan with CLEAR_TOP. Codes not
     * listed do nothing.
     */
    private void handleNotificationAction(int actionType) {
        switch (actionType) {
            case -3: {
                startActivity(new Intent(this, SettingActivity.class));
                EventTracker.logOperation("notific", "notification", "notific_set");
                break;
            }
            case 5: {
                Intent intent = new Intent(this, RubbishCleanScanActivity.class);
                intent.putExtra("key_statistic_constants_from_source", "notifictools");
                startActivity(intent);
                EventTracker.logOperation("notific", "notification", "notific_clean");
                break;
            }
            case 1: {
                startActivity(new Intent(this, NotificationBoostActivity.class));
                EventTracker.logOperation("notific", "notification", "notific_ram");
                break;
            }
            case 11: {
                Intent intent = new Intent(this, AntiVirusFastScanActivity.class);
                intent.putExtra("AD_FROM_SOURCE", "HomePage");
                startActivity(intent);
                EventTracker.logOperation("notific", "notification", "notific_Anti-Virus");
                break;
            }
            case 2: {
                Intent intent = new Intent(this, CpuScanActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("key_statistic_constants_from_source", "HomePage");
                intent.putExtra("temp", -1f);
                intent.putExtra("from", 1);
                startActivity(intent);
                EventTracker.logOperation("notific", "notification", "notific_CPU");
                break;
            }
        }
    }

    /**
     * Agreement flag, written only by agreeAndStartServices.
     */
    private boolean hasAgreedSplash() {
        return PrefsHelper2.getBoolean(getApplicationContext(), "key_has_agreement_splash", false);
    }

    /**
     * Order: the services start, then the flag is written, then the permission card is checked.
     */
    private void agreeAndStartServices() {
        startBackgroundServices();
        PrefsHelper2.putBoolean(getApplicationContext(), "key_has_agreement_splash", true);
        showStoragePermissionGuide();
    }

    private void startBackgroundServices() {

        // Both services receive the same AGREE action. Each start has its own try block, so a
        // failure in the first does not skip the second.
        Intent svc = new Intent(getApplicationContext(), BackgroundService.class);
        svc.setAction("com.miletix.filesgo.service.AGREE");
        try {
            startService(svc);
        } catch (Exception ignore) {
        }
        Intent svc1 = new Intent(getApplicationContext(), MainService.class);
        svc1.setAction("com.miletix.filesgo.service.AGREE");
        try {
            startService(svc1);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onClick(View v) {
        // Tab taps select a page and play the press-scale animation; onPageSelected then updates
        // the selection and plays the move animation. A tap on the bubble also opens the tools
        // page.
        switch (v.getId()) {
            case R.id.cl_main_tab:
                viewPager.setCurrentItem(0);
                playTabScaleAnim(v.findViewById(R.id.view_main_anim_scale));
                break;
            case R.id.cl_tools_tab:
                viewPager.setCurrentItem(1);
                playTabScaleAnim(v.findViewById(R.id.view_tools_anim_scale));
                break;
            case R.id.cl_my_tab:
                viewPager.setCurrentItem(2);
                playTabScaleAnim(v.findViewById(R.id.view_my_anim_scale));
                break;
            case R.id.iv_tip:
                viewPager.setCurrentItem(1);
                EventTracker.logClick("", "HomeWechatBubbleClick", "");
                break;
            default:
        }
    }

    /**
     * 选择tab
     *
     * @param fromTouch 为 true 时不播放切换动画
     * @param position  下标
     */
    private void updateTabSelection(boolean fromTouch, int position) {
        // The selected state drives each tab's icon and label; only the pair for the given
        // position is selected.
        View mainImage = findViewById(R.id.iv_main_image);
        View mainText = findViewById(R.id.tv_home_tab);

        View toolsImage = findViewById(R.id.iv_tools_image);
        View toolsText = findViewById(R.id.tv_tools_tab);

        View myImage = findViewById(R.id.iv_my_image);
        View myText = findViewById(R.id.tv_my_tab);

        mainText.setSelected(position == 0);
        mainImage.setSelected(position == 0);
        toolsText.setSelected(position == 1);
        toolsImage.setSelected(position == 1);
        myText.setSelected(position == 2);
        myImage.setSelected(position == 2);

        // Moving to page 1 hides the bubble and stores its flag.
        switch (position) {
            case 0:
                if (!fromTouch) {
                    View mainAnim = findViewById(R.id.view_main_anim_move);
                    animateTabSwitch(position, mainAnim, mainImage);
                }
                break;
            case 1:
                if (!fromTouch) {
                    View toolsAnim = findViewById(R.id.view_tools_anim_move);
                    animateTabSwitch(position, toolsAnim, toolsImage);
                }
                PrefsHelper2.putBoolean(this, "key_wechat_voice_tab_tip", true);
                wechatTipLayout.clearAnimation();
                wechatTipLayout.setVisibility(View.GONE);
                break;
            case 2:
                if (!fromTouch) {
                    View myAnim = findViewById(R.id.view_my_anim_move);
                    animateTabSwitch(position, myAnim, myImage);
                }
                break;
        }

        // Assigned after animateTabSwitch, which needs the previous tab to choose its pivot.
        currentTab = position;
    }

    private void animateTabSwitch(int position, View anim, View itemView) {
        // The width is cached from the first animated icon. Before layout it is 0, so it is read
        // again on the next call.
        if (tabWidth <= 0) {
            tabWidth = itemView.getWidth();
        }

        anim.setVisibility(View.VISIBLE);
        final int duration = 400;
        // Shrinks the move indicator horizontally to zero over 400 ms and holds the end state. The
        // pivot is the left edge when moving to a lower tab and the right edge otherwise; for
        // example, going from tab 2 to tab 0 uses pivot x 0.
        ScaleAnimation scaleAnim = new ScaleAnimation(1, 0, 1, 1,
                Animation.RELATIVE_TO_SELF, position < currentTab ? 0 : 1,
                Animation.RELATIVE_TO_SELF, 1);
        scaleAnim.setDuration(duration);
        scaleAnim.setFillAfter(true);
        scaleAnim.setAnimationListener(new ViewHideListener(anim));
        anim.startAnimation(scaleAnim);

        // A 1 → 1.2 → 1 value run over 325 ms, passed with the icon and the cached tab width to
        // TabIconScaleListener.
        final ValueAnimator itemAnim = ObjectAnimator.ofFloat(new float[]{1f, 1.2f, 1f});
        itemAnim.setDuration(325);
        itemAnim.setInterpolator(new LinearInterpolator());
        itemAnim.addUpdateListener(new TabIconScaleListener(itemView, tabWidth));

        itemAnim.start();

        currentTab = position;

    }

    /**
     * Tab点击缩放动画
     */
    private void playTabScaleAnim(View view) {
        view.setVisibility(View.VISIBLE);
        final int duration = 520;
        // Grows from zero to full size about the centre over 520 ms.
        ScaleAnimation scaleAnim = new ScaleAnimation(0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(duration);
        scaleAnim.setAnimationListener(new ViewHideListener(view));
        view.startAnimation(scaleAnim);

    }

    /**
     * 引导气泡动画
     */
    public void playBubbleAnimation() {
        // Moves the bubble from qb_px_5 above its place to qb_px_3 below it. Each pass takes 500
        // ms, and 8 reversed repeats make 9 passes, 4.5 s in all.
        float fromYDelta = -getResources().getDimensionPixelSize(R.dimen.qb_px_5);
        float toYDelta = getResources().getDimensionPixelSize(R.dimen.qb_px_3);
        TranslateAnimation translateAnim = new TranslateAnimation(0, 0, fromYDelta, toYDelta);
        translateAnim.setDuration(500);
        translateAnim.setRepeatCount(8);
        translateAnim.setRepeatMode(Animation.REVERSE);
        translateAnim.setInterpolator(new AccelerateInterpolator());
        wechatTipLayout.startAnimation(translateAnim);
    }

}
