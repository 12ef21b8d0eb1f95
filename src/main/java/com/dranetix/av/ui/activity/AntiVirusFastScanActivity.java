/*
 * Runs the quick antivirus scan screen. onCreate reads the launching intent and builds the views.
 * onResume posts a delayed start message, and finishScan then starts AvScanner with scanListener.
 * The listener counts threats, raises scanStage and repaints the circle and the three rows; every
 * way a scan can end sends WHA_SCAN_FINISH to the handler. The handler then runs a fixed chain of
 * messages: hold until 5 s have passed, end the row animations, wait for the slowest row, fade the
 * circle, and open AntivirusResultActivity with the intent extras. A back press clears that chain,
 * stops the scan and may show a cached interstitial ad.
 */
package com.dranetix.av.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.transition.TransitionSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;

import clov.AdPreloadManager;
import clov.AdViewFactory;
import clov.AvScanListener;
import clov.AvScanManager;
import clov.AvScanner;
import clov.EventTracker;
import clov.ExitRouter;
import clov.FontCache;
import clov.ImmersiveMode;
import clov.NotificationManagers;
import clov.NotificationRecord;
import clov.PermissionResultEvent;
import clov.PlaceholderText;
import com.renbetor.studio.cleaner.R;
import clov.TransitionHelper;
import clov.WindowHelper;

import com.ads.view.AdCache;
import com.zenlenix.ui.activity.BaseActivity;
import com.zenlenix.ui.views.AutoGrowthTextView;
import com.zenlenix.ui.views.RubbishRotationView;
import com.dranetix.av.lib.bean.AvInfo;
import com.dranetix.av.lib.helper.AvNotificationPrefs;
import com.dranetix.av.lib.helper.AvPrefs;
import com.dranetix.av.ui.view.AnimScanView;

import java.util.List;

import org.alex.analytics.Analytics;
import org.greenrobot.eventbus.EventBus;
import org.lorvaria.mediation.openapi.IInterstitialAd;
import org.lorvaria.mediation.openapi.InterViewBinder;

