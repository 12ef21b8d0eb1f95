/*
 * Builds the app-lock unlock screen, where the user draws a pattern or types a password that is
 * checked against stored lock preferences, and reports success, key presses and mode changes to an
 * UnlockActionListener. Wrong entries raise an error count that drives a red hint and, from three
 * failures or while a stored countdown runs, a countdown view whose finish clears the count.
 * Delayed input resets and password-point changes go through a Handler keyed by message numbers,
 * so newer input can cancel pending ones. Touch-downs, key events, clicks and completed inputs
 * save the lock mode and broadcast it, and a receiver registered while attached forwards modes
 * that differ from this view's own. Native and interstitial ads are bound into their own
 * containers unless the ad-free check returns true.
 */
package com.syvidor.applock.widget;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clov.AdViewFactory;
import clov.AnimatorUtils;
import clov.AppContextHolder2;
import clov.CountDownState;
import clov.DensityUtils;
import com.renbetor.studio.cleaner.R;
import clov.StatsLogger;

import com.ads.lib.loader.InterstitialAdCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ads.view.AdCache;
import com.ads.view.InterActionADView;
import com.zenlenix.glidemodel.ContextChecker;
import com.zenlenix.glidemodel.IconModel;
import com.syvidor.applock.ads.AdsHolder;
import com.syvidor.applock.ads.AdsItemView;
import com.syvidor.applock.ads.AdsViewContainer;
import com.syvidor.applock.utils.AnimUtils;
import com.syvidor.applock.utils.LockModePrefs;
import com.syvidor.applock.utils.LockPrefs;
import com.syvidor.applock.utils.ScreenUtils;
import com.syvidor.applock.utils.UnlockRecorder;

import java.util.List;
import java.util.Locale;

import org.lorvaria.mediation.listener.InterstitialEventListener;
import org.lorvaria.mediation.openapi.IInterstitialAd;
import org.lorvaria.mediation.openapi.INativeAd;
import org.lorvaria.mediation.openapi.NativeViewBinder;
import org.lorvaria.mediation.openapi.InterViewBinder;

/**
 * As an OnTouchListener it only saves the lock mode on touch-down and returns false, so the
 * touched view still gets the event.
 */
public class PasswordUnlockView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {

    private View bgView;
    private View parentView;
    private View upperLayout;

    private RelativeLayout titleLayout;
    private ImageView moreButton;

    private MaterialLockView patternView;
    private PasswordRelative passwordView;

    private AppLockCountDownView countDownView;

    private View appIconLayout;
    private ImageView appIcon;
    private TextView appNameText;

    private RelativeLayout adLayout;
    private FrameLayout nativeAdContainer;
    private AdsViewContainer movingAdsContainer;

    private View rootView;

    private View titleBar;
    private ImageView titleBarIcon;
    private TextView titleBarText;
    private boolean useTitleBarLayout;
    private TextView errorText;

    private TextView titleText, summaryText;

    private InterActionADView interActionAdView;

    private ObjectAnimator shakeAnimator;

    /**
     * 0 shows the pattern view and 1 the password view; any other value changes neither view and
     * makes resetInputView do nothing.
     */
    private int passwordType = 0;
    private int screenWidth;

    private AdsHolder adsHolder;
    private Context context;
    /**
     * Wrong attempts since the last reset; three or more makes refreshCountDown show the
     * countdown, and the countdown finish or resetErrorCount sets it back to 0.
     */
    private int errorCount;
    /**
     * Raw mode given to the constructor; saveUnlockMode stores it in translated form but
     * broadcasts it raw, and modeReceiver compares incoming raw modes with it.
     */
    private int lockMode = 1;
    private UnlockActionListener unlockCallback;
    private AdViewCallback adViewCallback;

