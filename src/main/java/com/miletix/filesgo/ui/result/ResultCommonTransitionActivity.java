/*
 * Shows an in-between screen after a scan or clean: it lays out a check animation with title and
 * summary text taken from the launching intent, plays the check once no scan or clean is running,
 * then moves on to a result activity chosen by RESULT_TYPE. The reveal can come straight from
 * onCreate, from a 10 s handler fallback, or from a broadcast that a power-save window closed, and
 * resultShown lets only the first of these start the check. When the check finishes, or back is
 * pressed, showInterstitialAd either shows a cached interstitial after starting the result page
 * and finishes 300 ms later, or just starts the result page and finishes. Page-view and ad events
 * are logged under the feature picked by AD_INTERACTION_TYPE.
 */
package com.miletix.filesgo.ui.result;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import clov.AdController;
import clov.AdFrequencyConfig;
import clov.AdViewFactory;
import clov.EventTracker;

import com.ads.view.AdCache;
import com.ads.view.InterActionADView;
import com.zenlenix.ui.views.CheckAnimLayout;
import com.valdeza.activity.SavePowerResultActivity;
import com.miletix.filesgo.ui.boost.NotificationBoostResultActivity;
import com.miletix.filesgo.ui.ui.CpuCoolResultNewActivity;
import com.renbetor.studio.cleaner.R;

import org.lorvaria.mediation.listener.InterstitialEventListener;
import org.lorvaria.mediation.openapi.IInterstitialAd;
import org.lorvaria.mediation.openapi.InterViewBinder;

public class ResultCommonTransitionActivity extends com.rubbish.scanner.base.BaseActivity implements View.OnClickListener {
    private String titleText;
    /**
     * Static, so it outlives this activity; each onCreate overwrites it with the RESULT_TYPE
     * extra, which is -1 when that extra is missing.
     */
    public static int lastResultType = 0;
    /**
     * Selects the result activity in launchResultPage; -1 (no extra) matches no case there, so
     * nothing is started.
     */
    private int resultType = -1;
    private String bottomTitle, bottomContent;
    private int bottomTextSize = 0;
    /**
     * Keys the ad cache, the page-view event and the ad events; it is forced to 508 when
     * FORM_WEIXIN_PAGE is set, a value neither event switch handles, so such launches log no page
     * view or ad event.
     */
    private int adInteractionType = -1;
    private int defaultPadding = 312;
    /**
     * Read from the use_anim extra before super.onCreate runs, and reported through shouldUseAnim.
     */
    private boolean useAnim = false;
    private Intent launchIntent = null;
    private View pivotView = null;
    /**
     * Y for the text block given by the caller; getFloat returns 0 when the extra is missing, and
     * 0 makes the layout listener fall back to the pivot view's position.
     */
    private float textEndY;
    private CheckAnimLayout checkLayout;
    private TextView titleView;
    private LinearLayout textLayout;
    private TextView textTitle, contentView;
    private ImageView backButton;
    private LinearLayout topLayout;
    private boolean backClicked = false;
    private AdController adController;

    private InterActionADView interAdView;
    /**
     * Set once an interstitial is on screen; onResume then treats a return to this activity as the
     * ad having been left.
     */
    private boolean adShown = false;

