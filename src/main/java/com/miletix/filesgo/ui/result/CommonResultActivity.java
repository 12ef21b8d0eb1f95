/*
 * Shows the result page after a task finishes, with subclasses supplying the result type, intent
 * handling and view setup. onCreate reads the intent, binds the views and picks one card, either a
 * cached native ad or a factory card. It then schedules a handler message that makes the recycler
 * view reload, and fillData appends that card. When a card reports an update, the matching tool
 * opens and the page finishes through the overridden finish, which may show an interstitial first.
 * Later resumes may load a fresh native ad, gated by shouldShowAd and a two-second gap.
 */
package com.miletix.filesgo.ui.result;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.SharedElementCallback;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.transition.TransitionSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import clov.ShareDialog;
import clov.HomeFragment;
import clov.ConnectivityHelper;
import clov.FileRecordManager;
import clov.RecyclerItem;
import clov.AppContextHolder2;
import clov.AdEventCallback;
import clov.InterstitialAdManager;
import clov.AdViewFactory;
import clov.AdFrequencyConfig;
import clov.TransitionHelper;
import clov.PrefsHelper2;
import clov.AnimatorUtils;
import clov.EventTracker;
import clov.InstallTimeUtils;

import com.ads.view.AdCache;
import com.airbnb.lottie.LottieAnimationView;
import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.CommonRecyclerView;
import com.valdeza.activity.SavePowerActivity;
import com.dranetix.av.ui.activity.AntiVirusFastScanActivity;
import com.miletix.filesgo.App;
import com.miletix.filesgo.ui.appclean.AppCleanActivity;
import com.miletix.filesgo.ui.boost.NotificationBoostActivity;
import com.miletix.filesgo.ui.ui.CpuScanActivity;
import com.syvidor.applock.activity.AppLockMainActivity2;
import com.rubbish.scanner.base.BaseActivity;
import com.rubbish.scanner.base.RubbishCleanScanActivity;
import com.renbetor.studio.cleaner.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.lorvaria.mediation.bean.AdSize;
import org.lorvaria.mediation.core.base.IWrapperAd;
import org.lorvaria.mediation.core.utils.AdErrorCode;
import org.lorvaria.mediation.listener.InterstitialEventListener;
import org.lorvaria.mediation.listener.NativeAdListener;
import org.lorvaria.mediation.loader.model.IAdOrder;
import org.lorvaria.mediation.openapi.IInterstitialAd;
import org.lorvaria.mediation.openapi.INativeAd;
import org.lorvaria.mediation.openapi.INativeAdLoader;
import org.lorvaria.mediation.openapi.InterViewBinder;
import org.lorvaria.mediation.openapi.NativeAdOptions;

import solvitix.Ads;

