/*
 * Decides at launch whether to show a full-screen splash ad, then routes to the welcome, main or
 * pay screen. onCreate reads the ad config and skips the ad when the last display time, stored in
 * preferences by showSplash, is within requestTimeout ms, or when the required permissions or the
 * show flag rule it out. Otherwise loadSplashAd arms a fallback message on timeoutHandler and
 * requests the ad. Whichever comes first, the fallback in onHandleMessage or the ad's skip or
 * time-over callback, calls jumpToNextPage, and showSplash cancels the fallback once an ad is up.
 * A click on the ad defers the jump: onStop sets pendingJump and onResume performs it.
 */
package com.miletix.filesgo.ui.splash;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import clov.AdConfigReader;
import clov.AdEvent;
import clov.AdFrequencyConfig;
import clov.AppState;
import clov.EventTracker;
import clov.PermissionCallbackHelper;
import clov.PrefsHelper2;
import clov.StartupHelper;
import clov.VipManager;

import com.zenlenix.ui.activity.BaseActivity;
import com.miletix.filesgo.App;
import com.miletix.filesgo.ui.main.MainActivity;
import com.miletix.filesgo.ui.main.WelActivity;
import com.miletix.filesgo.ui.web.WebViewActivity;
import com.k.permission.PermissionChecker;
import com.renbetor.studio.cleaner.R;
import com.renbetor.studio.cleaner.pay.ui.PayActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.lorvaria.mediation.bean.AdSize;
import org.lorvaria.mediation.core.base.IWrapperAd;
import org.lorvaria.mediation.core.utils.AdErrorCode;
import org.lorvaria.mediation.listener.SplashAdListener;
import org.lorvaria.mediation.listener.SplashEventListener;
import org.lorvaria.mediation.loader.model.IAdOrder;
import org.lorvaria.mediation.openapi.ISplashAd;
import org.lorvaria.mediation.openapi.SplashAdOptions;

import solvitix.Ads;

public class SplashActivity extends BaseActivity implements View.OnClickListener, PermissionCallbackHelper.MessageCallback, SplashCloser.Callback {

    private static final int MESSAGE_JUMP_HOME = 257;
    private static final int MESSAGE_JUMP_HOME_FAIL = 259;

    /**
     * Static flag set to true as onCreate starts, so other code can see a splash instance has been
     * created.
     */
    public static boolean splashRunning;

    /**
     * Delivers delayed messages back to onHandleMessage; nulled in onDestroy, which is why
     * showSplash checks it before use.
     */
    private PermissionCallbackHelper timeoutHandler = new PermissionCallbackHelper(this);
    private ISplashAd splashAd;

    /**
     * Event builders for the main splash placement and the standby placement; created first in
     * onCreate because every later report path uses them.
     */
    private AdEvent.AdEventBuilder splashReporter;
    private AdEvent.AdEventBuilder standbyReporter;

    private int payShowCount;

    private ImageView privacyCheckBox;
    private ImageView userAgreeCheckBox;

    private FrameLayout splashContainer;

    private String splashAdId;

    /**
     * Set by showSplash so a second onAdLoaded is ignored and the fallback MESSAGE_JUMP_HOME does
     * not navigate over a visible ad.
     */
    private boolean adShown = false;

    /**
     * Placeholder only: loadAdConfig replaces it with the configured seconds times 1000 before
     * loadSplashAd uses it, so the default config gives 5 × 1000 = 5000 ms.
     */
    private int splashDelayMs = 5; // 设定的广告展示时延
    /**
     * Minimum gap in ms between two ad displays; with the default 0, now minus last display is
     * never below it on a forward-running clock, so the ad is not skipped.
     */
    private long requestTimeout = 0;
    /**
     * Set by onStop after an ad click; onResume then jumps, and the skip and time-over callbacks
     * stay quiet so navigation happens once.
     */
    public boolean pendingJump = false; // 被打断，并且等待跳转。
    public boolean adClicked = false;
    private boolean adLoadFailed = false;
    private boolean standbyFailed = false;
    private boolean standbyRequested = false;

    private int retryCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The builders must exist before any reporting below, including the pv events sent when
        // the ad path is taken.
        splashReporter = AdEvent.builder("splash",null);
        standbyReporter = AdEvent.builder("splash_standby",null);
        loadTestIcon();
        pendingJump = false;
        adClicked = false;
        splashRunning = true;
        StartupHelper.onAppStart(getApplicationContext());
        // Report the loading screen view
        EventTracker.logStatistic("OpenApp", "3020001", "pv_show", "LoadingScreen", "", "", "", "", "", "");

