/*
 * Shows three lock-screen tiles (CPU temperature, memory use, disk use) beside a native ad slot,
 * and drives both their data and the ad loading. refresh() starts a LoadDataTask that reads the
 * stats off the main thread into volatile fields; on the main thread updateViews then fills the
 * tiles and, if the config allows, calls loadNativeAd. A loaded ad is bound through bindNativeAd,
 * or saved when the screen saver is not showing; a final failure falls back to a cached ad or
 * hides the ad slot. Retries and refreshes go through a main-looper handler using message codes 1
 * and 2, limited by a request quota that is reset whenever an ad loads.
 */
package com.taldario.locker.sdk;

import com.renbetor.studio.cleaner.R;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import clov.AdEvent;
import clov.AdTask;
import clov.AdTaskListener;
import clov.EventReporter;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.lorvaria.mediation.core.utils.AdErrorCode;
import org.lorvaria.mediation.core.utils.MediationErrorType;
import org.lorvaria.mediation.listener.NativeAdListener;
import org.lorvaria.mediation.listener.NativeEventListener;
import org.lorvaria.mediation.loader.model.IAdOrder;
import org.lorvaria.mediation.openapi.INativeAd;
import org.lorvaria.mediation.openapi.NativeViewBinder;

public class FloatCleanAdView extends FrameLayout implements View.OnClickListener, AdTaskListener {

    /**
     * Window in which a tile click still counts as recent: five minutes, or 300000 ms, compared
     * against differences of SystemClock.elapsedRealtime().
     */
    public static final long CLICK_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(5);

    /**
     * Static, so every instance shares these times; -1 means never clicked, and the "> 0L" checks
     * treat it as no recent click.
     */
    public static volatile long lastTempClickTime = -1L;
    public static volatile long lastBoostClickTime = -1L;
    public static volatile long lastCleanClickTime = -1L;

    public View performanceAdView;
    public View performanceCenterLayout;
    public     CpuTempView cpuTempView;
    public     Context context;
    public CircularRingView diskRingView;
    public TextView diskValueView;

    public TextView diskDescriptionView;
    public Handler handler;
    public ValueAnimator animator;
    /**
     * Number of scheduled retries left. consumeAdQuota lowers it, and resetAdQuota reloads it from
     * AdConfig at construction and in onAdShown.
     */
    public long adRequestQuota;
    public INativeAd nativeAd = null;
    public LoadDataTask loadTask = null;

    /**
     * Written by LoadDataTask on a pool thread and read on the main thread, hence volatile; NaN
     * until the first load finishes.
     */
    public volatile float cpuTemp = Float.NaN;
    public volatile boolean tempCooldownActive = false;
    public volatile float memoryUsage = Float.NaN;
    public volatile boolean boostCooldownActive = false;
    public volatile float diskUsage = Float.NaN;
    public volatile boolean cleanCooldownActive = false;
    public volatile String lastAdPlacement = null;

    public CircularRingView memoryRingView;
    public String temperatureUnit;
    public float temperature;
    public AdEvent.AdEventBuilder adLoader;
    /**
     * Holds the view only weakly, so a pending task does not keep a detached view alive.
     */
    public static class LoadDataTask extends AsyncTask<Void, Void, Boolean> {

        public final WeakReference<FloatCleanAdView> viewRef;

        public LoadDataTask(FloatCleanAdView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Returns false when the view is gone or no stats source exists, which makes
            // onPostExecute hide the tiles.
            FloatCleanAdView view = viewRef.get();
            PerformanceStats performance = PerformanceManager.getInstance();
            if (view == null || performance == null) {
                return false;
            }

            float temp = performance.getCpuTemp();
            view.cpuTemp = temp;
            float memory = performance.getMemoryUsage();
            view.memoryUsage = memory;
            view.boostCooldownActive = performance.getMemoryPercent(memory);

            long disk = performance.getDiskUsed();
            view.lastAdPlacement = performance.getCpuTempAt(disk);
            view.cleanCooldownActive = performance.getMemoryUsedAt(disk);
            view.diskUsage = performance.getDiskPercent();

            // Needs positive temperature, memory and disk percent; the raw disk value only has to
            // be positive when cleanCooldownActive is true. Example: temp 41, memory 63,
            // cleanCooldownActive false, disk 0, diskUsage 55 gives true.
            return temp > 0f && memory > 0f && (!view.cleanCooldownActive || disk > 0) && view.diskUsage > 0f;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            FloatCleanAdView view = viewRef.get();
            if (view == null) {
                return;
            }

            // loadTask is cleared only on success; on failure it keeps pointing at the finished
            // task until the next startLoadTask or cancelLoadTask.
            if (result) {
                view.loadTask = null;
                view.updateViews();
            } else {
                view.hideAdView();
            }
        }
    }