public abstract class CommonResultActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Handler message codes. 101 has no constant and runs onBackPressed, 103 starts the content
     * animation, and 104 replaces the list with the no-show image; the handler takes no action for
     * 102.
     */
    private final int msgCheckAnim = 102;
    private final int msgAnim = 103;
    private final int msgGone = 104;
    /**
     * Read from the "backToHome" extra, which defaults to true; it keeps its false value only when
     * the activity has no intent.
     */
    private boolean backToHome = false;
    /**
     * Stays false until the first onResume completes, so the resume that follows onCreate never
     * reloads an ad.
     */
    private boolean resumed = false;
    protected TextView titleText;
    protected TextView contentText;
    protected TextView middleText;
    protected ImageView goIcon;
    protected RelativeLayout maskLayout;
    protected TextView markText;
    protected RelativeLayout leftLayout;
    protected TextView leftText;
    protected ImageView leftButton;
    protected LinearLayout textContainer;
    protected ImageView backButton;
    protected ImageView arcImage;
    protected ImageView noShowImage;
    ObjectAnimator slideInAnimator;
    ObjectAnimator shakeAnimator;
    public String fromSource;
    private CommonRecyclerView recyclerView;
    private FrameLayout bannerContainer;
    /**
     * Set to true in onCreate and cleared when fillData runs, so it is true only until the list
     * first fills.
     */
    public static boolean resultPageShowing = false;
    /**
     * Set only in onBackPressed's direct-finish branch; this class never resets it.
     */
    public static boolean exitedByBack = false;
    /**
     * Created on the first share click and reused for later clicks.
     */
    ShareDialog shareDialog;

    /**
     * Built without a Looper argument, so it runs on the thread that creates the activity. Case
     * 104 touches views, which is valid only after setContentView has bound them in onCreate.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    onBackPressed();
                    break;
                case 102:
                    break;
                case 103:
                    startContentAnimation();
                    break;
                case 104:
                    noShowImage.setVisibility(View.VISIBLE);
                    arcImage.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };


    /**
     * getPageTitle switches on this field, while every other type check in the class calls
     * getResultType().
     */
    private int resultType = -1;

    /**
     * Makes startContentAnimation act once, even if message 103 is queued more than once by the
     * transition callbacks.
     */
    private boolean animationStarted = false;
    /**
     * Ensures the bottom-to-up layout animation is installed only on the first view holder
     * creation.
     */
    private boolean layoutAnimated = false;
    /**
     * Holds the loader from the latest loadNativeAd call so onDestroy can destroy it.
     */
    private INativeAdLoader nativeAdLoader;

    /**
     * Latest animation received over EventBus; onDestroy cancels it.
     */
    private Animation pendingAnimation;

    @Override
    protected boolean isCustomToolbar() {
        return true;
    }

    /**
     * handleIntent receives the intent even when it is null, so subclasses must handle null
     * themselves.
     */
    protected void readIntent() {
        Intent i = getIntent();
        if (i != null) {
            backToHome = i.getBooleanExtra("backToHome", true);
        }
        handleIntent(i);
    }

    /**
     * Runs from onCreate before setContentView, so no view field is bound yet when it runs.
     */
    protected abstract void handleIntent(Intent i);

    @Override
    protected String getPageTag() {
        return "ResultPage";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntent();

        if (handler != null) {
            handler.sendEmptyMessage(msgCheckAnim);
        }
        // Registering before the views exist is enough here, because onEventMain only stores the
        // animation. onDestroy unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_common_result_new);
        setStatusBarColor(getResources().getColor(R.color.color_main));
        backButton = findViewById(R.id.layout_common_result_back);
        textContainer = findViewById(R.id.layout_common_result_text_ll);
        // Shared element transitions match views by transition name, so "RESULT" and "CONTENT"
        // identify the text block and the list.
        ViewCompat.setTransitionName(textContainer, "RESULT");
        HomeFragment.isSubscriptionBannerEnabled = true;
        titleText = findViewById(R.id.layout_common_result_text_title);
        contentText = findViewById(R.id.layout_common_result_text_content);
        middleText = findViewById(R.id.layout_common_result_text_middle);
        goIcon = findViewById(R.id.layout_common_result_text_icongo);
        leftLayout = findViewById(R.id.layout_common_left_ll);
        leftText = findViewById(R.id.layout_common_left_text);
        leftButton = findViewById(R.id.layout_common_left_btn);
        maskLayout = findViewById(R.id.layout_common_mask_rl);
        markText = findViewById(R.id.layout_common_mark_text);
        recyclerView = findViewById(R.id.layout_common_result_rl);
        arcImage = findViewById(R.id.result_arc);
        noShowImage = findViewById(R.id.result_no_show);
        bannerContainer = findViewById(R.id.banner_container);

        ViewCompat.setTransitionName(recyclerView, "CONTENT");
        int type = getResultType();
        // The share row appears only for types 303, 305 and 307, and only when the API object
        // exists, the id and link are non-empty and the remote flag equals 1. For other types it
        // is hidden. For these three types, when a condition fails, the row keeps its layout
        // default.
        if (303 == type || 307 == type || 305 == type) {
            String wxId = AdFrequencyConfig.getString(getApplicationContext(), "", "we_chat_id", "");
            int show = AdFrequencyConfig.getInt(getApplicationContext(), "", "rubbish_result_share_enable", 0);
            String url = AdFrequencyConfig.getString(getApplicationContext(), "", "share_link", "");
            if (null != App.sWxApi && !TextUtils.isEmpty(wxId) && 1 == show && !TextUtils.isEmpty(url)) {
                findViewById(R.id.ll_share).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_share).setOnClickListener(this);
                ((LottieAnimationView) findViewById(R.id.lav_share)).playAnimation();
            }
        } else {
            findViewById(R.id.ll_share).setVisibility(View.GONE);
        }
        // With transitions on, a 300 ms fallback message 103 is queued. onSharedElementStart
        // removes it and onSharedElementEnd queues it again with the helper's delay, so the list
        // animates after the shared element settles. If no shared element starts, the fallback
        // still fires.
        if (TransitionHelper.isTransitionEnabled()) {
            handler.sendEmptyMessageDelayed(msgAnim, 300);
            TransitionSet transitionSet = new TransitionSet();
            getWindow().setEnterTransition(transitionSet);
            setEnterSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onSharedElementStart(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                    if (handler.hasMessages(msgAnim)) {
                        handler.removeMessages(msgAnim);
                    }
                }

                @Override
                public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                    handler.sendEmptyMessageDelayed(msgAnim, TransitionHelper.getTransitionDelay(getWindow(), true));
                }
            });
        } else {
            // Without transitions, only the helper's non-transition delay decides when the list
            // reloads.
            handler.sendEmptyMessageDelayed(msgAnim, TransitionHelper.getTransitionDelay(getWindow(), false));
        }
        // Subclass setup runs after every view is bound but before the card is chosen.
        initViews();
        recyclerView.setCallback(recyclerCallback);
        backButton.setOnClickListener(this);
        resultPageShowing = true;
        // The card is prepared before onContentReady reports the page view. With no card, message
        // 104 hides the list and shows the no-show image.
        adItem = createAdCard(getResultType());
        if (adItem != null)
            adItem.prepare();
        onContentReady();
        if (adItem == null)
            handler.sendEmptyMessage(msgGone);
        // The config int is turned into a string and parsed back, giving the same number. Only 0
        // preloads the interstitial that finish() later asks the manager to show. A value of 1
        // routes the back press to showInterstitialAd instead, and other values skip the preload
        // while finish still asks the manager.
        String interver = AdFrequencyConfig.getInt(this, "juhe_inter_ads_on.prop", "show_inter_ads_after_result", 0) + "";
        if (Integer.parseInt(interver) == 0) {
            InterstitialAdManager.getInstance(getApplicationContext()).loadAd(getInterstitialType());
        }
    }

    /**
     * Maps the result type to an interstitial type for the manager; for example, 307 gives 2 and
     * 507 gives 10. Any type not listed yields 0.
     */
    public int getInterstitialType() {
        int interstitialType = 0;
        switch (getResultType()) {
            case 307:
                interstitialType = 2;
                break;
            case 308:
                interstitialType = 5;
                break;
            case 315:
                interstitialType = 6;
                break;
            case 507:
                interstitialType = 10;
                break;
            case 302:
                interstitialType = 4;
                break;
            case 303:
                interstitialType = 3;
                break;
            case 304:
                interstitialType = 7;
                break;
            case 305:
                interstitialType = 8;
                break;
        }
        return interstitialType;
    }

    /**
     * Types not listed, including the initial -1, give a null title, and type 100 gives an empty
     * string.
     */
    @Override
    protected String getPageTitle() {
        String title = null;
        switch (resultType) {
            case 100:
                title = "";
                break;
            case 3:
                title = "App Lock";
                break;
            case 1:
                title = "Anti Virus";
                break;
            case 6:
                title = "Cpu Cooler";
                break;
            case 4:
                title = "Junk Files";
                break;
            case 5:
                title = "Memory Boost";
                break;
            case 2:
                title = "Notification Cleaner";
                break;
            case 7:
                title = "Power Saver";
                break;
            case 8:
                title = "WhatsApp Cleaner";
                break;
            case 9:
                title = "Facebook Cleaner";
                break;
        }
        return title;
    }

    /**
     * POSTING delivers on the poster's thread; only the newest animation is kept, overwriting the
     * previous one.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventMain(AdEvent event) {
        pendingAnimation = event.getAnimation();
    }

    /**
     * Called from onCreate after all views are bound and before the card is created.
     */
    public abstract void initViews();

    /**
     * Waits for the first layout pass so the mask width is known, then builds both animators. The
     * listener is removed only on API 16 and above, because removeOnGlobalLayoutListener first
     * appeared there.
     */
    protected void setupSlideAnimations() {
        maskLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    maskLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // Slides the mask in from its own width to 0 over 700 ms; for example, a 400 px
                // wide mask moves from translationX 400 to 0.
                slideInAnimator = AnimatorUtils.ofFloat(maskLayout, View.TRANSLATION_X, maskLayout.getWidth(), 0).setDuration(700);
                // The mask is shown only once the slide starts, and the shake follows only when
                // the slide ends.
                slideInAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        maskLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (shakeAnimator != null) {
                            shakeAnimator.start();
                        }
                    }
                });

                float px3 = getResources().getDimension(R.dimen.qb_px_3);
                // Shakes the left button between minus and plus the 3 px dimension across four
                // keyframes in 700 ms. It is built before the slide starts, and the slide has a
                // 1500 ms delay, so onAnimationEnd always finds it set.
                shakeAnimator = AnimatorUtils.ofFloat(leftButton, View.TRANSLATION_X, -px3, px3, -px3, px3).setDuration(700);
                slideInAnimator.setStartDelay(1500);
                slideInAnimator.start();

            }
        });
    }


    /**
     * Starting the animation here means reloading the list once; the flag blocks repeats.
     */
    private void startContentAnimation() {
        if (animationStarted)
            return;
        animationStarted = true;
        if (recyclerView != null)
            recyclerView.reloadData();
    }

    /**
     * Routes a card's type to its tool, and each branch opens the tool and then finishes the page.
     * Type 100 only finishes, and unlisted types do nothing. Every finish passes through the
     * overridden finish, so an interstitial may appear before the page closes.
     */
    private ResultItem.ItemCallback cardListener = new ResultItem.ItemCallback() {


        @Override
        public void onItemUpdated(ResultItem item) {
            switch (item.getType()) {
                case 100:
                    finish();
                    break;
                case 3:
                    openAppLock();
                    finish();
                    break;
                case 1:
                    // Type 1 logs a click that carries the ad unit id stored for slot 305 before
                    // launching the scan.
                    EventTracker.logClickEvent(fromSource, "Antivirus", "Antivirus", "", AdCache.getAdUnitId(CommonResultActivity.this, 305), "", "");
                    openAntiVirus();
                    finish();
                    break;
                case 6:
                    openCpuCooler();
                    finish();
                    break;
                case 4:
                    openJunkClean();
                    finish();
                    break;
                case 5:
                    openMemoryBoost();
                    finish();
                    break;
                case 2:
                    openNotificationCleaner();
                    finish();
                    break;
                case 7:
                    openPowerSaver();
                    finish();
                    break;
                case 8:
                    openWhatsAppCleaner();
                    finish();
                    break;
                case 9:
                    openFacebookCleaner();
                    finish();
                    break;
            }
        }
    };

    /**
     * The back arrow goes through goBack and so through the same back handling as the system key;
     * the share row opens the dialog and logs the event.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.layout_common_result_back) {
            goBack();

        } else if (id == R.id.ll_share) {
            if (shareDialog == null) {
                shareDialog = ShareDialog.newInstance();
            }
            // The dialog is tagged with this class's simple name in the fragment manager.
            shareDialog.show(getSupportFragmentManager(), CommonResultActivity.class.getSimpleName());
            EventTracker.logEvent(null,"share_weixin_result",null);
        }
    }

    /**
     * Uses onBackPressed so the interstitial rules there also apply to the on-screen arrow.
     */
    public void goBack() {
        onBackPressed();
    }

    /**
     * Removing all handler callbacks drops any pending delayed message or runnable, including the
     * 300 ms finish runnable. The last step asks the manager to show interstitial type 2 with no
     * callback, using the holder's context because the activity is being destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pendingAnimation != null) {
            pendingAnimation.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (slideInAnimator != null && slideInAnimator.isRunning()) {
            slideInAnimator.cancel();
        }
        if (shakeAnimator != null && shakeAnimator.isRunning()) {
            shakeAnimator.cancel();
        }
        if (nativeAdLoader != null)
            nativeAdLoader.destroy();
        EventBus.getDefault().unregister(this);
        InterstitialAdManager.getInstance(AppContextHolder2.getContext()).showAd(2, null);
    }

    protected abstract int getResultType();

    @Override
    protected boolean isDefaultEnabled() {
        return super.isDefaultEnabled();
    }

    /**
     * Ads are turned off for this page whenever transitions are disabled.
     */
    @Override
    protected boolean isAdsDisabled() {
        return !TransitionHelper.isTransitionEnabled();
    }


    /**
     * CLEAR_TOP reuses an existing scan activity in the task, and fixed extras are passed along
     * with the source "ResultPage".
     */
    private void openCpuCooler() {
        Intent cpuCooler = new Intent(CommonResultActivity.this, CpuScanActivity.class);
        cpuCooler.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        cpuCooler.putExtra("temp", -1f);
        cpuCooler.putExtra("key_statistic_constants_from_source", "ResultPage");
        cpuCooler.putExtra("from", 1);
        startActivity(cpuCooler);
        EventTracker.logResultJump(ResultViewFactory.getFromSource(getResultType()), "Cpu Cooler");
    }

    /**
     * The app-clean screen opens only when the home fragment holds this cleaner. Its scan result
     * is handed over through the FileRecordManager singleton before the start, and the jump is
     * logged in every case.
     */
    private void openFacebookCleaner() {
        if (HomeFragment.facebookCleaner != null) {
            Intent appClean = new Intent(CommonResultActivity.this, AppCleanActivity.class);
            FileRecordManager.getInstance().setScanResult(HomeFragment.facebookCleaner.scanResult);
            startActivity(appClean);
        }
        EventTracker.logResultJump(ResultViewFactory.getFromSource(getResultType()), "Facebook Cleaner");
    }

    /**
     * Follows the same pattern as openFacebookCleaner, using the other cleaner held by
     * HomeFragment.
     */
    private void openWhatsAppCleaner() {
        if (HomeFragment.whatsAppCleaner != null) {
            Intent appClean = new Intent(CommonResultActivity.this, AppCleanActivity.class);
            FileRecordManager.getInstance().setScanResult(HomeFragment.whatsAppCleaner.scanResult);
            startActivity(appClean);
        }
        EventTracker.logResultJump(ResultViewFactory.getFromSource(getResultType()), "WhatsApp Cleaner");
    }

    private void openJunkClean() {
        Intent mIntent = new Intent(CommonResultActivity.this, RubbishCleanScanActivity.class);
        mIntent.putExtra("key_statistic_constants_from_source", "ResultPage");
        startActivity(mIntent);

        EventTracker.logResultJump(ResultViewFactory.getFromSource(getResultType()), "Junk Files");
    }

    private void openAntiVirus() {
        AntiVirusFastScanActivity.launch(CommonResultActivity.this, "Result Page", fromSource);
        EventTracker.logResultJump(ResultViewFactory.getFromSource(getResultType()), "Anti Virus");
    }

    /**
     * The launch goes through ConnectivityHelper, while the jump is logged under the "Notification
     * Cleaner" label.
     */
    private void openNotificationCleaner() {
        ConnectivityHelper.launch(this);
        EventTracker.logResultJump(ResultViewFactory.getFromSource(getResultType()), "Notification Cleaner");
    }

    private void openMemoryBoost() {
        Intent memoryBoost = new Intent(CommonResultActivity.this, NotificationBoostActivity.class);
        startActivity(memoryBoost);
        EventTracker.logResultJump(ResultViewFactory.getFromSource(getResultType()), "Memory Boost");
    }

    private void openAppLock() {
        AppLockMainActivity2.start(CommonResultActivity.this);
        EventTracker.logResultJump(ResultViewFactory.getFromSource(getResultType()), "App Lock");
    }

    /**
     * Marks the battery feature as used the first time, then launches it with the "HomePage"
     * source.
     */
    private void openPowerSaver() {
        if (!SavePowerActivity.isBatteryActUsed(this)) {
            SavePowerActivity.setBatteryActUsed(this, true);
        }
        SavePowerActivity.launch(this, "HomePage");
        EventTracker.logResultJump(ResultViewFactory.getFromSource(getResultType()), "Power Saver");
    }

    /**
     * fillData adds the single chosen card, if any, and clears resultPageShowing. createViewHolder
     * installs the layout animation on its first call and passes
     * ResultCommonTransitionActivity.lastResultType to the factory.
     */
    private CommonRecyclerView.Callback<RecyclerItem> recyclerCallback = new CommonRecyclerView.Callback<RecyclerItem>() {
        @Override
        public void fillData(List<RecyclerItem> list) {
            resultPageShowing = false;
            if (adItem != null)
                list.add(adItem);
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
            if (!layoutAnimated) {
                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.layoutanim_bottom_to_up);
                recyclerView.setLayoutAnimation(controller);
                layoutAnimated = true;
            }
            return ResultViewFactory.createViewHolder(context, parent, viewType, fromSource, ResultCommonTransitionActivity.lastResultType, getResultType());
        }
    };

    /**
     * The first resume only sets resumed. On a later resume with ads allowed, the first pass only
     * sets wasResumed. From the next one on, an ad loads when over 2000 ms have passed since the
     * last load. For example, resume 3 loads at time t, and a resume at t plus 1500 ms is skipped.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (resumed) {
            if (recyclerView != null) {
                if (shouldShowAd(this)) {
                    resumeTime = System.currentTimeMillis();
                    if ((resumeTime - lastShowTime) > 2000 && wasResumed) {
                        lastShowTime = resumeTime;
                        loadNativeAd();
                        reportPageView(getResultType());
                    }
                    wasResumed = true;
                }
            }
        }
        resumed = true;
    }

    /** The page's card is chosen: the first page view is reported. */
    protected void onContentReady() {
        reportPageView(getResultType());
    }

    /**
     * Logs a page-view event for six result types (303, 305, 307, 302, 308, 315); any other type
     * logs nothing.
     */
    private void reportPageView(int type) {
        switch (type) {
            case 303:
                EventTracker.logShowEvent("JunkFiles", "", "pv_show", "JunkFilesResultPage", "", "", "", "", "", "");
                break;
            case 305:
                EventTracker.logShowEvent("AntiVirus", "", "pv_show", "VirusResultPage", "", "", "", "", "", "");
                break;
            case 307:
                EventTracker.logShowEvent("MemoryBoost", "", "pv_show", "MemoryBoostResultPage", "", "", "", "", "", "");
                break;
            case 302:
                EventTracker.logShowEvent("CpuCooler", "", "pv_show", "CpuCoolerResultPage", "", "", "", "", "", "");
                break;
            case 308:
                EventTracker.logShowEvent("NotifyCleaner", "", "pv_show", "NotifyCleanerResultPage", "", "", "", "", "", "");
                break;
            case 315:
                EventTracker.logShowEvent("FullScan", "", "pv_show", "FullScanResultPage", "", "", "", "", "", "");
                break;
        }
    }

    /**
     * Reads the ad id and unit id from remote config, keyed by the cache's per-slot keys, and
     * falls back to the cache defaults when a value is empty. One ad is requested, with a 32 dp
     * margin.
     */
    private void loadNativeAd() {
        int adPlacement = getResultType();

        String defaultAdId = AdCache.getInstance().getAdCustomParam(adPlacement);
        String adId = AdFrequencyConfig.getString(this, "juhe_result_ads_config.prop", AdCache.getInstance().getAdPositionIdKey(adPlacement), defaultAdId);

        String defaultUnitId = AdCache.getInstance().getAdExtraParam(adPlacement);
        String unitId = AdFrequencyConfig.getString(this, "juhe_result_ads_config.prop", AdCache.getInstance().getAdStrategyKey(adPlacement), defaultUnitId);

        if (TextUtils.isEmpty(adId)) adId = defaultAdId;
        if (TextUtils.isEmpty(unitId)) unitId = defaultUnitId;

        NativeAdOptions options = new NativeAdOptions.Builder(AdSize.NATIVE_TYPE_156_100).setAdCount(1).setAdMarginDP(32).build();
        nativeAdLoader = Ads.getFactory().createNativeAdLoader(getApplicationContext().getApplicationContext(), adId, unitId, options);
        nativeAdLoader.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(INativeAd ad, boolean requested) {
                handleAdLoaded(ad, requested);
            }

            @Override
            public void onAdFail(AdErrorCode code, IAdOrder adOrder) {
                // A failure is reported only when the order is present, with the error code string
                // as the message.
                if (adOrder != null) {
                    String adPlacementId = adOrder.getAdPlacementId();
                    String unitId = adOrder.getUnitId();
                    String sourceType = adOrder.getSourceType();
                    String source = adOrder.getSource();
                    String msg = code.code;
                    AdCache.reportAdResult(getResultType(), msg, adPlacementId, unitId, sourceType, source);
                }
            }


            // Replaces the current card with the new native ad card and reloads the list. It then
            // reports the fill and increments "result_show_ad_count", the counter that
            // shouldShowAd checks.
            public void handleAdLoaded(INativeAd ad, boolean requested) {
                if (ad != null) {
                    ResultItem adCard = new ResultAdItem();
                    ((ResultAdItem) adCard).hulkNativeAd = ad;
                    adCard.listener = cardListener;
                    adItem = adCard;
                    if (adItem == null) {
                        handler.sendEmptyMessage(msgGone);
                    } else {
                        recyclerView.reloadData();
                    }
                    if (ad != null) {
                        String adPlacementId = ad.getPlacementId();
                        String unitId = ad.getUnitId();
                        String sourceType = ad.getSourceType();
                        String source = ad.getSource();
                        AdCache.reportAdResult(getResultType(), "", adPlacementId, unitId, sourceType, source);
                        int preResultAdCount = PrefsHelper2.getInt(CommonResultActivity.this, "result_show_ad_count", 0);
                        PrefsHelper2.putInt(CommonResultActivity.this, "result_show_ad_count", preResultAdCount + 1);
                    }
                }
            }

            @Override
            public void onRealRequest(IAdOrder adOrder) {
                if (adOrder != null) {
                    int adType = getResultType();
                    String msg = "";
                    String adPlacementId = adOrder.getAdPlacementId();
                    String sourceType = adOrder.getSourceType();
                    String unitId = adOrder.getUnitId();
                    AdCache.reportAdRequest(adType, msg, adPlacementId, sourceType, unitId);
                }
            }
        });
        nativeAdLoader.load();
    }

    /**
     * When backOnRestart is set, returning to this page runs the back handling once and then
     * clears the flag.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (backOnRestart) {
            onBackPressed();
            backOnRestart = false;
        }
    }

    /**
     * With the remote value 1, a cached interstitial is shown. Otherwise the page marks the back
     * exit, clears expired ads for its type and finishes; that finish asks the manager for an
     * interstitial, since the value is not 1.
     */
    @Override
    public void onBackPressed() {
        String regular = AdFrequencyConfig.getInt(this, "juhe_inter_ads_on.prop", "show_inter_ads_after_result", 0) + "";
        if (Integer.parseInt(regular) == 1) {
            showInterstitialAd();
        } else {
            exitedByBack = true;
            AdCache.getInstance().clearExpiredAds(getResultType());
            finish();
        }
    }

    /**
     * Takes a cached interstitial for the "AD_INTERACTION_TYPE" extra, which defaults to -1,
     * builds its view and binds the layout ids. With no cached ad it finishes at once. Because the
     * remote value is 1 on this path, finish() closes directly.
     */
    private void showInterstitialAd() {
        if (isFinishing())
            return;
        Intent intent = getIntent();
        int interactionType = intent.getIntExtra("AD_INTERACTION_TYPE", -1);
        IInterstitialAd interstitialAd = AdCache.getInstance().takeInterstitialAd(interactionType);
        if (interstitialAd != null) {
            if (isFinishing())
                return;

            ViewGroup adLayout = AdViewFactory.createAdView(interactionType, interstitialAd.getNativeAd(), getApplicationContext());

            interstitialAd.showAd(new InterViewBinder.Builder(adLayout)
                    .titleId(R.id.big_ads_app_name)
                    .textId(R.id.big_ads_desc)
                    .iconImageId(R.id.big_ads_icon)
                    .mediaViewId(R.id.big_ads_img)
                    .callToActionId(R.id.big_ads_btn)
                    .adChoiceViewGroupId(R.id.resule_ads_source)
                    .closedViewId(R.id.result_ads_close).build());
            String placementId = interstitialAd.getPlacementId();
            String unitId = interstitialAd.getUnitId();
            String sourceType = interstitialAd.getSourceType();
            String source = interstitialAd.getSource();
            // The listener is set after showAd; dismissal finishes the page only if it is not
            // already finishing.
            interstitialAd.setEventListener(new InterstitialEventListener() {
                @Override
                public void onAdDismissed() {
                    if (!isFinishing())
                        finish();
                }

                @Override
                public void onAdImpressed() {
                }

                @Override
                public void onAdClicked() {
                }
            });
            // The page finishes 300 ms after the ad is shown, whether or not the ad was dismissed.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 300);
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // Ads show when protection is off, the install is old enough, or few ads were shown so far
    private boolean shouldShowAd(Context context) {
        // Example: with the switch at "1", a 24 hour window, an install 5 hours old and a count of
        // 2, the result is true because 2 < 3. With a count of 3 it is false until 24 hours have
        // passed.
        String protectSwitch = AdFrequencyConfig.getString(this, "result_ads_config.prop", "result_ad_protect_switch", "1");

        int protectHour = AdFrequencyConfig.getInt(this, "result_ads_config.prop", "result_ad_protect_hour", 24);

        // Both factors are ints, and 3,600,000 fits in an int; the division truncates, so 23.9
        // hours counts as 23.
        long oneHour = 60 * 60 * 1000;
        long diff = System.currentTimeMillis() - InstallTimeUtils.getInstallTime(context);
        long diffHour = diff / oneHour;

        // Incremented in handleAdLoaded each time a native ad loads.
        int count = PrefsHelper2.getInt(context, "result_show_ad_count", 0);
        return !protectSwitch.equals("1") || (protectHour <= diffHour || count < 3);
    }

    private static boolean unusedStaticFlag;
    private boolean backOnRestart = false;
    /**
     * Set on the first ad-allowed resume after the initial one, so that resume itself never loads
     * an ad.
     */
    private boolean wasResumed = false;
    private long lastShowTime = 0;
    private long resumeTime = 0;
    private boolean unusedFlag = false;

    /**
     * With the remote value 1, the page closes at once. Otherwise the manager is asked to show the
     * type from getInterstitialType, and the page closes only when that ad is closed or fails;
     * clicks and impressions leave it open.
     */
    @Override
    public void finish() {
        String interver = AdFrequencyConfig.getInt(this, "juhe_inter_ads_on.prop", "show_inter_ads_after_result", 0) + "";
        if (Integer.parseInt(interver) == 1) {
            super.finish();
        } else {
            InterstitialAdManager.getInstance(CommonResultActivity.this).showAd(getInterstitialType(), new AdEventCallback() {
                @Override
                public void onAdClosed() {
                    // CommonResultActivity.super calls the base finish, so this override is not
                    // entered again.
                    CommonResultActivity.super.finish();
                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdImpressed() {

                }

                @Override
                public void onAdFailed() {
                    CommonResultActivity.super.finish();
                }
            });
        }
    }

    /**
     * The single card shown in the list; onCreate sets it, and handleAdLoaded replaces it.
     */
    private ResultItem adItem;

    /**
     * Prefers a cached native ad for the type and otherwise asks the card factory. The listener is
     * attached in both cases, and the result is null only when the factory returns null.
     */
    private ResultItem createAdCard(int adType) {
        INativeAd hulkNativeAd = AdCache.getInstance().takeNativeAd(adType);
        if (hulkNativeAd != null) {
            ResultItem adCard = new ResultAdItem();
            ((ResultAdItem) adCard).hulkNativeAd = hulkNativeAd;
            adCard.listener = cardListener;
            return adCard;
        } else {
            ResultItem adCard = ResultCardFactory.getInstance().createCard(this, adType);
            if (adCard != null) {
                adCard.listener = cardListener;
            }
            return adCard;
        }
    }

}