        // Must run before the display-gap check on the next lines, since requestTimeout and
        // splashDelayMs are only filled in here.
        loadAdConfig();
        // Registers this activity so an external close request reaches onCloseSplash; the
        // registration is released again in onDestroy.
        SplashCloser.setCallback(this);
        // Example: requestTimeout 30000 and an ad shown 10 s ago give 10000 < 30000, so the ad is
        // skipped and no layout is inflated.
        if (System.currentTimeMillis() - getLastDisplayTime() < requestTimeout) {
            jumpToNextPage();
            return;
        }

        EventTracker.logEvent("Splash Page Guide", "SplashPage", "AppIcon");
        // 不显示状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_layout_splash_ads);

        // The ad is requested only when every required permission is granted and the config flag
        // equals exactly 1; every other case navigates immediately.
        if (PermissionChecker.hasPermissions(this, MainActivity.REQUIRED_PERMISSIONS)) {
            if (AdConfigReader.getInt(getApplication(), "juhe_ads_config.prop", "show_splash_ad", 0) == 1) {
                splashReporter.pv().send();
                standbyReporter.pv().send();
                loadSplashAd();
            } else {
                jumpToNextPage();
            }
        } else {
            jumpToNextPage();
        }
    }

    /**
     * Preference flag defaulting to false, so on a fresh install jumpToNextPage sends the user to
     * WelActivity first.
     */
    private boolean hasAgreedSplash() {
        return PrefsHelper2.getBoolean(getApplicationContext(),"key_has_agreement_splash", false);
    }

    @Override
    protected boolean isDefaultEnabled() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reached after returning from an ad's click target: the deferred jump recorded in onStop
        // is carried out here.
        if (pendingJump) {
            jumpToNextPage();
        } else {
            pendingJump = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        // The two image views act as toggles via their selected state; the two text views open the
        // matching policy page in WebViewActivity.
        switch(view.getId()) {
            case R.id.iv_privacy:
                if(privacyCheckBox.isSelected()) {
                    privacyCheckBox.setSelected(false);
                } else {
                    privacyCheckBox.setSelected(true);
                }
                break;
            case R.id.iv_useragree:
                if(userAgreeCheckBox.isSelected()) {
                    userAgreeCheckBox.setSelected(false);
                } else {
                    userAgreeCheckBox.setSelected(true);
                }
                break;
            case R.id.tv_privacy:
                openWebPage("http://www.policies.example/policy/cleaner_app/privacy.html");
                break;
            case R.id.tv_useragree:
                openWebPage("http://www.policies.example/policy/cleaner_app/user_privacy.html");
                break;
            default:
                break;
        }
    }

    /**
     * Picks the next screen and finishes this one; every path ends in finish, so the splash is
     * left at most once per call.
     */
    private void jumpToNextPage() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                String url = bundle.getString("url");
                // A non-empty "url" extra takes a separate route that forwards it as NEW_URL to
                // whichever screen is chosen.
                if (!TextUtils.isEmpty(url)) {
                    Intent intent;
                    if (!hasAgreedSplash()) {
                        intent = new Intent(SplashActivity.this, WelActivity.class);
                    } else {
                        // shouldShowPay returning true sends the user to MainActivity; false opens
                        // PayActivity tagged with the splash source.
                        if (shouldShowPay()) {
                            intent = new Intent(SplashActivity.this, MainActivity.class);
                        } else {
                            intent = new Intent(SplashActivity.this, PayActivity.class);
                            intent.putExtra("pay_from_source", "splash_activity");
                        }
                    }
                    intent.putExtra("NEW_URL", url);
                    intent.putExtra("extra_type_enter_anim", 2);
                    // Navigation extras are copied from the incoming intent, with -1 passed on
                    // when they are absent.
                    intent.putExtra("extra_from_activity_stack_navigator", getIntent().getIntExtra("extra_from_activity_stack_navigator", -1));
                    intent.putExtra("extra_action_type", getIntent().getIntExtra("extra_action_type", -1));
                    startActivity(intent);
                    finish();
                    return;
                }
            }
        }
        // When AppState reports the app already running, no main screen is started; only
        // PayActivity may be opened, and finishing returns to what is already running.
        if(AppState.isRunning()) {
            if(!shouldShowPay()) {
                Intent intent = new Intent(SplashActivity.this, PayActivity.class);
                intent.putExtra("pay_from_source", "splash_activity");
                startActivity(intent);
            }
            finish();
        } else {
            // Same screen choice as the url route, minus the NEW_URL extra.
            Intent intent;
            if (!hasAgreedSplash()) {
                intent = new Intent(SplashActivity.this, WelActivity.class);
            } else {
                if (shouldShowPay()) {
                    intent = new Intent(SplashActivity.this, MainActivity.class);
                } else {
                    intent = new Intent(SplashActivity.this, PayActivity.class);
                    intent.putExtra("pay_from_source", "splash_activity");
                }
            }
            intent.putExtra("extra_type_enter_anim", 2);
            intent.putExtra("extra_from_activity_stack_navigator", getIntent().getIntExtra("extra_from_activity_stack_navigator", -1));
            intent.putExtra("extra_action_type", getIntent().getIntExtra("extra_action_type", -1));
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean isFeatureSupported() {
        return false;
    }

    private void loadSplashAd() {
        splashContainer = findViewById(R.id.splash_container);

        // 默认5秒超时后展示入口。避免入口被广告阻塞
        timeoutHandler.sendEmptyMessageDelayed(MESSAGE_JUMP_HOME, splashDelayMs);

        // The configured value is in seconds, default 5, and is turned into ms for the ad source
        // timeout; it is the same key loadAdConfig uses for the fallback delay.
        long timeOut = AdConfigReader.getInt(getApplication(),"juhe_ads_config.prop", "splash_ad_request_timeout", 5)*1000;
        String placementId = AdConfigReader.getString(getApplication(),"juhe_ads_config.prop", "splash_ad_position_id", "YOUR_SPLASH_POSITION_ID");
        String festivalStrategy = AdConfigReader.getString(getApplication(), "juhe_ads_config.prop", "splash_ad_strategy", "pls:YOUR_SPLASH_STRATEGY_ID");
        requestSplashAd(placementId, festivalStrategy, timeOut);
    }

    private void requestSplashAd(String placementId, String festivalStrategy, long timeout) {
        SplashAdOptions options = new SplashAdOptions.Builder(AdSize.TYPE_FULL_SCREEN)
                .setSourceTimeout(timeout)
                .build();
        // The splash ad comes from the shared factory on the application context; onDestroy
        // destroys it and drops the reference.
        splashAd = Ads.getFactory().createSplashAd(getApplicationContext(), placementId, festivalStrategy, options);
        splashAd.setAdListener(new SplashAdListener() {
            @Override
            public void onAdLoaded(ISplashAd iSplashAd, boolean hasCache) {
                ISplashAd splashAd = (ISplashAd) iSplashAd;
                showSplash(splashAd, hasCache);
            }

            @Override
            public void onAdFailLast(AdErrorCode errorCode) {
                // Records that every source failed; onHandleMessage uses this for the
                // MESSAGE_JUMP_HOME_FAIL case.
                adLoadFailed = true;
            }

            @Override
            public void onAdFail(AdErrorCode errorCode, IAdOrder orderInfo) {}

            @Override
            public void onRealRequest(IAdOrder orderInfo) {}

            public void showSplash(ISplashAd splashAd, boolean hasCache) {
                // Guards against a repeated load callback so the ad is shown, stamped and reported
                // once.
                if (adShown) {
                    return;
                }
                // Removing pending messages here stops the fallback MESSAGE_JUMP_HOME from leaving
                // while the ad is on screen.
                if (timeoutHandler != null) {
                    timeoutHandler.removeCallbacksAndMessages(null);
                }
                adShown = true;
                splashContainer.setVisibility(View.VISIBLE);

                splashAd.show(splashContainer);
                // This timestamp is what getLastDisplayTime reads on the next launch for the
                // requestTimeout gap check.
                PrefsHelper2.putLong(getApplicationContext(), "key_splash_ads_last_display_time", System.currentTimeMillis());

                splashReporter.adShow(splashAd.getSource(), splashAd.getSourceType(), splashAd.getPlacementId()).send();
                adShown = true;
                splashContainer.setVisibility(View.VISIBLE);
                splashContainer.setBackgroundColor(getResources().getColor(R.color.black));

                splashAd.setEventListener(new SplashEventListener() {
                    @Override
                    public void onAdSkip() {
                        splashReporter.adGone(splashAd.getSource(), splashAd.getSourceType(), splashAd.getPlacementId()).send();
                        // When pendingJump is set, onResume already navigates, so the jump here is
                        // skipped to avoid starting the next screen twice.
                        if (!pendingJump) {
                            jumpToNextPage();
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        splashReporter.adGone(splashAd.getSource(), splashAd.getSourceType(), splashAd.getPlacementId()).send();
                        if (!pendingJump) {
                            jumpToNextPage();
                        }
                    }

                    @Override
                    public void onAdImpressed() {
                        splashReporter.adImpression(splashAd.getSource(), splashAd.getSourceType(), splashAd.getPlacementId()).send();

                    }

                    @Override
                    public void onAdClicked() {
                        // Only records the click; the navigation it defers is carried out through
                        // onStop and onResume.
                        adClicked = true;
                        splashReporter.adClick(splashAd.getSource(), splashAd.getSourceType(), splashAd.getPlacementId()).send();
                    }
                });
            }
        });
        // The listener is attached before load so no load result can arrive without a handler.
        splashAd.load();
    }

    private void loadAdConfig() {
        // Seconds from the ads property file times 1000; this is the delay of the fallback jump
        // when no ad has appeared.
        splashDelayMs = AdConfigReader.getInt(getApplication(),"juhe_ads_config.prop", "splash_ad_request_timeout", 5) * 1000;
        // Read from a second property file with the current value (0) as default, and compared
        // directly against millisecond differences in onCreate.
        requestTimeout = AdConfigReader.getLong(getApplication(),"splash_ads_config.prop", "splash_ad_request_timeout", requestTimeout);
        splashAdId = AdConfigReader.getString(getApplication(),"splash_ads_config.prop", "splash_ad_id", "YOUR_SPLASH_AD_ID");
    }

    @Override
    public void onCloseSplash() {
        // Invoked through the SplashCloser callback registered in onCreate.
        finish();
    }

    /**
     * Left empty so the back key cannot leave the splash while an ad or routing is pending.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the SplashCloser registration; the ad and any queued timeout messages are then
        // torn down so no callback fires into a destroyed activity.
        SplashCloser.release(getApplicationContext());
        if(splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // An ad click that takes the user away shows up here; marking pendingJump lets onResume
        // finish the routing on return.
        if (adClicked) {
            pendingJump = true;
        }
    }

    @Override
    protected boolean isAdsDisabled() {
        return false;
    }

    /**
     * Returns 0 when no ad has ever been shown, which always makes the onCreate gap large.
     */
    private long getLastDisplayTime() {
        return PrefsHelper2.getLong(this, "key_splash_ads_last_display_time", 0L);
    }

    @Override
    public void onHandleMessage(Message msg) {
        switch(msg.what) {
            case MESSAGE_JUMP_HOME:
                // Fallback after splashDelayMs: leaves only if showSplash has not already put an
                // ad on screen.
                if(!adShown) {
                    jumpToNextPage();
                }
                break;
            case MESSAGE_JUMP_HOME_FAIL:
                // Leaves only once the main ad failed and the standby either was not requested or
                // also failed, reporting the leave on both builders.
                if (adLoadFailed && (!standbyRequested || standbyFailed)) {
                    splashReporter.pvLeave(false, "load_all_failed").send();
                    standbyReporter.pvLeave(false, "load_all_failed").send();
                    jumpToNextPage();
                }
                break;
        }
    }

    private void loadTestIcon() {
        // Reads an icon URL from config and downloads it on a plain background thread so the
        // network read never blocks onCreate.
        String test_icon = AdFrequencyConfig.getString(getApplicationContext(), "advance_feature_card.prop", "test_icon", null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                App.drawable = fetchDrawable(test_icon);
            }
        }).start();
    }

    private Drawable fetchDrawable(String urlString) {
        Drawable drawable = null;
        try {
            // try-with-resources closes the stream; a malformed URL or read error is an
            // IOException, is only logged, and leaves the result null.
            try (InputStream in = new URL(urlString).openStream()) {
                drawable = Drawable.createFromStream(in, null);
            }
        } catch (IOException e) {
            Log.d("test", String.valueOf(e.getMessage()));
        }
        // App.drawable therefore receives null whenever the download or decoding fails.
        if (drawable == null) {
            Log.d("test", "null drawable");
        } else {
            Log.d("test", "not null drawable");
        }
        return drawable;
    }

    private void openWebPage(String url) {
        Intent intent = new Intent(SplashActivity.this, WebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Returns true if the last pay-view stamp lies within the interval, the stored count exceeds
     * the maximum, or VipManager grants the right; it also stores the count in payShowCount.
     */
    private boolean shouldShowPay() {
        long payShowCountTime = PrefsHelper2.getLong(getApplicationContext(),"pay_view_show_count_time", 0L);
        payShowCount = PrefsHelper2.getInt(getApplicationContext(), "pay_view_show_count", 0);
        long currentTime = System.currentTimeMillis();

        int payWarnInterval = AdConfigReader.getInt(getApplicationContext(), "pay_ac_show.prop", "pay_show_interval_time", 24);
        int showMaxCount = AdConfigReader.getInt(getApplicationContext(),"pay_ac_show.prop", "pay_show_max_count", 3);

        // Example with defaults: 24 × 60 × 60 × 1000 = 86,400,000 ms, so a stamp 10 h old gives
        // true; a count of 4 against a maximum of 3 also gives true.
        return (currentTime - payShowCountTime <= payWarnInterval * 60 * 60 * 1000 || payShowCount > showMaxCount) || VipManager.getInstance().hasRight();
    }
}
