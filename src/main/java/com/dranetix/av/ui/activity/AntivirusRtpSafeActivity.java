/*
 * Shows the scan items passed in the launching intent as a list under a title that carries their
 * count, with a result-page ad below, and lets the user open each item. onCreate reads the extras,
 * logs page and notification events and cancels the notification. If no list arrived it finishes;
 * otherwise it inflates the layout, runs initViews and then loadAd. The adapter, the view holders
 * and the title all read the shared scanItems field, which onNewIntent replaces before refreshing
 * them. A tap on a row's button goes from ScanItemView to its holder and then to openScanItem, and
 * FinishWatcher's finishActivity callback closes the page.
 */
package com.dranetix.av.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ads.view.AdCache;
import clov.AppUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import clov.AdDislikeConfig;
import clov.EventTracker;
import clov.FinishWatcher;
import clov.ImageLoader;
import clov.NotificationManagers;
import clov.NotificationRecord;
import com.renbetor.studio.cleaner.R;

import com.ads.lib.loader.NativeAdShowCallback;
import com.zenlenix.glidemodel.IconModel;
import com.zenlenix.ui.activity.BaseActivity;
import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.StableLinearLayoutManager;
import com.dranetix.av.lib.helper.AvScanHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.lorvaria.mediation.listener.NativeEventListener;
import org.lorvaria.mediation.openapi.INativeAd;
import org.lorvaria.mediation.openapi.NativeAdContainer;
import org.lorvaria.mediation.openapi.NativeViewBinder;

