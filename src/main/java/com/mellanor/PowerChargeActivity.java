/*
 * Shows a charging-assistant screen with charge duration, charged percent, current battery level,
 * a warning line and a short list of rows for charge speed, temperature and an optional native ad.
 * A PowerChargeInfo arrives in the launching intent under "data_return". handleIntent stores it as
 * pendingInfo, consumePendingInfo moves it into currentInfo, and bindInfo copies its fields into
 * the header views and list items before updateProblemState picks a warning. The list is rebuilt
 * through the CommonRecyclerView callback, which delegates to fillItems and to ItemFactory for
 * holders. Closing goes through showInterstitialOrFinish, and a call-state listener registered in
 * onCreate closes the screen when a call rings or is answered.
 */
package com.mellanor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import clov.AdViewFactory;
import clov.DensityUtils;
import clov.AdDislikeConfig;
import clov.BatteryStatus;
import clov.EventTracker;
import clov.InterstitialAdManager;
import clov.ListItem;
import clov.TemperatureFormatter;
import clov.TouchHighlight;

import com.ads.lib.loader.NativeAdShowCallback;
import com.ads.view.AdCache;
import com.ads.view.InterActionADView;
import com.zenlenix.ui.activity.BaseActivity;
import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.CommonRecyclerView;
import com.miletix.filesgo.ui.setting.SettingActivity;
import com.mellanor.model.PowerChargeInfo;
import com.renbetor.studio.cleaner.R;

import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import org.lorvaria.mediation.listener.InterstitialEventListener;
import org.lorvaria.mediation.listener.NativeEventListener;
import org.lorvaria.mediation.openapi.IInterstitialAd;
import org.lorvaria.mediation.openapi.INativeAd;
import org.lorvaria.mediation.openapi.InterViewBinder;
import org.lorvaria.mediation.openapi.NativeAdContainer;
import org.lorvaria.mediation.openapi.NativeViewBinder;