public class AntiVirusFastScanActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;

    private TextView poweredByView;
    /**
     * Set only by onBackPressed; onDestroy reads it to decide whether to show the cached
     * interstitial ad.
     */
    private boolean backPressed;
    /**
     * Replaced with "track-" plus the wall-clock millis at each onScanStart, and used as the
     * analytics page in reportResult.
     */
    String trackId = "";
    /**
     * 当前扫描状态
     * 0: 默认
     * 1: 危险APP
     * 2: 隐私泄露
     */
    private int scanStage;

    /**
     * Set by the first finishScan call, so later WHA_CHECK_RESUME messages from repeated onResume
     * calls return at once.
     */
    boolean scanStopped = false;          // 防止重复开始扫描
    /**
     * Read from the "extra_do_scan" extra, which defaults to true; when false, finishScan starts
     * neither the scan nor the progress and row animations.
     */
    private boolean doScan = true;

    private long scanStartTime = 0;       // 开始扫描的时间，用于保证扫描动画至少运行5s
    /**
     * Set both by reportResult and by WHA_SCAN_FINISH after the 5 s hold; once it is true,
     * onResume opens the result page directly.
     */
    private boolean scanFinished;         // 扫描是否已完成
    private RubbishRotationView vulnerabilityView = null;//漏洞木马信息view
    private RubbishRotationView privacyView = null;//隐私安全信息view
    private RubbishRotationView virusView = null;//病毒威胁信息view

    private AnimScanView scanView = null;//扫描动画界面
    private AutoGrowthTextView progressTextView = null;//扫描进度view
    /**
     * The launching intent's extras, kept to be forwarded to the result page; openResultPage
     * creates an empty Bundle when none were given.
     */
    private Bundle extras;
    private boolean foreground;
    /**
     * Incremented once per reported threat and once per detected privacy risk; it is shown in the
     * circle, and any value above 0 switches the circle to the danger images.
     */
    private int threatCount;
    /**
     * Makes stopAnimations run its body only once, since both WHA_OPEN_RESULT and onDestroy call
     * it.
     */
    private boolean animationsStopped = false;
    private boolean circleInitialized = false;

    /**
     * Created on the thread that builds the activity, so every message and posted runnable runs
     * there; each step of the finish chain below sends the next one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHA_SCAN_FINISH:
                    // Example: results that arrive 1800 ms after finishScan resend this message
                    // 3200 ms later, so the scan animation shows for at least 5 s; only the second
                    // delivery goes on.
                    long elapse = System.currentTimeMillis() - scanStartTime;
                    // elapse小于5s ---> 扫描未满5s
                    if (elapse < 5000) {
                        sendEmptyMessageDelayed(WHA_SCAN_FINISH, 5000 - elapse);
                    } else {
                        scanFinished = true;
                        progressTextView.stopGrowth();
                        startRotations();
                    }
                    break;
                case WHA_ROTATION_PROGRESS:
                    // Waits as long as the slowest of the three rows still needs, with 600 ms as
                    // the floor: remaining times of 200, 450 and 300 ms give 600 ms, while 900 ms
                    // in any row gives 900 ms.
                    long duration = Math.max(Math.max(vulnerabilityView.getRemainingTime(),
                            privacyView.getRemainingTime()), virusView.getRemainingTime());
                    // 给动画执行留一定时间
                    duration = Math.max(duration, 600L);
                    sendEmptyMessageDelayed(WHA_ROTATION_FINISH, duration);
                    break;
                case WHA_ROTATION_FINISH:
                    // 将扫描动画执行渐隐动画
                    final ImageView innerView = scanView.getCircleView();
                    // Skipped while the activity is finishing or when there is no circle view; in
                    // that case WHA_OPEN_RESULT is not sent from here.
                    if (!isFinishing() && innerView != null) {
                        ViewCompat.animate(innerView).setDuration(300).alpha(0.0f).scaleX(1.1f)
                                .scaleY(1.1f).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                // Sent only after the 300 ms fade ends, so the page switch follows
                                // the visible animation.
                                sendEmptyMessage(WHA_OPEN_RESULT);
                            }
                        }).start();
                    }
                    break;
                case WHA_OPEN_RESULT:
                    // Stops and releases the animations before openResultPage finishes the
                    // activity.
                    stopAnimations();
                    openResultPage();
                    break;
                case WHA_CHECK_RESUME:
                    // Arrives 50 ms after each onResume; finishScan ignores every call after the
                    // first.
                    finishScan();
            }
        }
    };

    /**
     * Ends the scanning state of the three rows, then sends WHA_ROTATION_PROGRESS to measure how
     * long their animations still need.
     */
    private void startRotations() {
        vulnerabilityView.endScan();
        privacyView.endScan();
        virusView.endScan();
        handler.sendEmptyMessage(WHA_ROTATION_PROGRESS);
    }

    /**
     * 更新扫描阶段
     */
    private void updateStage(int newState) {
        // A dangerous app (1) outranks a privacy leak (2): 0 takes either value, 2 can rise to 1,
        // and 1 never changes. For example 0, then 2, then 1, then 2 ends at 1. Other values are
        // ignored.
        switch (newState) {
            case 1:// 危险APP
                if (scanStage == 0 || scanStage == 2) {
                    scanStage = 1;
                }
                break;
            case 2:// 隐私泄露
                if (scanStage == 0) {
                    scanStage = 2;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Does its view work through handler.post, so it runs on the handler's thread whichever thread
     * the scan callback comes from.
     */
    private void refreshScanProgress() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The flag limits the layout wait to the first refresh.
                if (!circleInitialized) {
                    circleInitialized = true;
                    waitForLayout();
                }

                scanView.showVirusCount(threatCount);

                // The circle turns to the danger images once at least one threat has been counted;
                // with a count of 0 the safe images stay.
                if (threatCount > 0) {
                    scanView.setBackgroundImage(R.drawable.ic_circle_scan_danger, R.drawable.ic_circle_scan_danger, R.drawable.ic_antivirus_scan_trans_virus_1);
                }
            }
        });
    }

    /**
     * Calls onLayoutReady at once if the scan view already has a width; otherwise it waits for the
     * next pre-draw pass.
     */
    private void waitForLayout() {
        if (scanView.getWidth() <= 0) {
            scanView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed on its first call, so onLayoutReady runs once per registration;
                    // returning true lets that frame draw.
                    scanView.getViewTreeObserver().removeOnPreDrawListener(this);
                    onLayoutReady();
                    return true;
                }
            });
        } else {
            onLayoutReady();
        }
    }

    private void onLayoutReady() {
    }

    /**
     * scanStartTime is set here even when no scan starts; it is the base for the 5 s hold in
     * WHA_SCAN_FINISH.
     */
    private void finishScan() {
        if (scanStopped) {
            return;
        }
        scanStopped = true;
        scanStartTime = System.currentTimeMillis();
        // 需要扫描时开始扫描
        if (doScan) {
            AvScanner.startScan(scanListener);
            progressTextView.startGrowth();
            // Calls startScan on the three rows; startRotations later calls endScan on them.
            pauseRotations();
        }
    }

    /**
     * Does nothing for a null context. While AvScanner requires the disclaimer, it opens
     * AvDisclaimerActivity instead, and the two source strings are not passed on.
     */
    public static void launch(Context c, String fromSource, String adFromSource) {
        if (c == null) {
            return;
        }

        if (AvScanner.needDisclaimer(c)) {
            AvDisclaimerActivity.launch(c);
        } else {
            Intent intent = new Intent();
            intent.putExtra("key_statistic_constants_from_source", fromSource);
            intent.putExtra("AD_FROM_SOURCE", adFromSource);
            intent.setClass(c, AntiVirusFastScanActivity.class);
            // NEW_TASK lets a non-activity context start the page; SINGLE_TOP reuses an instance
            // already at the top instead of stacking another.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            c.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent runs before initViews, so doScan and extras are set before any scan can
        // start.
        handleIntent();
        initViews();

        AvScanManager.getInstance().onScanPageOpened();

        final String mStartFrom = getIntent().getStringExtra("key_statistic_constants_from_source");
        final String adFromSource = getIntent().getStringExtra("AD_FROM_SOURCE");
        reportFrom(adFromSource);
        // An empty source string is logged as "Anti Virus".
        EventTracker.logFeatureOpen("Anti Virus", "Activity", TextUtils.isEmpty(mStartFrom) ? "Anti Virus" : mStartFrom, "Main Features");

        //隐藏相应的通知
        NotificationManagers.cancel(getApplicationContext(), "key_dangerous_anti_virus");
        NotificationManagers.cancel(getApplicationContext(), 2003);
        EventBus.getDefault().post(new PermissionResultEvent(11));


    }

    private void reportFrom(String adFromSource) {
        AvScanManager.getInstance().setAdSource(305, adFromSource);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WindowHelper.onResume(getWindow());

        // When the scan has already reported its result, the animation chain is skipped and the
        // result page opens directly.
        if (scanFinished) {
            // 扫描已完成，跳转结果界面
            openResultPage();
        } else {
            // 延迟开始扫描
            handler.sendEmptyMessageDelayed(WHA_CHECK_RESUME, 50);
        }
    }

    @Override
    protected boolean useImmersiveStatusBar() {
        return !ImmersiveMode.isDisabled();
    }

    private void pauseRotations() {
        vulnerabilityView.startScan();
        privacyView.startScan();
        virusView.startScan();
    }

    private void stopAnimations() {
        if (animationsStopped) {
            return;
        }
        animationsStopped = true;
        if (scanView != null) {
            scanView.stopAnimation();
        }
        if (vulnerabilityView != null) {
            vulnerabilityView.release();
        }
        if (privacyView != null) {
            privacyView.release();
        }
        if (virusView != null) {
            virusView.release();
        }
    }

    private void initViews() {

        super.setContentView(R.layout.activity_fast_scan_virus);
        setStatusBarColor(getResources().getColor(R.color.color_main));
        setLightStatusBar(false);

        ((LinearLayout) findViewById(R.id.title_layout)).setBackgroundColor(getResources().getColor(R.color.color_main));

        // When the stored last scan state is 1, 2 or 5, AvScanManager is told there was an earlier
        // risk.
        int lastScanState = AvScanner.getLastScanState(getApplicationContext());
        if (lastScanState == 1 || lastScanState == 2 || lastScanState == 5) {
            AvScanManager.getInstance().markPreviousRisk();
        }
        scanView = findViewById(R.id.cv_anim_scan_view);//扫描动画布局
        vulnerabilityView = findViewById(R.id.av_progress_area);
        privacyView = findViewById(R.id.residual_junk_area);
        virusView = findViewById(R.id.other_junk_area);

        // The circle starts safe and is switched to danger once the threat count is above 0.
        scanView.setBackgroundImage(R.drawable.ic_circle_scan_safe, R.drawable.ic_circle_scan_safe, R.drawable.ic_antivirus_scan_trans_virus_1);
        // Each row gets two images, a label and black text; privacyView and virusView are given
        // other first images later, when a risk is found.
        vulnerabilityView.setItem(R.drawable.ic_antivirus_safe_rt, R.drawable.ic_antivirus_rt, getString(R.string.string_antivirus_vulnerability_risk), getResources().getColor(R.color.color_black));
        privacyView.setItem(R.drawable.ic_antivirus_safe_pp, R.drawable.ic_antivirus_pp, getString(R.string.string_antivirus_privacy_leak), getResources().getColor(R.color.color_black));
        virusView.setItem(R.drawable.ic_antivirus_safe_vs, R.drawable.ic_antivirus_vs, getString(R.string.string_antivirus_virus_threat), getResources().getColor(R.color.color_black));
        progressTextView = findViewById(R.id.layout_av_scan_progress);

        Typeface typeface = FontCache.get(this, "Turbo_big_text.ttf");
        progressTextView.setTypeface(typeface);

        poweredByView = ((TextView) findViewById(R.id.av_scan_fast_powered_by));
        poweredByView.setText(PlaceholderText.getPlaceholder(getApplicationContext()));

        titleView = ((TextView) findViewById(R.id.tv_title));
        titleView.setText(R.string.av_app_name);
        titleView.setTextColor(Color.WHITE);
        final ImageView backBtn = findViewById(R.id.iv_back);
        backBtn.setImageResource(R.drawable.ic_elite_back);
        backBtn.setOnClickListener(this);

        scanView.startAnimation();
    }

    private void handleIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        // Only the value 1 counts as opened from the notification; a missing extra reads as -1.
        if (intent.getIntExtra("INTENT_EXTRA_FROM_NOTIFICATION", -1) == 1) {//从通知点入
            AvScanManager.getInstance().onNotificationClicked();
            AvNotificationPrefs.setClicked(getApplicationContext(), true);
        }

        Bundle extra = intent.getExtras();

        if (extra != null) {
            this.extras = extra;
            // A missing extra means scan; only an explicit false turns scanning off.
            doScan = extra.getBoolean("extra_do_scan", true);
        }

        String memu = intent.getStringExtra("key_notification");
        if (!TextUtils.isEmpty(memu)) {
            NotificationRecord.record(memu);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            EventTracker.logClick("AntivirusScanPage", "Back", null);
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Dropping all queued messages first keeps the delayed chain from touching the views
            // released below, or from opening the result page after destroy.
            handler.removeCallbacksAndMessages(null);
        }
        stopAnimations();

        AdPreloadManager.getInstance(getApplicationContext()).cancelAll();
        if (backPressed) {
            // This runs only after a back press: the interstitial for slot 701 is taken from
            // AdCache and shown unless it has already been shown.
            IInterstitialAd bigAdsItem = AdCache.getInstance().takeInterstitialAd(701);
            if (bigAdsItem != null && !bigAdsItem.isImpressed()) {
                ViewGroup bigAdView = AdViewFactory.createAdView(701, bigAdsItem.getNativeAd(),getApplicationContext());
                final InterViewBinder bigAdsViewBinder = new InterViewBinder.Builder(bigAdView)
                        .titleId(R.id.big_ads_app_name)
                        .textId(R.id.big_ads_desc)
                        .iconImageId(R.id.big_ads_icon)
                        .mediaViewId(R.id.big_ads_img)
                        .callToActionId(R.id.big_ads_btn)
                        .adChoiceViewGroupId(R.id.resule_ads_source)
                        .closedViewId(R.id.result_ads_close)
                        .build();

                bigAdsItem.setTitleBarColorId(R.color.color_main);
                bigAdsItem.showAd(bigAdsViewBinder);
            }

        }
    }
    @Override
    public void onBackPressed() {
        // Set before finish so that onDestroy sees it.
        backPressed = true;
        // The queued messages, the listener and the scan are all cleared so that no result arrives
        // after leaving.
        handler.removeCallbacksAndMessages(null);
        AvScanner.removeListener(scanListener);
        AvScanner.stopScan();

        Intent i = getIntent();
        ExitRouter.onExit(this, -1);
        finish();
    }

    private void openResultPage() {
        if (extras == null) {
            extras = new Bundle();
        }

        // Tells the result page which scan ran, judged by the runtime class of this instance.
        extras.putString("extra_from", this instanceof AntivirusFullScanActivity ? "full_scan" : "fast_scan");
        final Intent intent = new Intent(this, AntivirusResultActivity.class);
        intent.putExtras(extras);

        // Where supported, empty transition sets replace the default exit transitions before the
        // shared-element start.
        if (TransitionHelper.isSupported()) {
            // 为Activity Transition动画做准备
            TransitionSet transitionSet = new TransitionSet();
            getWindow().setExitTransition(transitionSet);
            getWindow().setSharedElementExitTransition(transitionSet);
        }

        final View view = findViewById(R.id.cv_anim_scan_view);
        View progressBar = findViewById(R.id.av_scan_progress_area);
        // The circle and the progress area are paired with the names "SLOGON" and "CONTENT", which
        // are matched against views in the started activity.
        final Bundle options = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                Pair.create(view, "SLOGON"),
                Pair.create(progressBar, "CONTENT")
        ).toBundle();
        TransitionHelper.startActivity(this, intent, options);
        // The listener is removed so later scan callbacks do not reach this finishing activity.
        AvScanner.removeListener(scanListener);
        finish();
    }

    /**
     * Receives the scanner's callbacks; success, cancel and error all end in reportResult.
     */
    private AvScanListener scanListener = new AvScanListener() {
        private int maxProgress;
        private long startTime = 0;
        private boolean autoFinished = false; // 是否已出扫描结果

        @Override
        public void onScanStart() {
            // elapsedRealtime gives the scan duration logged in reportResult and is unaffected by
            // wall-clock changes.
            startTime = SystemClock.elapsedRealtime();
            trackId = "track-" + System.currentTimeMillis();
            autoFinished = false;

            // 延迟检查隐私风险
            if (handler != null) {
                // Checks for a privacy risk 200 ms after the scan starts; if the results have
                // already come, the check changes nothing.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (AvScanner.hasPrivacyRisk(AntiVirusFastScanActivity.this)) {
                            if (!autoFinished) {
                                updateStage(2);
                                threatCount++;
                                privacyView.setItem(R.drawable.ic_rinurs_danager_pp, R.drawable.ic_antivirus_pp, getString(R.string.string_antivirus_privacy_leak), getResources().getColor(R.color.color_black));
                                refreshScanProgress();
                            }

                        }
                    }
                }, 200);
            }

        }

        @Override
        public void onProgress(int progress) {
            // Keeps the highest progress seen, so a smaller later value is ignored.
            if (progress > maxProgress) {
                maxProgress = progress;
            }
        }

        @Override
        public void onSuccess(List<AvInfo> result) {
            reportResult("onSuccess", result);
        }

        @Override
        public void onCancel(List<AvInfo> partialResult) {
            reportResult("onCancel", partialResult);
        }

        @Override
        public void onError(List<AvInfo> partialResult, Throwable e) {
            reportResult("onError", partialResult);
        }

        @Override
        public void onThreatFound(AvInfo pkgInfo) {
            // A null info is ignored; otherwise the count, the stage, the circle and the virus row
            // are all updated.
            if (pkgInfo != null) {
                threatCount++;
                updateStage(pkgInfo.riskType);
                refreshScanProgress();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        virusView.setItem(R.drawable.ic_vinurs_danger_vinurs, R.drawable.ic_antivirus_vs, getString(R.string.string_antivirus_virus_threat), getResources().getColor(R.color.color_black));
                    }
                });

            }
        }

        @Override
        public void onScanStopped() {
        }

        @Override
        public void onVersionChanged(String previousVersionName, String latestVersionName) {
        }

        private void reportResult(String methodName, List<AvInfo> avResult) {
            autoFinished = true;
            // A pending privacy risk adds one more threat before the results are shown.
            if (AvPrefs.isPrivacyRiskPending(AntiVirusFastScanActivity.this)) {
                updateStage(2);
                threatCount++;
                refreshScanProgress();
            }
            final Bundle bundle = new Bundle();
            bundle.putString("name_s", "Time");
            bundle.putString("container_s", "Activity");
            bundle.putString("from_source_s", "AntivirusSettingPage");
            Analytics.getInstance().getTracker().setPage(trackId).logEvent(67240565, bundle);
            // Only onSuccess is logged as "complete"; cancel and error both log "cancel".
            final boolean success = "onSuccess".equals(methodName);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EventTracker.logScanResult(getApplicationContext(), "fast", success ? "complete" : "cancel", SystemClock.elapsedRealtime() - startTime, true, AvScanManager.getInstance().isSafe() ? "safe" : "danger");
                }
            });

            maxProgress = 100;
            // Starts the finish chain; WHA_SCAN_FINISH still holds until 5 s after finishScan.
            handler.sendEmptyMessage(WHA_SCAN_FINISH);
            // Set here as well, so onResume goes straight to the result page if the activity was
            // paused before the chain ended.
            scanFinished = true;
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        WindowHelper.onPause(getWindow());
        foreground = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private static final int WHA_SCAN_FINISH = 2;             // 扫描完成
    private static final int WHA_CHECK_RESUME = 3;            // 开始扫描

    private static final int WHA_ROTATION_PROGRESS = 105;     // 三个扫描列表的排列动画执行，此处判断最耗时的动画并根据它的时间进行处理
    private static final int WHA_ROTATION_FINISH = 107;   // 三个扫描列表的排列动画执行
    private static final int WHA_OPEN_RESULT = 106;           // 跳转结果页
}