public class AntivirusRtpSafeActivity extends BaseActivity
        implements View.OnClickListener, FinishWatcher.Listener {

    /**
     * Filled from the "extra_list" extra; when null, onCreate finishes without inflating any
     * layout, and getScanCount and the adapter report zero rows.
     */
    private ArrayList<AvScanHelper.ScanItem> scanItems;

    /**
     * onResume posts what = 1 on every resume, and this routes it to handleRefresh; any other what
     * value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                handleRefresh();
            }
        }
    };

    /**
     * Created and started in initViews with this activity as its listener; onDestroy stops it,
     * clears the listener and drops the reference so no callback reaches a destroyed page.
     */
    private FinishWatcher scanHelper;

    /**
     * True from onResume until the next onPause.
     */
    private boolean resumed;

    private RecyclerView detailRecyclerView;

    private TextView titleView;

    private ImageView iconView;

    private View closeView;

    private RelativeLayout  adView;
    private FrameLayout  adChoiceView;
    private NativeAdContainer nativeAdContainer;
    private FrameLayout bannerContainer;

    /**
     * Read from the "extra_from" extra, with 1 when the extra is absent.
     */
    private int fromSource = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.logEvent("RealTimeProtection", "1070010109", "pv_show", "RealTimeProtectionPage", "", "", "", "", "", "");
        Intent intent = getIntent();
        if (intent != null) {
            scanItems = intent.getParcelableArrayListExtra("extra_list");
            fromSource = intent.getIntExtra("extra_from", 1);

            // The notification event is logged only when a statistic name is present; the type
            // string may still be null.
            String statisticsName =
                    getIntent().getStringExtra("key_statistic_constants_name");
            if (!TextUtils.isEmpty(statisticsName)) {
                String statisticsType =
                        getIntent().getStringExtra("key_statistic_constants_type");
                EventTracker.logNotification(statisticsName, "Notification", "Notification",
                        statisticsType);
            }

            // A non-empty notification key is passed to NotificationRecord.record.
            String notification_key = intent.getStringExtra("key_notification");
            if (!TextUtils.isEmpty(notification_key)) {
                NotificationRecord.record(notification_key);
            }
        }

        // Runs on every creation, whether or not a list arrived.
        NotificationManagers.cancel(getApplicationContext(), "key_rt_av_safe_check");
        if (scanItems != null) {
            setContentView(R.layout.activity_antivirus_rtp_safe);
            setStatusBarColor(getResources().getColor(R.color.color_main));
            initViews();
            // The load callback writes to adView and both ad containers, which initViews() finds.
            loadAd();
        } else {
            finish();
        }
    }

    /**
     * Requests a result native ad with id 317 and type "TYPE_RESULT_RTP". onAdFailed does nothing,
     * so the ad area keeps its layout visibility. On load, the callback shows adView, logs
     * "ad_show", binds the ad into the native or the banner container, and registers a listener
     * that logs impressions and clicks with the same four ad identifiers.
     */
    private void loadAd() {
        AdCache.getInstance().loadResultNativeAd(317, getApplicationContext(), "TYPE_RESULT_RTP",
                new NativeAdShowCallback() {
                    @Override
                    public void onAdFailed() {
                    }

                    @Override
                    public void onAdLoaded(INativeAd ad) {
                        // A null ad leaves the whole ad area untouched.
                        if (ad == null) {
                            return;
                        }
                        adView.setVisibility(View.VISIBLE);
                        String placementId = ad.getPlacementId();
                        String unitId = ad.getUnitId();
                        String sourceType = ad.getSourceType();
                        String source = ad.getSource();
                        reportAdEvent(304, "ad_show", placementId, unitId, sourceType, source);
                        NativeViewBinder nativeViewBinder = null;
                        // Native ads bind title, description, icon, media, call-to-action,
                        // ad-choice and dislike views inside nativeAdContainer. Any other ad goes
                        // into bannerContainer, and only one of the two containers is visible.
                        if (ad.isNative()) {
                            nativeAdContainer.setVisibility(View.VISIBLE);
                            bannerContainer.setVisibility(View.GONE);
                            nativeViewBinder = new NativeViewBinder.Builder(nativeAdContainer)
                                    .titleId(R.id.tv_native_ad_title)
                                    .textId(R.id.tv_native_ad_desc)
                                    .iconImageId(R.id.iv_native_icon)
                                    .mediaViewId(R.id.iv_native_image)
                                    .callToActionId(R.id.btn_native_creative)
                                    .adChoiceViewGroupId(R.id.ads_choice)
                                    .closeAdViewId(R.id.img_native_dislike).
                                            build();
                        } else {
                            nativeAdContainer.setVisibility(View.GONE);
                            bannerContainer.setVisibility(View.VISIBLE);
                            // Emptied first so views from an earlier banner do not stay under the
                            // new one.
                            bannerContainer.removeAllViews();
                            nativeViewBinder = new NativeViewBinder.Builder(bannerContainer)
                                    .adChoiceViewGroupId(R.id.banner_container)
                                    .build();
                        }
                        // Both branches build a binder, so prepare always receives the container
                        // matching the ad kind.
                        ad.prepare(nativeViewBinder);

                        // The events reuse the identifiers captured above, so impression and click
                        // rows match the "ad_show" row.
                        ad.setNativeEventListener(new NativeEventListener() {

                            @Override
                            public void onAdImpressed() {
                                reportAdEvent(304, "ad_impression", placementId, unitId, sourceType, source);
                            }

                            @Override
                            public void onAdClicked() {
                                reportAdEvent(304, "ad_click", placementId, unitId, sourceType, source);
                            }

                            @Override
                            public void onAdDismissed() {

                            }
                        });
                    }
                }, 0);
    }

    /**
     * FinishWatcher is started before the views are found; findViews must run before updateTitle
     * and setAdapter, because those use titleView and detailRecyclerView.
     */
    private void initViews() {
        scanHelper = new FinishWatcher(
                getApplicationContext()
        );
        scanHelper.setListener(this);
        scanHelper.start();
        findViews();
        updateTitle();
        detailRecyclerView.setAdapter(adapter);
        refreshList();
    }

    private void findViews() {
        detailRecyclerView = findViewById(
                R.id.rtp_safety_detail_recyclerview);
        titleView = findViewById(R.id.rtp_safety_detail_title);
        closeView = findViewById(R.id.rtp_safety_detail_close);
        closeView.setOnClickListener(this);
        // Auto-measure lets the list size itself to its rows.
        StableLinearLayoutManager layoutManager = new StableLinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        detailRecyclerView.setLayoutManager(layoutManager);
        adView =
                findViewById(R.id.ad_view);
        // The dislike icon's visibility comes from AdDislikeConfig; the null check skips this when
        // the id is not found in the layout.
        iconView =
                findViewById(R.id.img_native_dislike);
        adChoiceView =
                findViewById(R.id.ads_choice);
        nativeAdContainer =
                findViewById(R.id.native_ad_container);
        bannerContainer =
                findViewById(R.id.banner_container);
        if (iconView != null) {
            iconView.setVisibility(AdDislikeConfig.getDislikeVisibility());
        }
    }

    /**
     * Formats the title string with the item count as text using Locale.US; with three items, "3"
     * fills the string's placeholder.
     */
    private void updateTitle() {
        if (titleView != null) {
            String title = getString(R.string.string_rtp_safety_title);
            titleView.setText(String.format(
                    Locale.US,
                    title, String.valueOf(getScanCount())));
        }
    }

    /**
     * Makes the list rebind every row from the current scanItems.
     */
    private void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private synchronized void handleRefresh() {
    }

    private int getScanCount() {
        if (scanItems != null) {
            return scanItems.size();
        } else {
            return 0;
        }
    }

    /**
     * Type 0 treats target as a package name and starts its launch intent. Type 1 treats target as
     * a file path, wraps it in a content URI from the "<package>.fileprovider" authority and opens
     * it as an APK. Any other type does nothing, and any exception, such as one from resolving the
     * file URI, is dropped so the page stays open.
     */
    private void openScanItem(AvScanHelper.ScanItem item) {
        if (item == null) {
            return;
        }
        try {
            switch (item.scanType) {
                case 0: {
                    startActivity(getPackageManager()
                            .getLaunchIntentForPackage(item.target)
                    );
                    break;
                }
                case 1: {
                    Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(item.target));
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // The read grant lets the receiving installer read the content URI; NEW_TASK
                    // starts it in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    String mimeType = "application/vnd.android.package-archive";
                    intent.setDataAndType(uri, mimeType);
                    startActivity(intent);
                    break;
                }
            }
        } catch (Exception e) {
            //ignore
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (handler != null) {
            // Each resume posts one refresh message.
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check also covers the case where onCreate finished before initViews created the
        // watcher.
        if (scanHelper != null) {
            scanHelper.stop();
            scanHelper.setListener(null);
            scanHelper = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close view uses this activity as its click listener.
        if (v.getId() == R.id.rtp_safety_detail_close) {
            finish();
        }
    }

    /**
     * The activity is reused here, and the new intent's list replaces the old one. An intent
     * without the extra leaves scanItems null, giving a count of zero and an empty list.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            scanItems =
                    intent.getParcelableArrayListExtra("extra_list");
        }
        // A single item opens directly. In that case the title and list are still refreshed for the
        // new data.
        if (scanItems != null && scanItems.size() == 1) {
            updateTitle();
            refreshList();
            openScanItem(scanItems.get(0));
        } else {
            updateTitle();
            refreshList();
        }
    }

    /**
     * A row inflated from the detail item layout. Only the action button forwards its click to
     * clickListener, so a tap elsewhere on the row does nothing.
     */
    private static class ScanItemView extends LinearLayout implements View.OnClickListener {

        public ImageView iconView;

        public TextView titleView;

        public TextView actionButton;

        public void setClickListener(OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        private OnClickListener clickListener;

        public ScanItemView(Context context) {
            super(context);
            inflate(context, R.layout.layout_antivirus_safe_detail_item, this);
            iconView = findViewById(R.id.rtp_safety_detail_item_icon);
            titleView = findViewById(R.id.rtp_safety_detail_item_title);
            actionButton = findViewById(R.id.rtp_safety_detail_item_btn);
            actionButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }
    }

    /**
     * Keeps the last bound item so a button tap opens the item shown in that row.
     */
    private class ScanItemViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private ScanItemView itemView;

        private AvScanHelper.ScanItem item;

        public ScanItemViewHolder(View view) {
            super(view);
            itemView = (ScanItemView) view;
            itemView.setClickListener(this);
        }

        /**
         * Skips a null item or an empty target, in which case a recycled row keeps what an earlier
         * bind set. The icon loads from an IconModel of the target with disk caching off. The
         * title is the app name for type 0, or the text after the last '/' for type 1:
         * "/sdcard/a/b.apk" gives "b.apk", and a path with no slash gives lastIndexOf -1 + 1 = 0,
         * so the whole string. Other types set a null title.
         */
        public void bind(AvScanHelper.ScanItem item) {
            this.item = item;
            if (item != null && !TextUtils.isEmpty(item.target)) {
                //图标
                ImageLoader.with(
                        getApplicationContext())
                        .from(IconModel.class)
                        .load(new IconModel(item.target))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(itemView.iconView);
                //标题
                String title = null;
                switch (item.scanType) {
                    case 0: {
                        title = AppUtils.getAppName(
                                getApplicationContext(),
                                item.target);
                        break;
                    }
                    case 1: {
                        title = item.target.substring(
                                item.target.lastIndexOf("/") + 1
                        );
                        break;
                    }
                }
                itemView.titleView.setText(title);
            }
        }

        @Override
        public void onClick(View view) {
            openScanItem(item);
        }
    }

    /**
     * Each holder gets a new ScanItemView, and positions outside scanItems are left unbound.
     */
    private RecyclerView.Adapter adapter = new RecyclerView.Adapter() {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ScanItemViewHolder viewHolder =
                    new ScanItemViewHolder(
                            new ScanItemView(parent.getContext()));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder == null) {
                return;
            }
            if (!(holder instanceof ScanItemViewHolder)) {
                return;
            }
            if (scanItems != null && position >= 0 && position < scanItems.size()) {
                AvScanHelper.ScanItem scanItem = scanItems.get(position);
                ((ScanItemViewHolder) holder).bind(scanItem);
            }
        }

        @Override
        public int getItemCount() {
            if (scanItems != null) {
                return scanItems.size();
            } else {
                return 0;
            }
        }
    };

    /**
     * FinishWatcher calls this to close the page.
     */
    @Override
    public void finishActivity() {
        finish();
    }

    /**
     * Logs under "RealTimeProtection" with the placement id as the event id and the action name,
     * plus the source, source type and unit id; the code argument is not passed on.
     */
    private void reportAdEvent(int code, String action, String placementId, String unitId, String sourceType, String source) {
        EventTracker.logEvent("RealTimeProtection", placementId, action, "RealTimeProtectionPage",
                source, "native", sourceType, "", unitId, "");
    }

    @Override
    public void onCancel() {

    }
}