public class PowerChargeActivity extends BaseActivity implements
        android.view.View.OnClickListener {

    /**
     * Milliseconds that must pass between lastPvTime and currentTime before onResume logs a page
     * view and reloads ads.
     */
    private static final long MIN_FRESH_PV = 3000;

    /**
     * Puts the info in a Bundle under "data_return", the key handleIntent reads back. SINGLE_TOP
     * makes a launch that finds this activity already on top go to onNewIntent instead of creating
     * a second copy. A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity. A
     * null context launches nothing, and a null info sends the intent without data.
     */
    public static void start(final Context context, PowerChargeInfo info) {
        if (context != null) {
            final Intent intent = new Intent(context, PowerChargeActivity.class);
            if (info != null) {
                Bundle data = new Bundle();
                data.putParcelable("data_return", info);
                intent.putExtras(data);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Info taken from the latest intent but not yet shown. consumePendingInfo moves it to
     * currentInfo and clears it, so each delivered info is applied once.
     */
    private PowerChargeInfo pendingInfo = null;
    private Context appContext = null;
    private CommonRecyclerView listView = null;
    private LayoutInflater inflater = null;
    private LinearLayoutManager layoutManager;
    /**
     * Bridges CommonRecyclerView to this activity: fillData builds the row list through fillItems,
     * and bindViewHolder casts to BaseHolder, which holds because ItemFactory only builds
     * BaseHolder subclasses.
     */
    private CommonRecyclerView.Callback<ListItem> listCallback = new CommonRecyclerView.Callback<ListItem>() {
        @Override
        public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
            return ItemFactory.createViewHolder(context, viewType, inflater, parent);
        }

        @Override
        public boolean bindViewHolder(RecyclerView.ViewHolder holder, ListItem item, int position) {
            ((ItemFactory.BaseHolder) holder).bind(item);
            return true;
        }

        @Override
        public void fillData(List<ListItem> list) {
            fillItems(list);
        }
    };

    private TextView chargeTimeView = null;
    private TextView chargedLevelView = null;
    private ImageView warningTipView = null;
    private TextView warningTitleView = null;
    private TextView warningSummaryView = null;
    private BatteryStatusHorizontalView batteryStatusView = null;
    private TextView batteryLevelView = null;
    private LinearLayout rootView = null;

    /**
     * Stays null until the first native ad loads, and is set back to null when that ad is
     * dismissed so fillItems leaves the ad row out.
     */
    private ItemFactory.NativeAdItem nativeAdItem = null;
    private PowerChargeInfo currentInfo;
    /**
     * Tells the finishing code to set RESULT_OK. It is only set once an interstitial has been
     * shown.
     */
    private boolean resultPending = false;
    /**
     * Becomes true once an interstitial is shown, so later close requests finish directly and
     * onResume closes the screen instead of redisplaying it.
     */
    private boolean adShowing;
    private InterActionADView interActionAdView;
    private PhoneStateListener callStateListener;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.logEvent("Start Showing Discharge", "Activity", "disCharge");
        this.appContext = getApplicationContext();
        // handleIntent can call finish() when the intent carries "check_to_stop". The early return
        // then skips layout, view lookups and the phone listener, which is why onDestroy checks
        // callStateListener for null.
        this.handleIntent(getIntent());
        if (isFinishing()) {
            EventTracker.logError("Charging Assistant Diagnosis", "Activity", "disCharge",
                                  "Activity Finishing");
            return;
        }

        this.setContentView(R.layout.activity_discharge);
        setStatusBarColor(getResources().getColor(R.color.color_main));
        // The speed and temperature items must exist before listView.refresh() below, because
        // fillItems adds them to the list directly.
        this.initItems();

        this.inflater = LayoutInflater.from(this.appContext);
        this.listView = findViewById(R.id.layout_battery_stat_list);
        this.layoutManager = (LinearLayoutManager) this.listView.getLayoutManager();
        // Makes the rows fill the list from its bottom edge.
        this.layoutManager.setStackFromEnd(true);
        this.listView.setCallback(this.listCallback);
        this.listView.refresh();

        this.chargeTimeView = findViewById(R.id.layout_id_charge_time);
        this.chargedLevelView = findViewById(R.id.layout_id_charged_level);
        this.warningTipView = findViewById(R.id.layout_id_warnning_tip);
        this.warningTitleView = findViewById(R.id.layout_id_warnning_title);
        this.warningSummaryView = findViewById(R.id.layout_id_warnning_summary);
        this.batteryStatusView = findViewById(R.id.layout_id_battery_status);
        this.batteryLevelView = findViewById(R.id.layout_id_battery_level);

        this.rootView = findViewById(R.id.power_root_view);

        View btn = findViewById(R.id.layout_discharge_setting);
        btn.setOnClickListener(this);
        TouchHighlight.applyHighlight(btn);

        btn = findViewById(R.id.layout_discharge_close);
        btn.setOnClickListener(this);
        TouchHighlight.applyHighlight(btn);

        interActionAdView = findViewById(R.id.inter_ad_view);
        interActionAdView.setVisibility(View.GONE);

        // False leaves lastPvTime untouched; only the reload from onResume stamps it.
        this.loadAds(false);

        final Bundle params = new Bundle();
        params.putString("name_s", "Charging Assistant Show");
        params.putString("container_s", "Activity");
        params.putString("from_source_s", "Charging Assistant");
        params.putString("text_s",
                         (this.pendingInfo == null ? "-1" : "" + this.pendingInfo.chargedLevel));
        params.putLong("duration_l", (this.pendingInfo == null ? 0 : this.pendingInfo.durationMs));
        params.putString("flag_s", (this.pendingInfo == null ? "" : "" + this.pendingInfo.flag));

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // Closes the screen when a call starts ringing or goes off-hook, so it does not sit over
        // the call UI. Idle and other states are ignored.
        callStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                switch (state) {
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                    case TelephonyManager.CALL_STATE_RINGING:
                        finish();
                        break;
                    default:
                }
            }
        };
        telephonyManager.
                listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    protected void onDestroy() {
        // Unregisters with LISTEN_NONE so the TelephonyManager stops calling back into a destroyed
        // activity. The field is then cleared so the block runs once.
        if (callStateListener != null) {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
            callStateListener = null;
        }
        super.onDestroy();
    }

    private long lastPvTime = 0L;
    private long currentTime = 0L;
    private boolean firstResume = true;

    /**
     * Does nothing in ad-free mode. Otherwise it starts a native load for placement 304, whose
     * result lands in the list, and an interstitial load for 706, the id showInterstitialOrFinish
     * later takes from AdCache. With isReLoadAds set, it first records currentTime as the last
     * page-view time.
     */
    private void loadAds(boolean isReLoadAds) {
        if (DensityUtils.isAdFree()) {
            return;
        }
        if (isReLoadAds) {
            lastPvTime = currentTime;
        }

        final NativeAdShowCallback nativeAdShowCallback = new NativeAdShowCallback() {

            @Override
            public void onAdLoaded(INativeAd nativeAd) {
                // Creates the ad item lazily. An ad only reaches the list once nativeAd is set,
                // because fillItems skips an item whose nativeAd is null.
                if (nativeAdItem == null) {
                    nativeAdItem = new ItemFactory.NativeAdItem();
                }
                if (nativeAd != null && listView != null) {
                    nativeAdItem.nativeAd = nativeAd;
                    // Rebuilds the list so fillItems picks up the new ad item.
                    listView.refresh();
                    EventTracker
                            .logEvent("Charging Assistant Native AD", "Activity", "disCharge");
                }
            }

            @Override
            public void onAdFailed() {
            }
        };

        EventTracker.logEvent("type_native_ad", "CheckAdActivity",
                              "Charging Assistant");
        EventTracker.logEvent("type_interstitial_ad", "CheckAdActivity",
                              "Charging Assistant");

        AdCache.getInstance().loadResultNativeAd(304, this, "DisChargePage", nativeAdShowCallback,
                32);
        AdCache.getInstance().loadInterstitialAd(706, this, "DisChargePage", null);
        InterstitialAdManager.getInstance(getApplicationContext()).loadAd(7);
    }

    private long durationMs = 0L;
    private int chargedLevel = 0;
    private int batteryLevel = 0;
    private ItemFactory.SpeedItem speedItem = null;
    private ItemFactory.TemperatureItem temperatureItem = null;

    private void initItems() {
        this.speedItem = new ItemFactory.SpeedItem();
        this.temperatureItem = new ItemFactory.TemperatureItem();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // adShowing is only true after an interstitial was shown. Returning here means the screen
        // should close, passing RESULT_OK if a result is still pending.
        if (adShowing) {
            if (resultPending) {
                resultPending = false;
                setResult(RESULT_OK);
            }
            finish();
        }
        // Any info from the intent is applied here, and bindInfo also re-reads battery status on
        // every resume, even when no new info arrived.
        this.consumePendingInfo();
        this.bindInfo(this.currentInfo);

        if (this.listView != null) {
            this.listView.onResume();
        }

        // Runs only on the first resume of this instance. Example: lastPvTime starts at 0 and
        // currentTime is wall-clock milliseconds, so the gap is far above 3000. The first resume
        // therefore always logs the page view and calls loadAds(true), which stores currentTime in
        // lastPvTime.
        if (firstResume && this.listView != null) {
            currentTime = System.currentTimeMillis();
            if ((currentTime - lastPvTime) > MIN_FRESH_PV) {
                final String pageName = "ChargingAssistant";
                EventTracker.logPageView(pageName, "1070010106", "pv_show",
                                         pageName, "", "", "",
                                         "", "", "");
                loadAds(true);
            }

        }
        firstResume = false;
    }

    /**
     * With SINGLE_TOP, a repeat launch lands here. A "check_to_stop" extra closes the screen;
     * otherwise the new info is bound at once without waiting for onResume.
     */
    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        this.handleIntent(intent);

        if (this.isFinishing()) {
            return;
        }

        this.consumePendingInfo();
        this.bindInfo(this.currentInfo);
    }

    /**
     * Even when "check_to_stop" triggers finish(), the data extra is still read. The catch absorbs
     * failures such as a parcelable that is not a PowerChargeInfo. An intent without data keeps
     * any info already pending.
     */
    private void handleIntent(final Intent intent) {
        if (intent != null) {
            if (intent.getBooleanExtra("check_to_stop", false)) {
                finish();
            }
        }

        try {
            if (intent != null) {
                Parcelable parcelable = intent.getParcelableExtra("data_return");
                if (parcelable != null) {
                    this.pendingInfo = (PowerChargeInfo) parcelable;
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * When nothing is pending, currentInfo keeps the last info, so a plain resume re-binds the
     * same numbers.
     */
    private void consumePendingInfo() {
        if (this.pendingInfo != null) {
            this.currentInfo = this.pendingInfo;
            this.pendingInfo = null;
        }
    }

    /**
     * A null info keeps the previous duration and charged level (0 before any info) and leaves the
     * speed item unchanged. Only the battery status is refreshed in that case.
     */
    private void bindInfo(final PowerChargeInfo info) {
        if (info != null) {
            this.durationMs = info.durationMs;
            this.chargedLevel = info.chargedLevel;
            this.speedItem.speedLevel = info.speedLevel;
        }

        // Milliseconds become whole seconds before formatting. Example: 3725000 ms gives 3725 s,
        // which formatElapsedTime splits into 1 h 2 min 5 s.
        this.chargeTimeView.setText(ItemFactory
                                            .formatElapsedTime(this.appContext, this.durationMs / 1000));
        // The doubled percent sign prints a literal "%", so a charged level of 80 shows as "80%".
        this.chargedLevelView.setText(String.format(Locale.US, "%1$s%%",
                                                    String.valueOf(this.chargedLevel)));

        // Temperature, overheat flag and current level come from a fresh BatteryStatus read, not
        // from the intent. updateProblemState relies on batteryLevel being set here first.
        BatteryStatus batteryStatus = BatteryStatus.get(this.appContext);
        this.temperatureItem.temperature = batteryStatus.temperature;
        this.temperatureItem.overheated = batteryStatus.overheated;
        this.batteryLevel = batteryStatus.level;

        this.updateProblemState(info);
    }

    /**
     * Chooses one warning in priority order: overcharge (problem 100), then charger type 5 (102),
     * then battery below 20 (104). Level 20 to 49 sets problem 105 but still shows the normal
     * text, and 50 or more keeps 103. Example: null info with level 35 hides the tip icon, shows
     * the normally-charged title and sets 105.
     */
    private void updateProblemState(final PowerChargeInfo info) {
        boolean done = false;

        // Resets the battery view to 103 first, so a problem from an earlier bind does not persist
        // when none of the checks below match.
        this.batteryStatusView.setBatteryProblem(103);

        if (info != null) {
            if (info.overcharge == 1) {
                done = true;
                this.warningTipView.setVisibility(View.VISIBLE);
                this.warningTitleView.setText(getString(R.string.overcharge));
                this.warningSummaryView.setVisibility(View.VISIBLE);
                this.warningSummaryView.setText(getString(R.string.overcharge_solution));
                this.batteryStatusView.setBatteryProblem(100);
            } else if (info.chargerType != 2) {
                if (info.chargerType == 5) {
                    done = true;
                    this.warningTipView.setVisibility(View.VISIBLE);
                    this.warningTitleView.setText(getString(R.string.unstable_charger));
                    this.warningSummaryView.setVisibility(View.VISIBLE);
                    this.warningSummaryView.setText(getString(R.string.plz_use_org_charger));
                    this.batteryStatusView
                            .setBatteryProblem(102);
                }
            }
        }

        if (!done) {
            if (this.batteryLevel < 20) {
                done = true;
                this.warningTipView.setVisibility(View.VISIBLE);
                this.warningTitleView.setText(getString(R.string.low_battery));
                // The low-battery warning hides only the summary and keeps its space, leaving the
                // title in place.
                this.warningSummaryView.setVisibility(View.INVISIBLE);
                this.batteryStatusView.setBatteryProblem(104);
            } else if (this.batteryLevel < 50) {
                this.batteryStatusView.setBatteryProblem(105);
            }
        }

        // Reached when no warning was chosen, including the 20 to 49 level range.
        if (!done) {
            this.warningTipView.setVisibility(View.GONE);
            this.warningTitleView.setText(getString(R.string.nomarlly_charged));
            this.warningSummaryView.setVisibility(View.INVISIBLE);
        }

        this.batteryStatusView.setBatteryLevel(this.batteryLevel);
        this.batteryLevelView.setText(String.format(Locale.US, "%1$s%%",
                                                    String.valueOf(this.batteryLevel)));
    }

    /**
     * Order is speed, temperature, then the ad, and the list stacks from its end. The dismiss
     * listener is attached on each fill, so an ad item created by onAdLoaded gets it before it is
     * shown.
     */
    private void fillItems(final List<ListItem> list) {
        list.add(this.speedItem);
        list.add(this.temperatureItem);
        if (this.nativeAdItem != null && this.nativeAdItem.nativeAd != null) {
            nativeAdItem.dismissListener = dismissListener;
            list.add(this.nativeAdItem);
        }
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.layout_discharge_close:
                this.onBackPressed();
                break;
            case R.id.layout_discharge_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
        }
    }

    /**
     * When the ad row reports dismissal, the ad item is dropped and the list rebuilt without it.
     * The check on a non-empty list skips a refresh while the list has no rows yet. A later
     * onAdLoaded creates a fresh item.
     */
    ItemFactory.NativeAdHolder.DismissCallback dismissListener = new ItemFactory.NativeAdHolder.DismissCallback() {
        @Override
        public void onDismissed() {
            if (listView != null) {
                List list = listView.getList();
                if (list != null && !list.isEmpty() && nativeAdItem != null) {
                    nativeAdItem = null;
                    listView.refresh();
                }
            }
        }
    };

    /**
     * Shows the cached 706 interstitial only if one is available, none has been shown yet and ads
     * are not disabled; otherwise the screen just finishes. Taking the ad from AdCache means a
     * second call gets whatever is cached next. Without the adShowing check, each close would show
     * another ad.
     */
    private void showInterstitialOrFinish() {

        final IInterstitialAd interstitialAd = AdCache.getInstance().takeInterstitialAd(706);
        if (interstitialAd != null && !adShowing && !DensityUtils.isAdFree()) {
            adShowing = true;
            resultPending = true;
            ViewGroup viewGroup = AdViewFactory.createAdView(706,
                                                                       interstitialAd.getNativeAd(),
                                                                       getApplicationContext());

            // Maps the ad's title, text, icon, media, call-to-action, choice and close views to
            // ids inside the view built by AdViewFactory for placement 706.
            InterViewBinder build = new InterViewBinder.Builder(viewGroup)
                    .titleId(R.id.big_ads_app_name)
                    .textId(R.id.big_ads_desc)
                    .iconImageId(R.id.big_ads_icon)
                    .mediaViewId(R.id.big_ads_img)
                    .callToActionId(R.id.big_ads_btn)
                    .adChoiceViewGroupId(R.id.resule_ads_source)
                    .closedViewId(R.id.result_ads_close)
                    .build();
            interstitialAd.setTitleBarColorId(R.color.color_main);
            interstitialAd.showAd(build);

            // These four values are captured once and passed by position to reportAdEvent for the
            // show, impression and click events.
            String SSPId = interstitialAd.getPlacementId();
            String unitId = interstitialAd.getUnitId();
            String ecpm = interstitialAd.getSourceType();
            String sspName = interstitialAd.getSource();
            reportAdEvent(706, "ad_show", SSPId, unitId,
                          sspName, ecpm);

            // On dismissal, onBackPressed re-enters this method. adShowing is already true, so it
            // takes the else branch, sets RESULT_OK because resultPending is true, and finishes.
            interstitialAd.setEventListener(new InterstitialEventListener() {
                @Override
                public void onAdDismissed() {
                    resultPending = true;
                    onBackPressed();
                }

                @Override
                public void onAdImpressed() {
                    reportAdEvent(706, "ad_impression", SSPId, unitId,
                                  sspName, ecpm);
                }

                @Override
                public void onAdClicked() {
                    reportAdEvent(706, "ad_click", SSPId, unitId,
                                  sspName, ecpm);
                }
            });

            // The activity finishes right after showAd, and the listener above handles what
            // follows the ad.
            PowerChargeActivity.this.finish();
        } else {
            // resultPending is only true after an interstitial was shown, so a plain close without
            // an ad finishes with no result set.
            if (resultPending) {
                resultPending = false;
                setResult(RESULT_OK);
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        showInterstitialOrFinish();
    }

    /**
     * Sends ad events as page views under "ChargingAssistant", with the type fixed to "native"
     * even for the 706 interstitial. Arguments go into fixed positions of logPageView, and the
     * other slots are left empty.
     */
    private static void reportAdEvent(int adPosId, String eventName, String ssp, String unitId,
                                      String sspName, String ecpm) {
        final String pageName = "ChargingAssistant";
        EventTracker.logPageView(pageName, ssp, eventName, pageName, sspName, "native",
                                 ecpm, "",
                                 unitId, "");
    }


    /**
     * Builds list rows from ListItem types: 0 temperature, 1 speed, 2 native ad. Each item's
     * getType must match the holder made for it, because each holder's bind casts the item to its
     * own class.
     */
    public static class ItemFactory {

        static View inflateItemView(final Context context, final int type,
                                    final LayoutInflater inflater, final ViewGroup parent) {
            View result = null;
            // Types must match getType: 0 temperature, 1 speed, 2 native ad. Types 0 and 1
            // share one layout, and any other type gets no view.
            switch (type) {
                case 0:
                case 1:
                    // attachToRoot is false because RecyclerView attaches row views itself;
                    // attaching here would add the view to the parent twice.
                    result = inflater.inflate(R.layout.layout_discharge_item, parent, false);
                    break;
                case 2:
                    result = inflater.inflate(R.layout.layout_battery_item_ad, parent, false);
                    break;
                default:
                    break;
            }
            return result;
        }

        /**
         * Uses the same type switch as inflateItemView, so an unknown type yields null both there
         * and here. The ad holder receives the caller's context; the row holders take theirs from
         * the view.
         */
        static RecyclerView.ViewHolder createViewHolder(final Context context, final int type,
                                                         final LayoutInflater inflater, final
                                                         ViewGroup parent) {
            final View itemView = ItemFactory.inflateItemView(context, type, inflater, parent);
            if (itemView == null) {
                return null;
            }
            BaseHolder holder = null;
            switch (type) {
                case 0:
                    holder = new TemperatureHolder(itemView);
                    break;
                case 1:
                    holder = new SpeedHolder(itemView);
                    break;
                case 2:
                    holder = new NativeAdHolder(context, itemView);
                    break;
                default:
                    break;
            }

            return holder;
        }

        /**
         * Common base that lets the list callback bind any row through one cast; bind gets the
         * item at the row's position.
         */
        abstract static class BaseHolder extends RecyclerView.ViewHolder {

            public BaseHolder(final View itemView) {
                super(itemView);
            }

            public abstract void bind(final ListItem item);

        }

        static class TemperatureHolder extends BaseHolder {

            private ImageView statusIcon = null;
            private TextView titleView = null;
            private TextView summaryView = null;
            private ImageView tipIcon = null;
            private Context context = null;

            public TemperatureHolder(final View itemView) {
                super(itemView);
                this.context = itemView.getContext();
                this.statusIcon = itemView.findViewById(R.id.status);
                this.titleView = itemView.findViewById(com.renbetor.studio.cleaner.R.id.title);
                this.summaryView = itemView.findViewById(R.id.summary);
                this.tipIcon = itemView.findViewById(R.id.tip);
            }

            /**
             * A positive reading is divided by 10 with integer division before formatting, so 325
             * passes 32. The default -1 shows the "normal" string and leaves both icons as they
             * were. The title is set in every case.
             */
            @Override
            public void bind(final ListItem item) {
                final TemperatureItem temperatureItem = (TemperatureItem) item;
                boolean overheat = temperatureItem.overheated;
                if (temperatureItem.temperature > 0) {
                    this.summaryView.setText(
                            TemperatureFormatter
                                    .formatConvertedInteger(this.context,
                                                       temperatureItem.temperature / 10, 1));
                    if (!overheat) {
                        this.statusIcon.setImageResource(R.drawable.drawable_discharge_temp_normal);
                        this.tipIcon.setImageResource(R.drawable.drawable_discharge_tips_safe);
                    } else {
                        this.statusIcon.setImageResource(R.drawable.drawable_discharge_temp_high);
                        this.tipIcon.setImageResource(R.drawable.drawable_discharge_tips_danger);
                    }
                } else {
                    this.summaryView.setText(this.context.getString(R.string.normal));
                }
                this.titleView.setText(this.context.getString(R.string.battery_temperature));
            }

        }

        static class SpeedHolder extends BaseHolder {

            private ImageView statusIcon = null;
            private TextView titleView = null;
            private TextView summaryView = null;
            private ImageView tipIcon = null;
            private Context context = null;

            public SpeedHolder(final View itemView) {
                super(itemView);
                this.context = itemView.getContext();
                this.statusIcon = itemView.findViewById(R.id.status);
                this.titleView = itemView.findViewById(com.renbetor.studio.cleaner.R.id.title);
                this.summaryView = itemView.findViewById(R.id.summary);
                this.tipIcon = itemView.findViewById(R.id.tip);
            }

            @Override
            public void bind(final ListItem item) {
                final SpeedItem speedItem = (SpeedItem) item;
                int speedLevel = speedItem.speedLevel;
                switch (speedLevel) {
                    case 101:
                        this.statusIcon.setImageResource(R.drawable.drawable_discharge_no_drainage);
                        this.tipIcon.setImageResource(R.drawable.drawable_discharge_tips_safe);
                        this.summaryView.setText(R.string.normal);
                        break;
                    case 100:
                        this.statusIcon.setImageResource(R.drawable.drawable_discharge_drainages);
                        this.tipIcon.setImageResource(R.drawable.drawable_discharge_tips_danger);
                        this.summaryView.setText(R.string.slow_charging_speed);
                        break;
                    default:
                        break;
                }

                this.titleView.setText(R.string.charge_speed);
            }
        }

        static class NativeAdHolder extends BaseHolder {

            private INativeAd nativeAd;
            private NativeAdContainer adContainer;
            private ImageView dislikeButton;
            private FrameLayout bannerContainer;

            private Context context;

            /**
             * Dislike button visibility comes from AdDislikeConfig once, when the holder is
             * created, not on each bind.
             */
            public NativeAdHolder(Context context, final View itemView) {
                super(itemView);
                this.context = context;
                this.adContainer = itemView.findViewById(R.id.native_ad_container);
                this.bannerContainer = itemView.findViewById(R.id.banner_container);
                this.dislikeButton = itemView.findViewById(R.id.img_native_dislike);
                if (this.dislikeButton != null) {
                    this.dislikeButton.setVisibility(AdDislikeConfig.getDislikeVisibility());
                }
            }

            @Override
            public void bind(final ListItem item) {
                if (item == null || !(item instanceof NativeAdItem)) {
                    return;
                }
                nativeAd = ((NativeAdItem) item).nativeAd;
                if (nativeAd == null) {
                    return;
                }
                final String placementId = nativeAd.getPlacementId();
                final String unitId = nativeAd.getUnitId();
                final String ecpm = nativeAd.getSourceType();
                final String sourceName = nativeAd.getSource();
                reportAdEvent(304, "ad_show", placementId, unitId, sourceName, ecpm);

                NativeViewBinder nativeViewBinder;
                // Native ads fill the templated container; other ads get the banner container.
                // That container is emptied first so a view from an earlier bind does not remain
                // beside the new one.
                if (nativeAd.isNative()) {
                    adContainer.setVisibility(View.VISIBLE);
                    bannerContainer.setVisibility(View.GONE);
                    nativeViewBinder = new NativeViewBinder.Builder(adContainer)
                            .titleId(com.renbetor.studio.cleaner.R.id.tv_native_ad_title)
                            .textId(com.renbetor.studio.cleaner.R.id.tv_native_ad_desc)
                            .iconImageId(com.renbetor.studio.cleaner.R.id.iv_native_icon)
                            .mediaViewId(R.id.iv_native_image)
                            .callToActionId(R.id.btn_native_creative)
                            .adChoiceViewGroupId(com.renbetor.studio.cleaner.R.id.ads_choice)
                            .closeAdViewId(R.id.img_native_dislike)
                            .build();
                } else {
                    adContainer.setVisibility(View.GONE);
                    bannerContainer.setVisibility(View.VISIBLE);
                    bannerContainer.removeAllViews();

                    nativeViewBinder = new NativeViewBinder.Builder(bannerContainer)
                            .adChoiceViewGroupId(R.id.banner_container)
                            .build();
                }
                // prepare binds the ad into the views named by the binder; the event listener is
                // set after it for each bind.
                nativeAd.prepare(nativeViewBinder);

                nativeAd.setNativeEventListener(new NativeEventListener() {
                    @Override
                    public void onAdImpressed() {
                        reportAdEvent(304, "ad_impression", placementId, unitId, sourceName,
                                      ecpm);
                    }

                    @Override
                    public void onAdClicked() {
                        reportAdEvent(304, "ad_click", placementId, unitId, sourceName, ecpm);
                    }

                    @Override
                    public void onAdDismissed() {
                        if (((NativeAdItem) item).dismissListener != null) {
                            ((NativeAdItem) item).dismissListener.onDismissed();
                        }
                    }
                });
            }

            /**
             * Called when a native ad row is dismissed; the activity uses it to drop the ad item
             * and rebuild the list.
             */
            interface DismissCallback {
                void onDismissed();
            }

        }

        static class SpeedItem implements ListItem {

            /**
             * Starts at 101, the normal speed state in SpeedHolder, until bindInfo copies a level
             * from the intent info.
             */
            public int speedLevel = 101;

            @Override
            public int getType() {
                return 1;
            }
        }

        static class TemperatureItem implements ListItem {
            /**
             * Starts at -1 so TemperatureHolder shows the "normal" text until bindInfo stores a
             * real reading.
             */
            public int temperature = -1;
            public boolean overheated = false;

            @Override
            public int getType() {
                return 0;
            }
        }

        static class NativeAdItem implements ListItem {
            public INativeAd nativeAd;
            public NativeAdHolder.DismissCallback dismissListener;

            @Override
            public int getType() {
                return 2;
            }
        }

        /**
         * Tries the system short h:mm:ss format first. An exception, a missing format or an empty
         * result falls back to DateUtils.formatElapsedTime, which gives MM:SS under an hour and
         * H:MM:SS above.
         */
        public static String formatElapsedTime(final Context context, final long secondParam) {
            String result = null;
            try {
                result = formatElapsedTimeInto(context, null, secondParam);
            } catch (Exception err) {
            }
            if (TextUtils.isEmpty(result)) {
                result = DateUtils.formatElapsedTime(secondParam);
            }
            return result;
        }

        private static String formatElapsedTimeInto(final Context context,
                                                    final StringBuilder stringBuilder,
                                                    final long secondParam) {
            // Splits seconds into parts. Example: 3725 gives hours 1 with 125 left, then minutes 2
            // with 5 left, so seconds 5. Values under 60 skip both divisions and keep hours and
            // minutes at 0.
            long secondsLeft = secondParam;
            long hours = 0;
            long minutes = 0;
            long seconds = 0;

            if (secondsLeft >= 3600) {
                hours = secondsLeft / 3600;
                secondsLeft -= hours * 3600;
            }
            if (secondsLeft >= 60) {
                minutes = secondsLeft / 60;
                secondsLeft -= minutes * 60;
            }
            seconds = secondsLeft;

            StringBuilder sb;
            // A supplied builder is cleared and reused; with none, a new 8-char builder is made.
            // The Formatter writes into it using the default locale.
            if (stringBuilder != null) {
                sb = stringBuilder;
                sb.setLength(0);
            } else {
                sb = new StringBuilder(8);
            }
            Formatter formatter = new Formatter(sb, Locale.getDefault());

            String format = getSystemString(context, "elapsed_time_short_format_h_mm_ss");
            if (!TextUtils.isEmpty(format)) {
                return formatter.format(format, hours, minutes, seconds).toString();
            }

            // Returning null when the system format is missing makes formatElapsedTime use its
            // DateUtils fallback.
            return null;
        }

        /**
         * Looks up a framework string by name in the "android" package. An unknown name gives id
         * 0, and getString then throws Resources.NotFoundException, which becomes null. A null
         * context also yields null.
         */
        public static String getSystemString(final Context context, final String name) {
            String result = null;
            if (context != null) {
                try {
                    Resources res = Resources.getSystem();
                    int id = res.getIdentifier(name, "string", "android");
                    result = res.getString(id);
                } catch (Exception err) {
                    result = null;
                }
            }
            return result;
        }

    }
}