    public FloatCleanAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // Runs on the main looper so ad loads and view changes happen on the UI thread. Message 1
        // is a retry after failure, message 2 a reload after an impression, and both simply call
        // loadNativeAd.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1 || msg.what == 2) {
                    loadNativeAd();
                }
            }
        };

        // Inflation must come before every findViewById below.
        inflate(context, R.layout.three_clean_ball_view, this);
        adLoader = AdEvent.builder("non_standard_feed_ad", "non_standard");
        performanceCenterLayout = findViewById(R.id.performance_center_layout);
        View itemTemp = performanceCenterLayout.findViewById(R.id.performance_item_1);
        View itemBoost = performanceCenterLayout.findViewById(R.id.performance_item_2);
        View itemClean = performanceCenterLayout.findViewById(R.id.performance_item_3);
        performanceAdView = performanceCenterLayout.findViewById(R.id.performance_item_ad);

        performanceAdView.findViewById(R.id.ad_close).setVisibility(ViewVisibility.getVisibility());
        itemTemp.setOnClickListener(this);
        itemBoost.setOnClickListener(this);
        itemClean.setOnClickListener(this);

        // Each tile uses the same child ids, so each lookup has to be scoped to its own tile view.
        tempValueView = itemTemp.findViewById(R.id.item_value_TextView);
        tempUnitView = itemTemp.findViewById(R.id.item_value_TextView_unit);
        memoryValueView = itemBoost.findViewById(R.id.item_value_TextView);
        diskValueView = itemClean.findViewById(R.id.item_value_TextView);

        cpuTempView = itemTemp.findViewById(R.id.cpu_view);
        memoryRingView = itemBoost.findViewById(R.id.circular_view);
        diskRingView = itemClean.findViewById(R.id.circular_view);
        tempDescriptionView = itemTemp.findViewById(R.id.item_description_TextView);
        tempDescriptionView.setText(context.getString(R.string.locker_cpu_temperature));
        memoryDescriptionView = itemBoost.findViewById(R.id.item_description_TextView);
        memoryDescriptionView.setText(context.getString(R.string.locker_memory_usage));
        diskDescriptionView = itemClean.findViewById(R.id.item_description_TextView);
        // initAnimator comes after performanceAdView is found, because it looks up the ad
        // container inside it.
        resetAdQuota();
        initAnimator();
    }

    private void initAnimator() {
        // With animation disabled, animator stays null; bindNativeAd and cancelAnimator check for
        // that.
        if (!AdConfig.isAdAnimationEnabled()) {
            return;
        }

        final ViewGroup adContainer = performanceAdView.findViewById(R.id.item_ad_FrameLayout);
        // The value climbs to 22 over 880 ms and repeats forever. The ranges below show, hide,
        // show, hide and show the container, which gives two short blinks per cycle.
        animator = ValueAnimator.ofInt(22);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // Blink the ad container by toggling its visibility over the animation steps
                if (value <= 8) {
                    adContainer.setVisibility(VISIBLE);
                } else if (value <= 11) {
                    adContainer.setVisibility(GONE);
                } else if (value <= 15) {
                    adContainer.setVisibility(VISIBLE);
                } else if (value <= 18) {
                    adContainer.setVisibility(GONE);
                } else {
                    adContainer.setVisibility(VISIBLE);
                }
            }
        });
        animator.setDuration(880);
        animator.setRepeatCount(ValueAnimator.INFINITE);
    }

    private void updateTempView(long now) {
        formatTemperature();
        // The int cast truncates, so 98.6 shows as "98".
        tempValueView.setText(String.valueOf((int) temperature));
        tempUnitView.setText(temperatureUnit);
        // && binds tighter than ||. With the cooldown off the flag is always true; with it on, a
        // click 2 minutes ago gives true and one 6 minutes ago gives false.
        boolean boost = !tempCooldownActive || lastTempClickTime > 0L && now - lastTempClickTime <= CLICK_INTERVAL_MILLIS;
        cpuTempView.setTempValue(temperature, boost);
    }

    private void updateMemoryView(long now) {
        // "%.0f" rounds, unlike the truncating temperature tile, so 63.6 shows as "64".
        memoryValueView.setText(String.format(Locale.US, "%.0f", memoryUsage));
        boolean boost = !boostCooldownActive || lastBoostClickTime > 0L && now - lastBoostClickTime <= CLICK_INTERVAL_MILLIS;
        memoryRingView.setProgress(memoryUsage, boost);
    }

    private void updateDiskView(long now) {
        Context context = getContext();
        diskValueView.setText(String.format(Locale.US, "%d", (int) diskUsage));
        diskDescriptionView.setText(context.getString(R.string.locker_disk_usage));
        // Unlike the other tiles, this flag depends only on how recent the click was, not on
        // cleanCooldownActive.
        boolean clean = lastCleanClickTime > 0L && now - lastCleanClickTime <= CLICK_INTERVAL_MILLIS;
        diskRingView.setProgress(diskUsage, clean);
    }

    private String formatTemperature() {
        // Sets the temperature and temperatureUnit fields as a side effect; updateTempView reads
        // them right after the call.
        int unit = TemperatureUnit.getCurrentUnit(context);
        temperature = cpuTemp;
        // 1 selects Celsius, anything else Fahrenheit
        if (unit == 1) {
            temperatureUnit = context.getResources().getString(R.string.temperature_unit_celsius);
        } else {
            temperatureUnit = context.getResources().getString(R.string.temperature_unit_fahrenheit);
            // Celsius to Fahrenheit, for example 40 becomes 40 * 9 / 5 + 32 = 104.
            temperature = (float) (temperature * 9.0 / 5.0 + 32.0);
        }

        return String.format(Locale.US, "%.0f%s", temperature, temperatureUnit);
    }

    private void startLoadTask() {
        if (loadTask != null) {
            // cancel(false) does not interrupt a running background step, so it may still write
            // the stat fields, but a cancelled AsyncTask gets onCancelled instead of onPostExecute
            // and will not update the views.
            loadTask.cancel(false);
        }

        loadTask = new LoadDataTask(this);
        // The thread pool lets this task run without queueing behind other tasks on the default
        // serial executor.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void cancelLoadTask() {
        if (loadTask != null) {
            loadTask.cancel(false);
            loadTask = null;
        }
    }

    @Override
    public void onShow(AdTask adTask) {

    }

    @Override
    public void onImpressed(AdTask adTask) {

    }

    @Override
    public void onClicked(AdTask adTask) {
        // An ad click counts as user interaction on the screen saver, just as a tile click does.
        ScreenSaverActivity activity = ScreenSaverActivity.instance;
        if (activity != null) {
            activity.interacted = true;
        }
    }

    @Override
    public void onDismissed(AdTask adTask) {

    }

    /**
     * Drops only the pending post-impression reload (message 2).
     */
    public void cancelAdRefresh() {
        if (handler.hasMessages(2)) {
            handler.removeMessages(2);
        }
    }

    /**
     * Posts a retry (message 1) only while the screen saver is showing and quota remains. A
     * no-fill error waits the retry interval; any other error waits the normal refresh interval.
     */
    public void scheduleAdRefresh(String error) {
        if (!AdConfig.isRefreshEnabled()) {
            return;
        }

        if (ScreenSaverActivity.isShowing()) {
            // The quota is decremented even when this returns false, so it keeps going negative
            // until reset.
            if (!consumeAdQuota()) {
                return;
            }

            long refreshDelay = AdConfig.getRefreshIntervalMs();
            long delay;
            if (MediationErrorType.NETWORK_NO_FILL.code.equals(error)) {
                delay = AdConfig.getRetryIntervalMs();
            } else {
                delay = refreshDelay;
            }

            handler.sendEmptyMessageDelayed(1, delay);
        }
    }

    public void clearAdRefresh() {
        if (handler.hasMessages(2)) {
            handler.removeMessages(2);
        }
    }

    public void refresh() {
        startLoadTask();
    }

    /**
     * Called after every successful load, even one that was only saved. It drops any pending
     * retry, restores the quota and sets adReady so onAdFailLast does not schedule another retry.
     */
    public void onAdShown() {
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }

        resetAdQuota();
        adReady = true;
    }

    public void onAdHidden() {

    }

    public void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
        }
    }

    private void loadNativeAd() {
        // With ads turned off, the tiles stay visible and no request is made.
        if (!FeatureGate.isAdEnabled()) {
            performanceCenterLayout.setVisibility(View.VISIBLE);
            return;
        }

        String placementId = NativeAdManager.getInstance(context).getPlacementId();
        final String pid = placementId;
        String backupId = NativeAdManager.getInstance(context).getBackupPlacementId();
        adLoader.setPositionId(pid);

        // Callbacks arrive through NativeAdManager; pid is the primary placement, backupId the
        // fallback one.
        NativeAdManager.getInstance(context).loadNativeAd(pid, backupId, 0, new NativeAdListener() {
            @Override
            public void onAdLoaded(INativeAd wrapper, boolean sspn) {
                handleAdLoaded(wrapper, sspn);
            }

            private void handleAdLoaded(INativeAd adSource, boolean sspn) {
                // This extra is passed to the impression report; a cached fallback ad reports "2"
                // instead.
                String extra = sspn ? "1" : "0";
                if (ScreenSaverActivity.isShowing()) {
                    bindNativeAd(pid, adSource, false, extra);
                } else {
                    // While the screen saver is hidden, the fresh ad is stored for later rather
                    // than shown.
                    NativeAdManager.getInstance(context).saveNativeAd(adSource);
                }
                onAdShown();
            }

            @Override
            public void onAdFail(AdErrorCode err, IAdOrder order) {
            }

            @Override
            public void onRealRequest(IAdOrder order) {
            }

            @Override
            public void onAdFailLast(AdErrorCode err) {
                // On final failure, a previously stored ad for the same placement is shown
                // instead; without one, the ad slot is hidden and the tiles stay visible.
                INativeAd adSource = NativeAdManager.getInstance(context).getNativeAd(pid);
                if (adSource != null) {
                    bindNativeAd(pid, adSource, true, "2");
                } else {
                    performanceAdView.setVisibility(View.GONE);
                    performanceCenterLayout.setVisibility(View.VISIBLE);
                }

                if (!adReady) {
                    scheduleAdRefresh(err.code);
                }
            }
        });
        // Cleared once the request is issued, so a later final failure schedules a retry unless an
        // ad was shown in between.
        adReady = false;
    }

    public boolean consumeAdQuota() {
        // With a quota of 3, successive calls leave 2, 1 and 0 and return true, then leave -1 and
        // return false.
        adRequestQuota -= 1;
        return adRequestQuota >= 0;
    }

    public void resetAdQuota() {
        adRequestQuota = AdConfig.getAdRequestQuota();
    }

    private void updateViews() {
        // One timestamp is shared by all three tiles so their recent-click checks agree.
        long now = SystemClock.elapsedRealtime();
        updateTempView(now);
        updateMemoryView(now);
        updateDiskView(now);

        if (AdConfig.isAdRefreshEnabled()) {
            loadNativeAd();
        }
    }

    private void hideAdView() {
        // INVISIBLE hides the tiles but keeps their layout space.
        performanceCenterLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // elapsedRealtime matches the clock used in the update methods and ignores wall-clock
        // changes.
        long now = SystemClock.elapsedRealtime();
        int id = v.getId();
        if (id == R.id.performance_item_1) {
            PerformanceStats ph = PerformanceManager.getInstance();
            if (ph != null) {
                // The click time is recorded only when a stats source exists; interaction is
                // marked either way.
                lastTempClickTime = now;
                updateTempView(now);
                ph.showTempDetail(context);
                EventReporter.report("smart_locker", "locker_feed_case_click_temp");
            }
            ScreenSaverActivity activity = ScreenSaverActivity.instance;
            if (activity != null) {
                activity.interacted = true;
            }
        } else if (id == R.id.performance_item_2) {
            PerformanceStats ph = PerformanceManager.getInstance();
            if (ph != null) {
                lastBoostClickTime = now;
                updateMemoryView(now);
                ph.boostMemory(context);
                EventReporter.report("smart_locker", "locker_feed_case_click_boost");
            }
            ScreenSaverActivity activity = ScreenSaverActivity.instance;
            if (activity != null) {
                activity.interacted = true;
            }
        } else if (id == R.id.performance_item_3) {
            PerformanceStats ph = PerformanceManager.getInstance();
            if (ph != null) {
                lastCleanClickTime = now;
                updateDiskView(now);
                ph.cleanDisk(context);
                EventReporter.report("smart_locker", "locker_feed_case_click_clean");
            }
            ScreenSaverActivity activity = ScreenSaverActivity.instance;
            if (activity != null) {
                activity.interacted = true;
            }
        }
    }

    public void bindNativeAd(final String pid, final INativeAd ad, boolean cached,
                                String extra) {
        // Stored before the listener is set and prepare is called, so the impression callbacks
        // refer to this ad.
        nativeAd = ad;
        performanceAdView.setVisibility(View.VISIBLE);
        performanceCenterLayout.setVisibility(View.VISIBLE);
        nativeAd.setNativeEventListener(new NativeEventListener() {
            @Override
            public void onAdImpressed() {
                // Only fresh ads are cached on impression; a cached ad is not stored again.
                if (!cached) {
                    NativeAdManager.getInstance(context).putNativeAd(pid, ad);
                }
                if (AdConfig.isImpressionRefreshEnabled()) {
                    // Message 2 schedules a reload some time after the ad is actually seen.
                    handler.sendEmptyMessageDelayed(2, AdConfig.getImpressionRefreshDelayMs());
                }
                adLoader.adShowWithExtra(ad.getSource(), ad.getSourceType(), ad.getPlacementId(), extra).send();
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdDismissed() {
                // Dismissing the ad cancels both a pending retry and a pending reload.
                if (handler != null) {
                    handler.removeMessages(1);
                    handler.removeMessages(2);
                }
            }
        });
        if (ConfigLoader.isAdChoiceEnabled()) {
            if (performanceAdView != null) {
                final View choiceContainer = performanceAdView.findViewById(R.id.ll_ad_choice_layout);
                choiceContainer.setVisibility(View.VISIBLE);
            }
        }
        // Maps the ad's title, media, choice badge and close button onto views inside the ad tile.
        NativeViewBinder builder = new NativeViewBinder.Builder((ViewGroup) performanceAdView)
                .titleId(R.id.item_value_TextView)
                .mediaViewId(R.id.item_icon_ImageView)
                .adChoiceViewGroupId(R.id.item_ad_choice)
                .closeAdViewId(R.id.ad_close)
                .build();

        // Blinking starts only if it is not already running and the ad's source type is not
        // "sspn".
        if (animator != null && !animator.isRunning()
                && !"sspn".equals(ad.getSourceType())) {
            if (AdConfig.isAdAnimationEnabled()) {
                animator.start();
            }
        }
        // prepare runs last, after the event listener and view binder are in place.
        nativeAd.prepare(builder);
    }

    /**
     * Written only on the main thread, by onAdShown and loadNativeAd, and read in onAdFailLast.
     */
    public boolean adReady = false;
    public TextView tempValueView;
    public TextView tempUnitView;
    public TextView memoryValueView;

    public TextView tempDescriptionView;

    public TextView memoryDescriptionView;
}