    // 100 reveals the check animation; 102 and 103 lead to it
    private Handler handler = new Handler() {
        // The handler is built in a field initializer while the activity is constructed, so its
        // messages run on the main looper alongside the views they touch.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    // Cancelling queued 102 and 103 keeps the forwarding and fallback paths from
                    // posting 100 again after this one.
                    removeMessages(102);
                    removeMessages(103);
                    // revealContent sets resultShown, so a reveal already made by onCreate or the
                    // window receiver wins and this message does nothing.
                    if (resultShown) {
                        return;
                    }
                    revealContent();
                    break;

                case 102:
                    // Forwards straight to 100 so the 102/103 cleanup and the resultShown check
                    // live in one place.
                    sendEmptyMessage(100);
                    break;

                // Fallback posted from onCreate after 10 s. It posts 100 only if no scan or clean
                // is running by then and no reveal is pending or done. While a scan or clean still
                // runs, it is re-posted.
                case 103:
                    if (!isDataReady() && !hasMessages(100) && !resultShown
                            && !isFinishing()) {
                        sendEmptyMessage(100);
                    } else if (isDataReady() && !resultShown && !isFinishing()) {
                        sendEmptyMessageDelayed(103, 10000);
                    }
                    break;
            }
        }
    };
    /**
     * Flips to true in revealContent and is never reset, so the check animation runs at most once
     * per activity.
     */
    private boolean resultShown;

    /**
     * Tracks registration so registerWindowReceiver registers once and onDestroy only unregisters
     * what was actually registered.
     */
    private boolean receiverRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // These extras are read before super.onCreate, and trackPageView logs here, before the
        // layout exists.
        resultType = getIntent().getIntExtra("RESULT_TYPE", -1);
        adInteractionType = getIntent().getIntExtra("AD_INTERACTION_TYPE", -1);
        fromWeixinPage = getIntent().getBooleanExtra("FORM_WEIXIN_PAGE", false);
        if (fromWeixinPage) {
            adInteractionType = 508;
        }
        trackPageView(adInteractionType);
        lastResultType = resultType;
        useAnim = getIntent().getBooleanExtra("use_anim", false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_transition_new);
        setStatusBarColor(getResources().getColor(R.color.color_main));
        // Missing strings come back null and the int and float extras 0; initViews and
        // bindBottomTitle take those as keep the layout default, use the junk_files title, hide
        // the bottom title, or place by the pivot view.
        bottomTitle = getIntent().getExtras().getString("commontransition_bottomtitle_text");
        bottomContent = getIntent().getExtras().getString("commontransition_bottomcontent_text");
        bottomTextSize = getIntent().getExtras().getInt("commontransition_bottomcontent_textsize");
        textEndY = getIntent().getExtras().getFloat("commontransition_textend_y");
        titleText = getIntent().getExtras().getString("commontransition_title_text");
        // Registered before the check can start, so a power-save window closing early can still
        // trigger the reveal.
        registerWindowReceiver();
        // isDataReady is true while a scan or clean runs; only then is the reveal deferred to the
        // 103 fallback, otherwise the check starts at once.
        boolean isDataReady = isDataReady();
        initViews();
        if (!isDataReady) {
            revealContent();
        } else {
            handler.sendEmptyMessageDelayed(
                    103, 10000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After an interstitial was shown, coming back here counts as leaving the ad:
        // launchResultPage(true) starts the result page for resultType and finishes this activity.
        if (adShown) {
            launchResultPage(true);
        }
    }

    /**
     * Logs one pv_show event for eventId 700 to 705; for example 704 logs MemoryBoost on
     * MemoryBoostTransitionPage, while -1 or 508 log nothing.
     */
    private void trackPageView(int eventId) {
        switch (eventId) {
            case 700:
                EventTracker.logEvent("JunkFiles", "3020008", "pv_show", "JunkFilesTransitionPage", "", "", "", "", "", "");
                break;
            case 701:
                EventTracker.logEvent("AntiVirus", "3020009", "pv_show", "AntiVirusTransitionPage", "", "", "", "", "", "");
                break;
            case 702:
                EventTracker.logEvent("NotifyCleaner", "3020011", "pv_show", "NotifCleanerTransitionPage", "", "", "", "", "", "");
                break;
            case 703:
                EventTracker.logEvent("FullScan", "3020010", "pv_show", "FullScanTransitionPage", "", "", "", "", "", "");
                break;
            case 704:
                EventTracker.logEvent("MemoryBoost", "3020013", "pv_show", "MemoryBoostTransitionPage", "", "", "", "", "", "");
                break;
            case 705:
                EventTracker.logEvent("CpuCooler", "3020012", "pv_show", "CpuTransitionPage", "", "", "", "", "", "");
                break;
            default:
                break;
        }
    }

    /**
     * Returns true while ScanState reports a scan or clean in progress; callers treat true as wait
     * and false as reveal now.
     */
    private boolean isDataReady() {
        return com.rubbish.scanner.base.ScanState.isScanning() || com.rubbish.scanner.base.ScanState.isCleaning();
    }

    /**
     * Binds the layout, fills the title and texts from the extras, and sets the two callbacks that
     * drive the page: a layout listener that places the text and check, and the check-finished
     * hook that starts the ad and result step.
     */
    private void initViews() {
        setStatusBarColor(getResources().getColor(R.color.color_main));
        checkLayout = findViewById(R.id.layout_commontransition_check_layout);
        topLayout = findViewById(com.renbetor.studio.cleaner.R.id.top);
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        textLayout = findViewById(R.id.layout_commontransition_text_ll);
        textTitle = findViewById(R.id.layout_commontransition_text_title);
        interAdView = findViewById(R.id.inter_ad_view);
        // Gives the text block the transition name RESULT so an activity transition can match it
        // by that name.
        ViewCompat.setTransitionName(textLayout, "RESULT");
        // A size of 0 means the extra was missing, so the layout's own size and colour stay.
        if (bottomTextSize != 0) {
            textTitle.setTextSize(bottomTextSize);
            textTitle.setTextColor(getResources().getColor(R.color.white));
        }
        contentView = findViewById(R.id.layout_commontransition_text_content);
        if (!TextUtils.isEmpty(bottomContent)) contentView.setText(bottomContent);
        backButton.setOnClickListener(this);
        bindBottomTitle();
        // A null or empty title falls back to the junk_files string.
        if (TextUtils.isEmpty(titleText)) {
            titleView.setText(R.string.junk_files);
        } else {
            titleView.setText(titleText);
        }
        titleView.setTextColor(getResources().getColor(R.color.white));
        pivotView = findViewById(R.id.layout_rubbish_pivot);
        backButton.setImageResource(R.drawable.icon_title_white_back);
        topLayout.setBackgroundColor(getResources().getColor(R.color.color_main));
        textLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Below API 16 the listener is not removed and reruns on every layout pass; on 16
                // and up it positions the views once.
                if (Build.VERSION.SDK_INT >= 16) {
                    textLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // Puts the text block's centre on the pivot view's Y: with pivot Y 800 and text
                // height 200, endYposition is 800 - 100 = 700; integer division drops the half
                // pixel of an odd height.
                int endYposition = (int) (pivotView.getY() - (textLayout.getHeight() / 2));
                Log.i("mLinearText", "" + textLayout.getHeight() / 2);
                Log.i("mPivotView", "" + (pivotView.getY()));
                Log.i("textYPosition", "" + endYposition);
                if (textEndY != 0) {
                    // The check sits above the text: its top is the text's Y minus the qb_px_23
                    // gap minus its own height, so its bottom ends that gap above the text.
                    checkLayout.setY(textEndY - getResources().getDimension(R.dimen.qb_px_23) - checkLayout.getHeight());
                    textLayout.setY(textEndY);
                } else {
                    checkLayout.setY(endYposition - getResources().getDimension(R.dimen.qb_px_23) - checkLayout.getHeight());
                    textLayout.setY(endYposition);
                }
            }
        });
        // The end of the check animation is the hand-off to showInterstitialAd.
        checkLayout.setIListenerCheckCallBack(new CheckAnimLayout.IListenerCheckCallBack() {
            @Override
            public void onCheckFinished() {
                showInterstitialAd();
            }
        });
    }

    /**
     * Decides how the page is left: an interstitial after starting the result page when the config
     * is on and a cached ad exists for adInteractionType, otherwise a plain start of the result
     * page followed by finish. Reached from the check callback, from back presses and from the
     * ad's dismiss event.
     */
    private void showInterstitialAd() {
        // Once finish has been called, a late check callback or back press starts nothing.
        if (isFinishing()) {
            return;
        }
        // Defaults to 1, so the interstitial path is on unless the config sets another value.
        final int isOpen = AdFrequencyConfig.getInt(this, "juhe_inter_ads_on.prop",
                "show_inter_ads_before_result", 1);
        if (isOpen == 1) {
            // Keeps a second call, such as a back press while the ad shows or onAdDismissed
            // calling onBackPressed, from taking another ad or starting the result page again.
            if (interstitialRequested) return;
            interstitialRequested = true;

            final int frequency2 = AdFrequencyConfig.getInt(this,
                    "result_fullscreen_interstitial_ads_config.prop", "interstitial_feed_ad_first_display", 0);

            // Hands out the cached ad for this interaction type; null means none is ready.
            final IInterstitialAd takeInterstitialAd = AdCache.getInstance().takeInterstitialAd(adInteractionType);
            if (takeInterstitialAd != null) {
                // The result page is started before the ad while this activity stays open; the
                // delayed finish below ends it 300 ms after showAd.
                launchResultPage(false);
                if (isFinishing()) return;
                // Builds the ad view for this interaction type; the binder then maps its title,
                // text, icon, media, call-to-action, ad-choice and close views by id for showAd.
                final ViewGroup adView = AdViewFactory.createAdView(adInteractionType, takeInterstitialAd.getNativeAd(), getApplicationContext());
                InterViewBinder interViewBinder = new InterViewBinder.Builder(adView)
                        .titleId(R.id.big_ads_app_name)
                        .textId(R.id.big_ads_desc)
                        .iconImageId(R.id.big_ads_icon)
                        .mediaViewId(R.id.big_ads_img)
                        .callToActionId(R.id.big_ads_btn)
                        .adChoiceViewGroupId(R.id.resule_ads_source)
                        .closedViewId(R.id.result_ads_close)
                        .build();

                takeInterstitialAd.setTitleBarColorId(R.color.color_main);
                takeInterstitialAd.showAd(interViewBinder);
                // Marks the ad as shown so onResume treats a later return here as the ad having
                // been left.
                adShown = true;

                // The identifiers are read once so ad_show, ad_impression and ad_click carry the
                // same values.
                final String placementId = takeInterstitialAd.getPlacementId();
                final String unitId = takeInterstitialAd.getUnitId();
                final String adSourceType = takeInterstitialAd.getSourceType();
                final String adSource = takeInterstitialAd.getSource();

                trackAdEvent(adInteractionType, takeInterstitialAd, "ad_show", placementId, unitId, adSource, adSourceType);
                takeInterstitialAd.setEventListener(new InterstitialEventListener() {
                    @Override
                    public void onAdDismissed() {
                        // Dismissing the ad routes through onBackPressed into showInterstitialAd,
                        // which returns early on interstitialRequested while the config still
                        // reads 1.
                        onBackPressed();
                    }

                    @Override
                    public void onAdImpressed() {
                        trackAdEvent(adInteractionType, takeInterstitialAd, "ad_impression", placementId, unitId, adSource, adSourceType);
                    }

                    @Override
                    public void onAdClicked() {
                        trackAdEvent(adInteractionType, takeInterstitialAd, "ad_click", placementId, unitId, adSource, adSourceType);
                    }
                });
                // Finishes this activity 300 ms after the ad is shown; onDestroy's
                // removeCallbacksAndMessages drops this runnable if the activity is destroyed
                // first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 300);
            } else {
                // No cached ad: go straight to the result page and finish.
                launchResultPage(true);
            }
        } else {
            launchResultPage(true);
        }
    }

    /**
     * Set on the first attempt while the interstitial config reads 1 and never cleared, so at most
     * one ad is taken per activity.
     */
    private boolean interstitialRequested = false;

    /**
     * Starts the result activity matching resultType with a copy of every extra this page
     * received, then finishes if finishOnStart is true. 305 and 315 share the antivirus page; an
     * unmatched type such as -1 starts nothing but still finishes when asked.
     */
    private void launchResultPage(boolean finishOnStart) {
        switch (resultType) {
            case 302:
                Intent cpuResultIntent = new Intent(ResultCommonTransitionActivity.this, CpuCoolResultNewActivity.class);
                if (getIntent() != null && getIntent().getExtras() != null) {
                    cpuResultIntent.putExtras(getIntent().getExtras());
                }
                startActivity(cpuResultIntent);
                break;
            case 307:
                Intent intent = new Intent(ResultCommonTransitionActivity.this, NotificationBoostResultActivity.class);
                if (getIntent() != null && getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                }
                startActivity(intent);
                break;
            case 303:
                Intent it = new Intent(ResultCommonTransitionActivity.this, RubbishCleanedResultActivity.class);
                if (getIntent() != null && getIntent().getExtras() != null) {
                    it.putExtras(getIntent().getExtras());
                }
                // Set after putExtras, so it replaces any AD_FROM_SOURCE copied from the incoming
                // extras.
                it.putExtra("AD_FROM_SOURCE", "JunkFilesResultPage");
                startActivity(it);
                break;
            case 305:
            case 315:
                Intent intentAntivirus = new Intent(ResultCommonTransitionActivity.this, AntivirusCleanedResultActivity.class);
                if (getIntent() != null && getIntent().getExtras() != null) {
                    intentAntivirus.putExtras(getIntent().getExtras());
                }
                startActivity(intentAntivirus);
                break;
            case 326:
                Intent powerSave = new Intent(ResultCommonTransitionActivity.this,
                        SavePowerResultActivity.class);
                if (getIntent() != null
                        && getIntent().getExtras() != null) {
                    powerSave.putExtras(getIntent().getExtras());
                }
                startActivity(powerSave);
                break;
            case 308:
                Intent notifyIntent = new Intent(this, NotificationCleanResultActivity.class);
                if (getIntent() != null && getIntent().getExtras() != null) {
                    notifyIntent.putExtras(getIntent().getExtras());
                }
                notifyIntent.putExtra("AD_FROM_SOURCE", "NotifyCleanerResultPage");
                startActivity(notifyIntent);
                break;
            default:
                break;
        }

        // finishOnStart is false only on the interstitial path, which finishes through its own
        // delayed runnable.
        if (finishOnStart) finish();
    }

    /**
     * A null or empty bottom title hides the title view rather than leaving the layout's text.
     */
    private void bindBottomTitle() {
        if (!TextUtils.isEmpty(bottomTitle)) textTitle.setText(bottomTitle);
        else {
            textTitle.setVisibility(View.GONE);
        }
    }

    /**
     * resultShown is set before the animation starts so the handler and the window receiver can no
     * longer trigger it; the animation's end calls showInterstitialAd through the callback set in
     * initViews.
     */
    private void revealContent() {
        resultShown = true;
        checkLayout.setVisibility(View.VISIBLE);
        checkLayout.startCheck();
    }

    private void registerWindowReceiver() {
        if (receiverRegistered) return;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_powersave_window_removed");
        intentFilter.addAction("action_boost_window_removed");
        // A failed registration leaves receiverRegistered false, so unregisterWindowReceiver does
        // nothing later.
        try {
            registerReceiver(windowRemovedReceiver, intentFilter);
            receiverRegistered = true;
        } catch (Exception e) {
            // ignore
        }
    }

    private void unregisterWindowReceiver() {
        if (!receiverRegistered) return;
        // The flag is cleared before the call, so a failing unregister is not tried again.
        receiverRegistered = false;
        try {
            unregisterReceiver(windowRemovedReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Only the power-save action acts, and only when resultType is 326: it drops a pending 102 and
     * reveals the check if it has not been shown yet.
     */
    private BroadcastReceiver windowRemovedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            // Broadcasts that arrive after finish are ignored.
            if (isFinishing()) return;

            String action = intent.getAction();
            if ("action_powersave_window_removed".equals(action)) {
                if (resultType == 326) {
                    handler.removeMessages(102);
                    if (!resultShown) revealContent();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterWindowReceiver();
        // Drops pending reveal messages, 103 re-posts and the delayed finish runnable so none of
        // them run on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        checkLayout.stopCheck();
        if (adController != null) {
            adController.destroy();
            adController.setListener(null);
            adController = null;
        }
    }

    @Override
    public void onClick(View v) {
        // The toolbar back icon takes the same route as the system back key.
        if (v == backButton) {
            backClicked = true;
            onBackPressed();
        }
    }

    /**
     * super.onBackPressed is never called, so back does not just close the page; it runs the ad
     * and result-page step.
     */
    @Override
    public void onBackPressed() {
        showInterstitialAd();
    }

    private boolean fromWeixinPage;

    @Override
    protected boolean shouldUseAnim() {
        return useAnim;
    }

    @Override
    protected String getPageName() {
        return "TransitionPage";
    }

    /**
     * Logs ad_show, ad_impression or ad_click under the feature for adInteractionType 700 to 706;
     * for example 706 logs ChargingAssistant, and any other value logs nothing.
     */
    private void trackAdEvent(int adInteractionType, IInterstitialAd interstitialAd, String pageAction, String placementId, String unitId, String adSource, String adSourceType) {
        switch (adInteractionType) {
            case 700:
                EventTracker.logEvent("JunkFiles", placementId, pageAction, "JunkFilesTransitionPage", adSource, "interstitial", adSourceType, "", unitId, "");
                break;
            case 701:
                EventTracker.logEvent("AntiVirus", placementId, pageAction, "AntiVirusTransitionPage", adSource, "interstitial", adSourceType, "", unitId, "");
                break;
            case 702:
                EventTracker.logEvent("NotifyCleaner", placementId, pageAction, "NotifCleanerTransitionPage", adSource, "interstitial", adSourceType, "", unitId, "");
                break;
            case 703:
                EventTracker.logEvent("FullScan", placementId, pageAction, "FullScanTransitionPage", adSource, "interstitial", adSourceType, "", unitId, "");
                break;
            case 704:
                EventTracker.logEvent("MemoryBoost", placementId, pageAction, "MemoryBoostTransitionPage", adSource, "interstitial", adSourceType, "", unitId, "");
                break;
            case 705:
                EventTracker.logEvent("CpuCooler", placementId, pageAction, "CpuTransitionPage", adSource, "interstitial", adSourceType, "", unitId, "");
                break;
            case 706:
                EventTracker.logEvent("ChargingAssistant", placementId, pageAction, "ChargingAssistant", adSource, "interstitial", adSourceType, "", unitId, "");
                break;
        }
    }

}