    /**
     * Message codes: 1 clears the active input, 2 shows the password points, 3 clears the
     * password, 4 clears the pattern, 5 sets point visibility from a Boolean obj, 6 removes the
     * moving ad view and destroys ads. The no-argument Handler binds to the looper of the thread
     * that builds this view.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    resetInputView();
                    break;
                case 2:
                    setPointsVisibility(true);
                    break;
                case 3:
                    resetPassword();
                    break;
                case 4:
                    resetPattern();
                    break;
                case 5:
                    // A non-null obj must be a Boolean or the cast throws ClassCastException.
                    if (msg.obj != null) {
                        Boolean isVisible = (Boolean) msg.obj;
                        setPointsVisibility(isVisible);
                    }
                    break;
                case 6:
                    removeAdView();
                    destroyAds();
                    break;

            }
        }
    };

    /**
     * Cached layout targets where 0 means "not yet computed", so a real result of 0 is recomputed
     * on every call.
     */
    private float nameTargetX, nameTargetY;
    private float iconTargetX, iconTargetY;
    private String errorHint = "";
    private String hintText = "";
    private String summaryHint = "";
    private String pkgName = null;

    private ImageView adCloseButton;

    private BroadcastReceiver modeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            if ("action_change_applock".equals(intent.getAction())) {
                if (unlockCallback != null) {
                    // A missing extra reads as -1, which is forwarded as a change unless lockMode
                    // is itself -1.
                    int newMode = intent.getIntExtra("mode", -1);
                    if (newMode != lockMode) {
                        unlockCallback.onModeChanged(newMode);
                    }
                }
            }
        }
    };

    /**
     * Attach and detach can happen repeatedly, so this flag keeps the receiver from being
     * registered or unregistered twice.
     */
    private boolean receiverRegistered = false;

    public PasswordUnlockView(Context context, int type) {
        super(context);
        // lockMode is set before initViews so any mode saved during setup already uses the
        // constructor's value.
        lockMode = type;
        initViews(context);
    }

    private void resetInputView() {
        if (passwordType == 0) {
            resetPattern();
        } else if (passwordType == 1) {
            resetPassword();
        }
    }

    private void resetPattern() {
        if (null != patternView) {
            patternView.clearPattern();
        }
    }

    private void resetPassword() {
        if (passwordView != null) {
            passwordView.clearPassword();
        }
    }

    private void setPointsVisibility(boolean isVisible) {
        if (null != passwordView) {
            passwordView.setPointsVisible(isVisible);
        }
    }

    /**
     * The animator is built once and reused; a start request while it runs is dropped, so quick
     * repeated failures do not restart the shake partway. It moves the pattern view -30, +30, -30
     * pixels on X and ends at 0.
     */
    private void shakePattern() {
        if (shakeAnimator == null) {
            shakeAnimator = AnimatorUtils.ofFloat(patternView,
                    View.TRANSLATION_X, -30.0F, 30.0F, -30.0F, 0.0F);
        }
        if (!shakeAnimator.isRunning()) {
            shakeAnimator.start();
        }
    }

    /**
     * Pattern, password, countdown and more-button views are used without null checks here and
     * later, so the inflated layout must contain them.
     */
    private void initViews(Context context) {
        this.context = context;
        inflate(context, R.layout.layout_applock_unlock_password, this);
        bgView = findViewById(R.id.layout_applock_unlock_password_bg);
        parentView = findViewById(R.id.layout_applock_unlock_password_parent);
        titleLayout = findViewById(R.id.layout_applock_unlock_password_title);
        moreButton = findViewById(R.id.btn_more);
        titleBar = findViewById(R.id.layout_applock_unlock_title_bar);
        patternView = findViewById(R.id.m_pattern_view);
        passwordView = findViewById(R.id.m_password_relative);
        countDownView = findViewById(R.id.unlock_count_down_view);

        appIconLayout = findViewById(R.id.app_icon_and_name_layout_without_ads);
        appIcon = findViewById(R.id.m_image_app_icon);
        appNameText = findViewById(R.id.m_text_app_name);
        errorText = findViewById(R.id.unlock_view_password_error_text);
        upperLayout = findViewById(R.id.layout_applock_unlock_upper_layout);
        adLayout = findViewById(R.id.rl_ad_layout);
        nativeAdContainer = findViewById(R.id.native_ad_container);
        movingAdsContainer = findViewById(R.id.moving_ads_view_container);
        titleBarIcon = findViewById(R.id.layout_applock_unlock_title_bar_app_icon);
        titleBarText = findViewById(R.id.layout_applock_unlock_title_bar_app_text);
        adCloseButton = findViewById(R.id.unlock_view_ads_close_btn);

        // Stealth mode is the inverse of the "pattern visible" preference: a visible pattern means
        // stealth off.
        patternView.setInStealthMode(!LockPrefs.isPatternVisible(context));
        patternView.setTactileFeedbackEnabled(LockPrefs.isVibrateEnabled(context));
        moreButton.setOnClickListener(this);

        patternView.setOnPatternListener(new MaterialLockView.OnPatternListener() {

            @Override
            public void onPatternStart() {
                // Cancels a pending message 1 so a delayed clear from an earlier failure does not
                // wipe the pattern now being drawn.
                uiHandler.removeMessages(1);
            }

            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String patternStr) {
                // The mode is saved before checking, so a wrong pattern still records it.
                saveUnlockMode();
                if (LockPrefs.checkPattern(context, patternStr)) {
                    if (null != unlockCallback) {
                        unlockCallback.onUnlockSuccess();
                    }
                    StatsLogger.logEvent(1037);
                    // pkgName stays null here unless setPkgName was called first.
                    UnlockRecorder.recordUnlock(context, pkgName);
                } else {
                    // The wrong-pattern display comes first, then the error count and hint, then
                    // the shake.
                    patternView.showWrongPattern();
                    onWrongPassword();
                    shakePattern();
                    StatsLogger.logEvent(1038);
                }
            }
        });

        rootView = findViewById(R.id.root);
        titleText = findViewById(R.id.title);
        summaryText = findViewById(R.id.summary);

        passwordView.setOnPassInputLinstener(new PasswordRelative.OnPassInputListener() {

            @Override
            public void onInputStart() {
                super.onInputStart();
                // Removing each message before sending keeps at most one copy of each queued; both
                // message 2 and message 5 with true show the points right away, overriding any
                // delayed change left by an earlier failure.
                uiHandler.removeMessages(1);

                uiHandler.removeMessages(2);
                uiHandler.sendEmptyMessage(2);

                uiHandler.removeMessages(5);
                uiHandler.obtainMessage(5, true).sendToTarget();
            }

            @Override
            public void onInputComplete(String password) {
                super.onInputComplete(password);
                saveUnlockMode();
                if (LockPrefs.checkPassword(context, password)) {
                    if (null != unlockCallback) {
                        unlockCallback.onUnlockSuccess();
                    }
                    StatsLogger.logEvent(1037);
                    UnlockRecorder.recordUnlock(context, pkgName);
                } else {
                    onWrongPassword();
                    StatsLogger.logEvent(1038);
                }
            }
        });

        countDownView.setCallback(new AppLockCountDownView.Callback() {

            @Override
            public void onCountDownFinish() {
                if (countDownView != null) {
                    countDownView.setVisibility(View.GONE);
                }
                // Clearing the count here means the next wrong entry starts the hint sequence over
                // at one failure.
                errorCount = 0;

                if (errorText != null) {
                    errorText.setText("");
                    // Restores white, the colour replaced by the red of onWrongPassword.
                    errorText.setTextColor((int) 0xffffffff);
                }
            }
        });

        interActionAdView = findViewById(R.id.inter_ad_view);
        // The dislike button goes through onClick, which reverses the layout swap done in
        // showNativeAd.
        findViewById(R.id.img_juhe_native_dislike).setOnClickListener(this);
    }

    public void setAppLockCallbackClick(AdViewCallback adViewCallback) {
        this.adViewCallback = adViewCallback;
    }

    /**
     * Does nothing when the ad-free check is true. Every outcome, loaded, dismissed, impressed,
     * clicked or failed, calls onAdShown with the same interActionAdView, so the callback cannot
     * tell the outcomes apart.
     */
    public void loadInterstitialAd() {
        if (DensityUtils.isAdFree()) {
            return;
        }
        AdCache.getInstance().loadInterstitialAd(370,
                context, "", new InterstitialAdCallback() {
                    @Override
                    public void onAdLoaded(IInterstitialAd iAd) {
                        if (adViewCallback != null) {
                            adViewCallback.onAdShown(interActionAdView);
                        }

                        // The ad view is built with the context from the holder rather than this
                        // view's context.
                        ViewGroup adView = AdViewFactory.createAdView(707, iAd.getNativeAd(), AppContextHolder2.getContext());
                        InterViewBinder nativeViewBinder = new InterViewBinder.Builder(adView).titleId(R.id.big_ads_app_name)
                                .textId(R.id.big_ads_desc).iconImageId(R.id.big_ads_icon)
                                .mediaViewId(R.id.big_ads_img).callToActionId(R.id.big_ads_btn)
                                .adChoiceViewGroupId(R.id.resule_ads_source).
                                        closedViewId(R.id.result_ads_close).build();

                        iAd.setTitleBarColorId(R.color.color_main);
                        iAd.showAd(nativeViewBinder);
                        // The event listener is attached after showAd.
                        iAd.setEventListener(new InterstitialEventListener() {

                            @Override
                            public void onAdDismissed() {
                                if (adViewCallback != null) {
                                    adViewCallback.onAdShown(interActionAdView);
                                }
                            }

                            @Override
                            public void onAdImpressed() {
                                if (adViewCallback != null) {
                                    adViewCallback.onAdShown(interActionAdView);
                                }
                            }

                            @Override
                            public void onAdClicked() {
                                if (adViewCallback != null) {
                                    adViewCallback.onAdShown(interActionAdView);
                                }
                            }
                        });
                    }

                    @Override
                    public void onAdFailed() {
                        if (adViewCallback != null) {
                            adViewCallback.onAdShown(interActionAdView);
                        }
                    }
                });
    }

    /**
     * Swaps the title layout for the ad layout and lets the ad bind its title, text, icon, media,
     * action and choices views inside nativeAdContainer by id.
     */
    public void showNativeAd(INativeAd adItem) {
        if (DensityUtils.isAdFree()) {
            return;
        }

        adLayout.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.GONE);

        adItem.prepare(new NativeViewBinder.Builder(nativeAdContainer)
                .titleId(R.id.ads_titile)
                .textId(R.id.ads_summary)
                .iconImageId(R.id.ads_icon)
                .mediaViewId(R.id.ads_image)
                .callToActionId(R.id.call_to_action)
                .adChoiceViewGroupId(R.id.ads_choice)
                .build());
    }

    /**
     * Recomputed on every call with integer division: screenWidth 1080 and text width 301 give 540
     * - 150 = 390, minus 48dp in pixels.
     */
    private float getAppNameTargetX() {
        return nameTargetX = screenWidth / 2 - titleBarText.getWidth() / 2 - DensityUtils.dp2px(context, 48);
    }

    /**
     * Depends on the icon target, so if that returns -1 the value cached here is -1 plus the icon
     * height plus 10dp.
     */
    private float getAppNameTargetY() {
        if (nameTargetY == 0) {
            nameTargetY = getAppIconTargetY() + titleBarIcon.getHeight() + DensityUtils.dp2px(context, 10);
        }
        return nameTargetY;
    }

    /**
     * The -1 fallbacks are returned without being cached, so a later call tries again once width
     * and icon are known; screenWidth 1080 with a 96px icon gives 540 - 48 = 492.
     */
    private float getAppIconTargetX() {
        if (iconTargetX == 0) {
            if (screenWidth == 0) {
                return -1;
            }
            if (titleBarIcon == null) {
                return -1;
            }
            return iconTargetX = screenWidth / 2 - titleBarIcon.getWidth() / 2;
        }
        return iconTargetX;
    }

    /**
     * Centres the icon vertically within the native ad container, using integer division of both
     * heights.
     */
    private float getAppIconTargetY() {
        if (iconTargetY == 0) {
            if (nativeAdContainer == null || titleBarIcon == null) {
                return -1;
            }
            return iconTargetY = nativeAdContainer.getHeight() / 2 - titleBarIcon.getHeight() / 2;
        }
        return iconTargetY;
    }

    private int getStatusBarHeight() {
        return ScreenUtils.getStatusBarHeight(getContext());
    }

    /**
     * Message 1 clears the input after 500ms and message 2 shows the points again after 2000ms.
     * Failure 1 shows the hint formatted with "2" and failure 2 with "1"; from failure 3 the
     * format string is empty, so setErrorText ignores it and the old text stays while the
     * countdown starts.
     */
    private void onWrongPassword() {
        errorCount++;
        passwordView.showWrongPassword();
        uiHandler.removeMessages(1);
        uiHandler.sendEmptyMessageDelayed(1, 500);
        uiHandler.removeMessages(2);
        uiHandler.sendEmptyMessageDelayed(2, 2000);
        if (errorText != null) {
            int color = Color.parseColor("#ff5151");
            String errorHintStr = "";
            if (errorCount == 1 || errorCount == 2) {
                errorHintStr = context.getString(R.string.applock_text_error_more);
            }
            // Locale.US keeps the digit formatting the same whatever the device locale is.
            setErrorText(String.format(Locale.US, errorHintStr,
                    String.valueOf(3 - errorCount)), color);
            AnimUtils.animateError(errorText);
            // The points are hidden only when the error view exists; message 2 turns them back on.
            passwordView.setPointsVisible(false);
        }
        refreshCountDown();
    }

    private void setErrorText(CharSequence text, int color) {
        // Empty text is ignored entirely, leaving the current text, colour and visibility as they
        // were.
        if (null != this.errorText && !TextUtils.isEmpty(text)) {
            this.errorText.setText(text);
            this.errorText.setTextColor(color);
            setViewVisible(this.errorText, VISIBLE);
        }
    }

    private void setViewVisible(View view, int visible) {
        if (view == null) {
            return;
        }
        view.setVisibility(visible);
    }

    /**
     * Returns the parent view, not the background view.
     */
    public View getBgLayout() {
        return parentView;
    }

    /**
     * useTitleBarLayout decides whether the name goes to the title bar or to the main name text.
     */
    public void setAppNameText(String appName) {
        if (useTitleBarLayout) {
            if (null != titleBarText) {
                titleBarText.setText(appName);
            }
        } else {
            if (null != appNameText) {
                appNameText.setText(appName);
            }
        }
    }

    public void setIconImg(String iconUrl) {
        // An empty URL also skips the countdown icon update at the end.
        if (TextUtils.isEmpty(iconUrl)) {
            return;
        }

        if (useTitleBarLayout) {
            // Glide is called only while ContextChecker accepts the context, and the icon is kept
            // in both disk caches.
            if (null != titleBarIcon && null != context && ContextChecker.isValid(context)) {
                Glide.with(context)
                        .from(IconModel.class)
                        .load(new IconModel(iconUrl))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(titleBarIcon);
            }
        } else {
            if (null != appIcon && null != context && ContextChecker.isValid(context)) {
                Glide.with(context)
                        .from(IconModel.class)
                        .load(new IconModel(iconUrl))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(appIcon);
            }
        }
        setErrorViewIcon(iconUrl);
    }

    public void refreshCountDown() {
        // The shared countdown state from preferences can show the countdown even when this view
        // has counted no errors.
        if (CountDownState.isCounting(context) || errorCount >= 3) {
            countDownView.setVisibility(View.VISIBLE);
            countDownView.startCountDown();
        } else {
            countDownView.setVisibility(View.GONE);
        }
    }

    public void setErrorViewIcon(String iconUrl) {
        if (null != countDownView) {
            countDownView.setIcon(iconUrl);
        }
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    /**
     * The count is cleared only when the countdown view exists, alongside stopping it.
     */
    public void resetErrorCount() {
        if (null != countDownView) {
            countDownView.stopCountDown();
            errorCount = 0;
        }
    }

    public void setPasswordType(int type) {
        this.passwordType = type;
        // Points are forced visible when switching to password mode so an earlier failure does not
        // leave them hidden.
        if (type == 0) {
            patternView.setVisibility(View.VISIBLE);
            passwordView.setVisibility(View.GONE);
        } else if (type == 1) {
            passwordView.setVisibility(View.VISIBLE);
            passwordView.setPointsVisible(true);
            patternView.setVisibility(View.GONE);
        }
    }

    public View getMoreBtnView() {
        return moreButton;
    }

    public void setUnlockViewCallback(UnlockActionListener listener) {
        unlockCallback = listener;
    }

    /**
     * True means the pattern is drawn visibly, so stealth mode is set to the opposite.
     */
    public void setStealthMode(boolean visible) {
        patternView.setInStealthMode(!visible);
    }

    public void setVibrateMode(boolean visible) {
        patternView.setTactileFeedbackEnabled(visible);
    }

    @Override
    public void onClick(View view) {
        // Any click saves the mode first, including the ad dislike button.
        saveUnlockMode();
        int id = view.getId();
        if (id == R.id.btn_more) {
            if (null != unlockCallback) {
                unlockCallback.onMoreClicked();
            }
        } else if (id == R.id.img_juhe_native_dislike) {
            adLayout.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The mode is saved for every key event, down or up. Only the up action of menu or back asks
     * the listener, and its return value becomes the dispatch result; with no listener these keys
     * fall through to normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        saveUnlockMode();
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_MENU:
                    if (null != unlockCallback) {
                        return unlockCallback.onMenuKeyPressed();
                    }
                    break;
                case KeyEvent.KEYCODE_BACK:
                    if (null != unlockCallback) {
                        return unlockCallback.onBackKeyPressed();
                    }
                    break;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registers once per attach with the stored context; the action string must match the one
        // sent by saveUnlockMode.
        if (receiverRegistered)
            return;

        IntentFilter filter = new IntentFilter();
        filter.addAction("action_change_applock");
        context.registerReceiver(modeReceiver, filter);
        receiverRegistered = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (!receiverRegistered)
            return;

        // Unregisters only what onAttachedToWindow registered, so a detach without an attach does
        // nothing.
        context.unregisterReceiver(modeReceiver);
        receiverRegistered = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Records the mode on touch-down, then keeps the normal RelativeLayout touch handling.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            saveUnlockMode();
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            saveUnlockMode();
        }
        return false;
    }

    private void saveUnlockMode() {
        // Writes and broadcasts only when the stored value differs from the translated one:
        // lockMode 1 with stored 0 saves 2 and broadcasts mode 1. This view's own receiver then
        // sees its own mode and forwards nothing, while views with another lockMode report a
        // change.
        int modeOld = LockModePrefs.getMode(context);
        // The stored mode uses its own encoding: lock mode 1 is saved as 2, 2 as 1, anything else as 0
        int modeNew = 0;
        switch (lockMode) {
            case 1:
                modeNew = 2;
                break;
            case 2:
                modeNew = 1;
                break;
            default:
                modeNew = 0;
        }
        if (modeOld != modeNew) {
            LockModePrefs.setMode(context, modeNew);
            Intent intent = new Intent("action_change_applock");
            // Limiting the broadcast to this package keeps other apps from receiving it.
            intent.setPackage(context.getPackageName());
            intent.putExtra("mode", lockMode);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Runs only when the container has more than one child, removes the first AdsItemView found
     * and stops; errors thrown by the removal are swallowed.
     */
    private void removeAdView() {
        if (movingAdsContainer == null) {
            return;
        }

        if (movingAdsContainer.getChildCount() > 1) {
            for (int i = 0; i < movingAdsContainer.getChildCount(); i++) {
                if (movingAdsContainer.getChildAt(i) instanceof AdsItemView) {
                    try {
                        movingAdsContainer.removeView(movingAdsContainer.getChildAt(i));
                    } catch (Throwable ignored) {

                    }

                    return;
                }
            }
        }
    }

    /**
     * Each holder is destroyed only if present, so this can be called before any ads are set up.
     */
    private void destroyAds() {
        if (null != adsHolder) {
            adsHolder.destroy();
        }
        if (movingAdsContainer != null) {
            movingAdsContainer.destroy();
        }
    }

    /**
     * The back and menu results are returned from dispatchKeyEvent, so true marks the key as
     * handled.
     */
    public interface UnlockActionListener {
        void onMoreClicked();

        boolean onBackKeyPressed();

        boolean onMenuKeyPressed();

        void onUnlockSuccess();

        void onModeChanged(int mode);
    }

    /**
     * Receives the interstitial view for every interstitial outcome reported by
     * loadInterstitialAd.
     */
    public interface AdViewCallback {

        void onAdShown(View interActionAdView);
    }
}
