/*
 * Drives a lock-screen page that shows CPU temperature, memory usage and a disk-or-junk tile next
 * to a native ad slot. Each time the page becomes visible, a StatsLoadTask reads the stats on a
 * pool thread into the volatile fields. On the main thread it then either repaints the tiles and
 * requests an ad through refreshAll, or hides the tile area when a reading is missing. A loaded ad
 * is shown while locked or stored otherwise. A final failure falls back to a stored ad and may
 * post a delayed retry through messageHandler, limited by remainingRefreshes. Tile click times are
 * static, so the five-minute highlight suppression is shared by every instance.
 */
package com.taldario.locker.sdk;

import com.renbetor.studio.cleaner.R;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clov.AdEvent;
import clov.AppContextHolder2;
import clov.NativeAdInteractionListener;
import clov.NativeAd;
import clov.TemperatureFormatter;
import clov.AdDislikeConfig;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.lorvaria.mediation.core.utils.AdErrorCode;
import org.lorvaria.mediation.listener.NativeAdListener;
import org.lorvaria.mediation.listener.NativeEventListener;
import org.lorvaria.mediation.loader.model.IAdOrder;
import org.lorvaria.mediation.openapi.INativeAd;
import org.lorvaria.mediation.openapi.NativeViewBinder;

/**
 * 充电页视图
 */

public class ChargingView extends LockerBaseView implements View.OnClickListener, NativeAdInteractionListener {

    /**
     * Holds the three tiles and the ad slot; it is made INVISIBLE when a stats load fails and set
     * VISIBLE again by the ad paths.
     */
    public View performanceCenterView;
    public View adContainerView;
    public ImageView appIconView;
    public TextView appNameView;
    public ViewGroup appLogoLayout;
    public View cpuItemBackground;
    public View boostItemBackground;
    public View cleanItemBackground;
    public ImageView cleanIconView;
    public TextView cpuValueView;
    public TextView boostValueView;
    public TextView cleanValueView;
    public TextView cleanDescriptionView;
    public DateAndWeatherView dateWeatherView;
    public ShimmerUnlockController screenController;
    public LifecycleController lifecycleController;
    public Context context;
    /**
     * Delayed ad retries still allowed; reset from AdConfig.getRefreshQuota and decremented by
     * consumeRefreshQuota, so it can go below zero.
     */
    public long remainingRefreshes;
    /**
     * Event builder used to report ad shows; loadNativeAd sets its position id to the current
     * placement before each request.
     */
    public AdEvent.AdEventBuilder adLoader;
    /**
     * Stays null when ad animation was disabled at bind time, so later users check for null.
     */
    public ValueAnimator adAnimator;

    /**
     * The stats task in flight; it is cancelled before a new one starts and cleared on success or
     * when the page is hidden.
     */
    public StatsLoadTask dataTask = null;

    // Data
    public volatile float temperature = Float.NaN;
    /**
     * This and the stat fields next to it are written by StatsLoadTask on a pool thread and read
     * on the main thread, hence volatile; the floats stay NaN until the first load.
     */
    public volatile boolean cpuHighlight = false;
    public volatile float memoryPercent = Float.NaN;
    public volatile boolean memoryHighlight = false;
    public volatile float diskPercent = Float.NaN;
    /**
     * Chooses what the third tile shows: junk size when true, disk usage when false.
     */
    public volatile boolean cleanMode = false;
    public volatile String junkSizeText = null;

    public INativeAd nativeAd = null;

    /**
     * 5 minutes, that is 300000 ms, after a tile click during which that tile's highlight is
     * suppressed.
     */
    public static final long HIGHLIGHT_WINDOW_MS = TimeUnit.MINUTES.toMillis(5);
    /**
     * elapsedRealtime of the last click; -1 means never clicked, which the <= 0 checks treat as
     * outside the window.
     */
    public static volatile long lastCpuClickTime = -1;
    public static volatile long lastBoostClickTime = -1;
    public static volatile long lastCleanClickTime = -1;

    /**
     * what 1 is the quota-limited retry posted by scheduleRefresh and what 2 is the
     * post-impression refresh; both reload the ad. Keeping them apart lets resetAdState cancel
     * only 1 while onUnlock cancels only 2.
     */
    public Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    loadNativeAd();
                    break;
                case 2:
                    loadNativeAd();
                    break;
            }
        }
    };

    /**
     * onAdFailLast schedules a retry only while this is false. loadNativeAd clears it after
     * issuing a request, and resetAdState sets it again, so a reset after the request (ad handled
     * or view destroyed) suppresses the retry.
     */
    public boolean needsRefresh = false;

    public ChargingView(Context context) {
        super(context);
        initViews(context);
    }

    private void initControllers(Context context) {
        screenController = new ShimmerUnlockController(context, this);
        lifecycleController = new LifecycleController(context, this);
    }

    private void initViews(Context context) {
        this.context = context;
        // Inflating with this view as root attaches the layout's children to it, which bindViews
        // needs for its lookups.
        RelativeLayout.inflate(context, R.layout.layout_charging_view, this);
        adLoader = AdEvent.builder(
                "non_standard_old_ad", "non_standard");
        bindViews();
        initControllers(context);
        // Also started again in onVisible and stopped in onDetach.
        dateWeatherView.start();

    }


    /**
     * All three tiles share one item layout, so the same child ids are looked up under each tile.
     * Tiles one and two get their icon and description once here. The third tile's icon and
     * description are kept as fields because updateDiskOrJunk swaps them between junk and disk
     * modes.
     */
    private void bindViews() {
        dateWeatherView = findViewById(R.id.date_weather_content);
        findViewById(R.id.cl_menu).setOnClickListener(this);
        performanceCenterView = findViewById(R.id.performance_center_layout);
        View performanceItem1View = performanceCenterView.findViewById(R.id.performance_item_1);
        View performanceItem2View = performanceCenterView.findViewById(R.id.performance_item_2);
        View performanceItem3View = performanceCenterView.findViewById(R.id.performance_item_3);
        adContainerView = performanceCenterView.findViewById(R.id.performance_item_ad);
        adContainerView.findViewById(R.id.ad_close).setVisibility(AdDislikeConfig.getDislikeVisibility());

        performanceItem1View.setOnClickListener(this);
        performanceItem2View.setOnClickListener(this);
        performanceItem3View.setOnClickListener(this);

        cpuItemBackground = performanceItem1View.findViewById(R.id.item_background_FrameLayout);
        boostItemBackground = performanceItem2View.findViewById(R.id.item_background_FrameLayout);
        cleanItemBackground = performanceItem3View.findViewById(R.id.item_background_FrameLayout);

        ((ImageView) performanceItem1View.findViewById(R.id.item_icon_ImageView))
                .setImageResource(R.drawable.locker_performance_item_icon_cpu_temperature);
        ((ImageView) performanceItem2View.findViewById(R.id.item_icon_ImageView))
                .setImageResource(R.drawable.locker_performance_item_icon_boost);

        cleanIconView = performanceItem3View.findViewById(R.id.item_icon_ImageView);

        cpuValueView = performanceItem1View.findViewById(R.id.item_value_TextView);
        boostValueView = performanceItem2View.findViewById(R.id.item_value_TextView);
        cleanValueView = performanceItem3View.findViewById(R.id.item_value_TextView);

        Context context = getContext();
        String s;
        s = context.getString(R.string.locker_cpu_temperature);
        ((TextView) performanceItem1View.findViewById(R.id.item_description_TextView)).setText(s);

        s = context.getString(R.string.locker_memory_usage);
        ((TextView) performanceItem2View.findViewById(R.id.item_description_TextView)).setText(s);

        cleanDescriptionView = performanceItem3View.findViewById(R.id.item_description_TextView);

        // The quota is set before any ad load can call scheduleRefresh.
        resetRefreshQuota();
        startAdAnimation();

        // The logo shows only when config enables it, the app name is non-empty and the icon
        // resource id is positive; otherwise the logo fields stay null.
        if (ConfigLoader.isAppLogoEnabled()) {
            String appName = AppContextHolder2.getAppName();
            int appIcon = AppContextHolder2.getAppIconRes();
            if (!TextUtils.isEmpty(appName) && appIcon > 0) {
                appLogoLayout = findViewById(R.id.rl_app_logo);
                appLogoLayout.setVisibility(VISIBLE);
                appNameView = findViewById(R.id.tx_app_name);
                appNameView.setText(appName);
                appIconView = findViewById(R.id.iv_app_icon);
                appIconView.setImageDrawable(getResources().getDrawable(appIcon));
            }
        }
    }

    /**
     * Builds the blink animator but does not start it; showNativeAd starts it. The value runs from
     * 0 to 22 over 880 ms, about 40 ms per step, and repeats. The frame is visible for 0–8, hidden
     * for 9–11, visible for 12–15, hidden for 16–18 and visible for 19–22, so it blinks twice per
     * cycle.
     */
    private void startAdAnimation() {
        if (!AdConfig.isAdAnimationEnabled()) {
            return;
        }

        final ViewGroup adFrame = adContainerView.findViewById(R.id.item_ad_FrameLayout);
        adAnimator = ValueAnimator.ofInt(22);
        adAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int v = (int) animation.getAnimatedValue();
                if (v <= 8) {
                    adFrame.setVisibility(VISIBLE);
                } else if (v <= 11) {
                    adFrame.setVisibility(GONE);
                } else if (v <= 15) {
                    adFrame.setVisibility(VISIBLE);
                } else if (v <= 18) {
                    adFrame.setVisibility(GONE);
                } else {
                    adFrame.setVisibility(VISIBLE);
                }

            }
        });
        adAnimator.setDuration(880);
        adAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    /**
     * cancel(false) does not interrupt the old task, but AsyncTask skips onPostExecute for a
     * cancelled task, so only the newest task repaints.
     */
    private void startDataTask() {
        if (dataTask != null) {
            dataTask.cancel(false);
        }
        dataTask = new StatsLoadTask(this);
        dataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * One timestamp is taken so all three tiles judge their highlight window against the same
     * moment; each successful stats load also triggers an ad request.
     */
    private void refreshAll() {
        long now = SystemClock.elapsedRealtime();
        updateCpu(now);
        updateMemory(now);
        updateDiskOrJunk(now);
        loadNativeAd();
    }

    private void updateCpu(long now) {
        cpuValueView.setText(getTemperatureString());
        // A tile is highlighted only when the stat flagged it and it was never clicked or was last
        // clicked more than 5 min ago. Example: a click at 1,000,000 ms with now at 1,200,000 ms
        // gives a gap of 200,000 ms, which is within 300,000 ms, so the tile stays normal.
        if (cpuHighlight && (lastCpuClickTime <= 0 || now - lastCpuClickTime > HIGHLIGHT_WINDOW_MS)) {
            cpuItemBackground.setBackgroundResource(R.drawable.locker_performance_item_background_hightlight);
        } else {
            cpuItemBackground.setBackgroundResource(R.drawable.locker_performance_item_background_normal);
        }
    }

    private void updateMemory(long now) {
        // %.0f rounds, so 63.6 shows as "64%"; this runs only after a load that returned memory >
        // 0.
        boostValueView.setText(String.format(Locale.US, "%.0f%%", memoryPercent));
        if (memoryHighlight && (lastBoostClickTime <= 0 || now - lastBoostClickTime > HIGHLIGHT_WINDOW_MS)) {
            boostItemBackground.setBackgroundResource(
                    R.drawable.locker_performance_item_background_hightlight);
        } else {
            boostItemBackground.setBackgroundResource(
                    R.drawable.locker_performance_item_background_normal);
        }
    }

    /**
     * In clean mode the highlight depends only on the click window, because cleanMode itself comes
     * from isCleanHighlighted. Disk mode truncates with an int cast, so 57.9 shows as "57%", and
     * it always uses the normal background.
     */
    private void updateDiskOrJunk(long now) {
        Context context = getContext();
        if (cleanMode) {
            cleanIconView.setImageResource(R.drawable.locker_performance_item_icon_clean);
            cleanValueView.setText(junkSizeText);
            cleanDescriptionView.setText(context.getString(R.string.locker_junk_files));
            if (lastCleanClickTime <= 0 || now - lastCleanClickTime > HIGHLIGHT_WINDOW_MS) {
                cleanItemBackground.setBackgroundResource(
                        R.drawable.locker_performance_item_background_hightlight);
            } else {
                cleanItemBackground.setBackgroundResource(
                        R.drawable.locker_performance_item_background_normal);
            }
        } else {
            cleanIconView.setImageResource(R.drawable.locker_performance_item_icon_disk_usage);
            cleanValueView.setText(String.format(Locale.US, "%d%%", (int) diskPercent));
            cleanItemBackground.setBackgroundResource(
                    R.drawable.locker_performance_item_background_normal);
            cleanDescriptionView.setText(context.getString(R.string.locker_disk_usage));
        }
    }

    private void hidePerformance() {
        // INVISIBLE keeps the area's layout space while hiding it.
        performanceCenterView.setVisibility(INVISIBLE);
    }

    @Override
    public void onVisible() {
        dateWeatherView.start();
        if (PerformanceManager.isEnabled()) {
            screenController.setCharging(true);
        } else {
            screenController.refresh(true);
        }
        lifecycleController.resume();
        startDataTask();
    }

    @Override
    public void onHidden() {
        screenController.refresh(false);
        lifecycleController.pause();
        if (dataTask != null) {
            dataTask.cancel(false);
            dataTask = null;
        }
    }

    @Override
    public void onDetach() {
        screenController.stop();
        dateWeatherView.stop();
        lifecycleController.detach();
        if (adAnimator != null) {
            adAnimator.cancel();
        }
    }


    @Override
    public void onClicked(NativeAd adItem) {
        ScreenSaverActivity activity = ScreenSaverActivity.instance;
        if (activity != null) {
            activity.interacted = true;
        }
    }

    @Override
    public void onScreenOn() {
        screenController.setCharging(true);
    }

    @Override
    public void onScreenOff() {
        screenController.setCharging(false);
    }

    @Override
    public void onUnlock() {
        lifecycleController.unlock();
        if (messageHandler.hasMessages(2)) {
            messageHandler.removeMessages(2);
        }
    }


    @Override
    public void onShow(NativeAd adItem) {

    }

    @Override
    public void onImpressed(NativeAd adItem) {

    }

    @Override
    public void onDismissed(NativeAd adItem) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resetAdState();
        if (messageHandler.hasMessages(2)) {
            messageHandler.removeMessages(2);
        }
    }

    @Override
    public void onDismiss() {
        lifecycleController.dismiss();
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        int id = v.getId();
        if (id == R.id.cl_menu) {
            Navigator.getInstance().navigate(context, 0);
        } else if (id == R.id.performance_item_1) {
            PerformanceStats stats = PerformanceManager.getStats();
            if (stats != null) {
                long now = SystemClock.elapsedRealtime();
                lastCpuClickTime = now;
                updateCpu(now);
                stats.openCpu(context);
            }
            ScreenSaverActivity activity = ScreenSaverActivity.instance;
            if (activity != null) {
                activity.interacted = true;
            }
        } else if (id == R.id.performance_item_2) {
            PerformanceStats stats = PerformanceManager.getStats();
            if (stats != null) {
                long now = SystemClock.elapsedRealtime();
                lastBoostClickTime = now;
                updateMemory(now);
                stats.openBoost(context);
            }
            ScreenSaverActivity activity = ScreenSaverActivity.instance;
            if (activity != null) {
                activity.interacted = true;
            }
        } else if (id == R.id.performance_item_3) {
            PerformanceStats stats = PerformanceManager.getStats();
            if (stats != null) {
                long now = SystemClock.elapsedRealtime();
                lastCleanClickTime = now;
                updateDiskOrJunk(now);
                stats.openClean(context);
            }
            ScreenSaverActivity activity = ScreenSaverActivity.instance;
            if (activity != null) {
                activity.interacted = true;
            }
        }
    }

    /**
     * Posts a what 1 reload only when config enables refresh, the locker is locked and the quota
     * allows it. A no-fill error code uses the retry interval instead of the refresh interval.
     */
    public void scheduleRefresh(String errCode) {
        if (!AdConfig.isRefreshEnabled() || !ScreenSaverActivity.isLocked()) {
            return;
        }
        if (!consumeRefreshQuota()) {
            return;
        }
        long delay = AdConfig.getRefreshInterval();
        if (org.lorvaria.mediation.core.utils.MediationErrorType.NETWORK_NO_FILL.code.equals(errCode)) {
            delay = AdConfig.getRetryInterval();
        }
        messageHandler.sendEmptyMessageDelayed(1, delay);
    }

    public void resetRefreshQuota() {
        remainingRefreshes = AdConfig.getRefreshQuota();
    }

    /**
     * Decrements first and then tests: with a quota of 3 the calls return true, true, true and
     * then false; with a quota of 0 the first call already returns false.
     */
    public boolean consumeRefreshQuota() {
        remainingRefreshes--;
        return remainingRefreshes >= 0;
    }

    /**
     * When ads are disabled the tiles are simply shown. Otherwise the primary and backup placement
     * ids go to the manager, and results arrive through the listener below.
     */
    private void loadNativeAd() {
        if (!FeatureGate.isAdEnabled()) {
            performanceCenterView.setVisibility(VISIBLE);
            return;
        }
        final String placementId = NativeAdManager.getInstance(context).getPlacementId();
        final String backupId = NativeAdManager.getInstance(context).getBackupPlacementId();
        adLoader.setPositionId(placementId);
        NativeAdManager.getInstance(context).loadNativeAd(placementId, backupId, 0, new NativeAdListener() {
            @Override
            public void onAdLoaded(INativeAd iWrapperAd, boolean isCache) {
                handleAd(iWrapperAd, isCache);
            }

            // The show way is "1" for a cached ad and "0" for a fresh one. The ad is shown only
            // while locked; otherwise it is handed to saveNativeAd. resetAdState then cancels a
            // pending retry and refills the quota.
            public void handleAd(INativeAd nativeAd, boolean cached) {
                String placement = "0";
                if (cached) {
                    placement = "1";
                }
                if (ScreenSaverActivity.isLocked()) {
                    showNativeAd(placementId, nativeAd, false, placement);
                } else {
                    NativeAdManager.getInstance(context).saveNativeAd(nativeAd);
                }
                resetAdState();
            }

            @Override
            public void onRealRequest(IAdOrder adOrder) {

            }

            @Override
            public void onAdFail(AdErrorCode adErrorCode, IAdOrder adOrder) {

            }

            @Override
            public void onAdFailLast(AdErrorCode adErrorCode) {
                INativeAd nativeAd = NativeAdManager.getInstance(context).getNativeAd(placementId);
                if (nativeAd != null) {
                    showNativeAd(placementId, nativeAd, true, "2");
                } else {
                    adContainerView.setVisibility(GONE);
                    performanceCenterView.setVisibility(VISIBLE);
                }
                if (!needsRefresh) {
                    scheduleRefresh(adErrorCode.code);
                }
            }
        });
        needsRefresh = false;
    }

    /**
     * Binds the ad into adContainerView. Its title and media go to item_value_TextView and
     * item_icon_ImageView, the same ids the tiles use, because the ad slot reuses the tile layout.
     */
    public void showNativeAd(final String placementId, final INativeAd nativeAd, final boolean cached, final String showWay) {
        this.nativeAd = nativeAd;
        adContainerView.setVisibility(VISIBLE);
        performanceCenterView.setVisibility(VISIBLE);
        nativeAd.setNativeEventListener(new NativeEventListener() {
            @Override
            public void onAdImpressed() {
                // A fresh ad is stored under its placement id on impression, so a later
                // onAdFailLast can show it again.
                if (!cached) {
                    NativeAdManager.getInstance(context).putNativeAd(placementId, nativeAd);
                }
                adLoader.
                        adShowWithExtra(
                                nativeAd.getSource(),
                                nativeAd.getSourceType(),
                                nativeAd.getPlacementId(),
                                showWay).send();
                // This refresh is posted as what 2 and does not use the retry quota.
                if (AdConfig.shouldScheduleImpressionRefresh()) {
                    messageHandler.sendEmptyMessageDelayed(2, AdConfig.getImpressionRefreshDelay());
                }
            }


            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdDismissed() {
                if (messageHandler != null) {
                    if (messageHandler.hasMessages(1)) {
                        messageHandler.removeMessages(1);
                    }
                    if (messageHandler.hasMessages(2)) {
                        messageHandler.removeMessages(2);
                    }
                }
            }
        });
        if (ConfigLoader.isAdChoiceEnabled()) {
            View ctaView = null;
            if (adContainerView != null) {
                ctaView = adContainerView.findViewById(R.id.ll_ad_choice_layout);
                ctaView.setVisibility(View.VISIBLE);
            }
        }
        NativeViewBinder nativeViewBinder =
                new NativeViewBinder.Builder((ViewGroup) adContainerView)
                        .titleId(R.id.item_value_TextView)
                        .mediaViewId(R.id.item_icon_ImageView)
                        .adChoiceViewGroupId(R.id.item_ad_choice)
                        .closeAdViewId(R.id.ad_close)
                        .build();
        // start the ad frame blink animation.
        if (adAnimator != null && !adAnimator.isRunning()) {
            // The blink runs only when the animator exists and is not already running, the source
            // type is not "sspn", and animation is still enabled.
            String sspn = "sspn";
            if (!sspn.equals(nativeAd.getSourceType()) && AdConfig.isAdAnimationEnabled()) {
                adAnimator.start();
            }
        }

        // prepare is called last, after the event listener and the binder are set up.
        nativeAd.prepare(nativeViewBinder);

    }

    /**
     * A unit preference of 1 keeps Celsius; any other value converts to Fahrenheit. Example: 36.6
     * °C gives 36.6 × 9 / 5 + 32 = 97.88, which prints as "98" plus the unit.
     */
    private String getTemperatureString() {
        Context context = getContext();
        Resources resources = context.getResources();

        int temperatureUnit = TemperatureFormatter.getUnitPreference(context);
        String unit;
        float temperature = this.temperature;
        if (temperatureUnit == 1) {
            unit = resources.getString(R.string.temperature_unit_celsius);
        } else {
            unit = resources.getString(R.string.temperature_unit_fahrenheit);
            // Convert Celsius to Fahrenheit
            temperature = (float) (temperature * 9.0 / 5.0 + 32);
        }
        return String.format(Locale.US, "%.0f%s", temperature, unit);
    }

    /**
     * Cancels only the quota retry (what 1), refills the quota and sets needsRefresh so a pending
     * final failure does not reschedule.
     */
    public void resetAdState() {
        if (messageHandler.hasMessages(1)) {
            messageHandler.removeMessages(1);
        }
        resetRefreshQuota();
        needsRefresh = true;
    }

    /**
     * Static and holding only a weak reference, so a pending task does not keep the view alive;
     * each callback checks that the view still exists.
     */
    public static class StatsLoadTask extends AsyncTask<Void, Void, Boolean> {
        public final WeakReference<LockerBaseView> activityRef;

        public StatsLoadTask(LockerBaseView view) {
            activityRef = new WeakReference<>(view);
        }

        @Override
        public Boolean doInBackground(Void... unused) {
            LockerBaseView view = activityRef.get();
            PerformanceStats stats = PerformanceManager.getStats();
            if (view == null || stats == null || !(view instanceof ChargingView)) {
                return false;
            }

            ChargingView chargingView = (ChargingView) view;
            float temp = stats.getTemperature();
            chargingView.temperature = temp;
            chargingView.cpuHighlight = stats.isTemperatureHighlighted(temp);

            float memory = stats.getMemoryPercent();
            chargingView.memoryPercent = memory;
            chargingView.memoryHighlight = stats.isMemoryHighlighted(memory);

            long cleanTime = stats.getCleanTimestamp();
            chargingView.junkSizeText = stats.getJunkSizeText(cleanTime);
            chargingView.cleanMode = stats.isCleanHighlighted(cleanTime);

            chargingView.diskPercent = stats.getDiskPercent();
            return temp > 0f && memory > 0f && (!chargingView.cleanMode || cleanTime > 0) && chargingView.diskPercent > 0f;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            LockerBaseView view = activityRef.get();
            if (view == null || !(view instanceof ChargingView)) {
                return;
            }

            ChargingView chargingView = (ChargingView) view;
            if (result) {
                chargingView.dataTask = null;
                chargingView.refreshAll();
            } else {
                chargingView.hidePerformance();
            }
        }
    }
}
