/*
 * Builds the grid of tool shortcuts on the advanced-features tab, routes a tap on each numeric
 * function id to its screen or action, and mixes two kinds of ad into that grid.
 * onCreateContentView builds the adapter from a filtered id list, asks the ad cache for a native
 * ad and prepares the signed query that the id 115 tile uses later. The visibility callbacks load,
 * show, release and track ads and refresh the CPU temperature tile. An EventBus subscription is
 * registered in initViews and dropped in onDestroy; it rebinds the notification tile after that
 * tile is opened. Many tiles store a red-dot preference and rebind their own cell when tapped.
 */
package clov;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ads.lib.loader.NativeAdShowCallback;
import com.ads.view.AdCache;
import com.zenlenix.ui.quickadapter.BaseQuickAdapter;
import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.StableGridLayoutManager;
import com.valdeza.activity.SavePowerActivity;
import com.dranetix.av.lib.helper.AvDbUpdater;
import com.dranetix.av.ui.activity.AntivirusFullScanActivity;
import com.miletix.filesgo.ui.appclean.WeChatVoiceHomeActivity;
import com.miletix.filesgo.ui.boost.NotificationBoostActivity;
import com.miletix.filesgo.ui.cleaner.appmanager.AppManagerActivity;
import com.miletix.filesgo.ui.lock_wallpaper.LockSelectWallpaperActivity;
import com.miletix.filesgo.ui.main.MainActivity;
import com.miletix.filesgo.ui.setting.SettingActivity;
import com.miletix.filesgo.ui.ui.CpuScanActivity;
import com.miletix.filesgo.ui.ui.TuiAActivity;
import com.syvidor.applock.activity.AppLockPasswordActivity;
import com.rubbish.scanner.base.RubbishCleanScanActivity;
import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.renbetor.studio.cleaner.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.lorvaria.mediation.openapi.INativeAd;
import org.obvabex.device.DeviceIdentifier;
import org.json.JSONObject;

public class FunctionFragment extends BaseFragment implements View.OnClickListener, NativeAdShowCallback, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.SpanSizeLookup {
    private View rootView;
    private RecyclerView recyclerView;
    /**
     * Gates every debug log in this class; while it is false, nothing is logged.
     */
    private boolean debugMode = false;
    private FunctionAdapter adapter;
    /**
     * Last overheat state seen by updateTemperatureItem, so the event is posted only when the
     * state flips, not on every refresh.
     */
    private boolean overheated = false;
    /**
     * Default order of the function ids in the grid. buildItemList copies it and drops ids that
     * configuration or installed packages switch off, and onItemClick dispatches on these same
     * values.
     */
    private Integer[] funcIds = {
            4,
            1,
            101,
            102,
            103,
            104,
            105,
            116,
            119,
            2,
            106,
            107,
            108,
            109,
            110,
            111,
            114,
            115,
    };
    /**
     * Cached once found in updateTemperatureItem. It stays null if the locator returns none, so
     * the lookup is retried on the next refresh.
     */
    private CpuTempService tempReader;

    public static FunctionFragment newInstance() {
        return new FunctionFragment();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter is created in initViews before the drawer ad is requested, so a loaded ad
        // has somewhere to go. buildSignedQuery then fills imei and signedQuery, which openTuiA
        // reads later.
        rootView = inflater.inflate(R.layout.fragment_func_new, container, false);
        initViews(rootView);
        loadDrawerAd();

        buildSignedQuery();
        return rootView;
    }

    private void loadDrawerAd() {
        // Requests a native ad for placement 318 under the "Drawer" label, with this fragment as
        // the callback. The result arrives in onAdLoaded or onAdFailed.
        AdCache.getInstance().loadResultNativeAd(318, getContext(), "Drawer", this, 30);
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // On every show, the interstitial is offered first. VIP users then get the native ad
        // cleared, while other users get the non-standard ad request. The page view is tracked
        // only when index 2 is enabled and showAds has created a manager.
        AdOverlayManager.getInstance().showInterstitialIfReady(getActivity(), 1);
        if (!VipManager.getInstance().hasRight()) {
            showAds();
        } else if (adapter != null) {
            adapter.setNativeAd((INativeAd) null);
        }

        if(AdPrefs.getInstance(getContext()).isIndexEnabled(2)){
            if(adManager != null){
                adManager.getTracker().pv().send();
            }
        }
    }

    private void showAds() {
        // Returns without loading when the switch at index 2 is off or no install prompt text is
        // configured. In that case adManager keeps whatever an earlier call set.
        if (!AdPrefs.getInstance(getContext()).isIndexEnabled(2)) {
            if (debugMode)
                Log.d("FuncFragment", "showAds: non standard ads enable is closed");
            return;
        }
        if (TextUtils.isEmpty(AdPrefs.getInstance(getContext()).getInstallPromptText())) {
            if (debugMode)
                Log.d("FuncFragment", "showAds: positionID is empty");
            return;
        }
        // A new manager is made on each call, so the tracker used on page leave belongs to the
        // latest request.
        adManager = new NonStandardFuncItem();
        // Both failure reports are ignored here.
        AdLoader request = new AdLoader(getContext(), adManager, new AdFailureReporter() {
            @Override
            public void reportFailure(String zoneId, String unitId, String placementId, String sourceId, String stepId, String adsType, boolean needShowMessage) {

            }

            @Override
            public void reportLastFailure(String zoneId, String adsType, boolean needShowMessage) {
            }
        });
        request.loadWithCallback(0, 0, new AdLoadCallback() {
            @Override
            public void onLoaded(NativeAd adItem, boolean fromCache) {
                // The ad is kept even when the adapter is missing, so onFragmentInvisible can
                // still release it. adShown is set only once the card reaches the adapter, and its
                // value is reported on leave.
                nativeAd = adItem;
                if (adapter == null) {
                    return;
                }
                adapter.setCardHelper(adItem);
                adShown = true;
            }

            @Override
            public void onError(String errMsg) {

            }
        });
    }

    @Override
    protected void onFragmentInvisible() {
        super.onFragmentInvisible();
        // Leaving the page frees the loaded ad, removes its card, and reports page leave with
        // whether the card was shown. adShown is then reset for the next visit.
        if (nativeAd != null) {
            nativeAd.release();
        }
        if (adapter != null) {
            adapter.removeCardEntry();
        }

        if(AdPrefs.getInstance(getContext()).isIndexEnabled(2)){
            if(adManager != null){
                adManager.getTracker().pvLeave(adShown, null).send();
            }
        }
        adShown = false;
    }

    private void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.rv_func);
        // Four columns; getSpanSize lets some view types take the whole row.
        GridLayoutManager manager = new StableGridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(manager);
        // getConfigInt reads the first comma-separated entry of the red-dot config and falls back
        // to 0.
        adapter = new FunctionAdapter(buildItemList(), getConfigInt(getContext(), 0, 0));
        adapter.setSpanSizeLookup(this);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // The footer shows the number of days since install, formatted through the
        // app_install_date string.
        View footView = getLayoutInflater().inflate(R.layout.func_foot_view, null, false);
        ((TextView) footView.findViewById(R.id.tv_app_install_date)).setText(getString(R.string.app_install_date, InstallTimeUtils.getInstallDays(AppContextHolder2.getContext())));
        adapter.addFooterView(footView);

        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        rootView.findViewById(R.id.iv_right).setOnClickListener(this);

        // Registration is skipped when this fragment is already registered, so building the view
        // again does not register it twice; onDestroy unregisters it.
        if (getActivity() != null && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_right) {
            // Clears the static tip flag before leaving for Settings.
            MainActivity.sTipCheckEnabled = false;
            Intent i = new Intent(getActivity(), SettingActivity.class);
            startActivity(i);
            EventTracker.logClick("AdvancedFeatures", "Settings", null);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (getActivity() == null) {
            return;
        }

        // The adapter data holds the Integer function ids, so the tapped position gives the id to
        // dispatch on.
        int func = (int) this.adapter.getData().get(position);
        Intent intent = null;
        // Cases that build an intent leave launching to the block after the switch. Cases that
        // launch through a helper or startActivityForResult leave intent null. Red-dot tiles store
        // their sp_key_fun_..._red_dot preference as true and rebind their own cell.
        switch (func) {
            case 102:
                PrefsHelper2.putBoolean(getActivity(), "sp_key_fun_memory_red_dot", true);
                intent = new Intent(getActivity(), NotificationBoostActivity.class);
                EventTracker.logClick(null, "toolsRAM", "page");
                this.adapter.notifyItemChanged(this.adapter.getData().indexOf(102));
                break;

            case 101:
                EventTracker.logClick("AdvancedFeatures", "Cpu Cooler", null);
                intent = new Intent(getActivity(), CpuScanActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("key_statistic_constants_from_source", "HomePage");
                // The CPU scan screen gets -1 as its temperature and 1 as its source.
                intent.putExtra("temp", -1f);
                intent.putExtra("from", 1);
                EventTracker.logClick(null, "toolsCPU", "page");
                break;

            case 106:
                PrefsHelper2.putBoolean(getActivity(), "sp_key_fun_app_red_dot", true);
                AppLockPasswordActivity.start(getActivity());
                EventTracker.logClick("AdvancedFeatures", "applock_open", null);
                this.adapter.notifyItemChanged(this.adapter.getData().indexOf(106));
                break;

            case 104:
                PrefsHelper2.putBoolean(getActivity(), "sp_key_fun_rublish_red_dot", true);
                EventTracker.logClick("AdvancedFeatures", "Junk Files", null);
                intent = new Intent(getActivity(), RubbishCleanScanActivity.class);
                intent.putExtra("key_statistic_constants_from_source", "AdvancedFeatures");
                this.adapter.notifyItemChanged(this.adapter.getData().indexOf(104));
                break;

            case 110:
                PrefsHelper2.putBoolean(getActivity(), "sp_key_fun_reset_red_dot", true);
                EventTracker.logClick("AdvancedFeatures", "APP Manager", null);
                intent = new Intent(getActivity(), AppManagerActivity.class);
                // Cases 110, 107 and 108 open the same app manager screen and differ only in
                // key_intent_from_code: 101, 100 and 102.
                intent.putExtra("key_intent_from_code", 101);
                this.adapter.notifyItemChanged(this.adapter.getData().indexOf(110));
                break;

            case 107:
                PrefsHelper2.putBoolean(getActivity(), "sp_key_fun_uninstall_red_dot", true);
                EventTracker.logClick("AdvancedFeatures", "APP Manager", null);
                intent = new Intent(getActivity(), AppManagerActivity.class);
                intent.putExtra("key_intent_from_code", 100);
                this.adapter.notifyItemChanged(this.adapter.getData().indexOf(107));
                break;

            case 108:
                PrefsHelper2.putBoolean(getActivity(), "sp_key_fun_fiction_red_dot", true);
                EventTracker.logClick("AdvancedFeatures", "APP Manager", null);
                intent = new Intent(getActivity(), AppManagerActivity.class);
                intent.putExtra("key_intent_from_code", 102);
                this.adapter.notifyItemChanged(this.adapter.getData().indexOf(108));
                break;

            case 105:
                PrefsHelper2.putBoolean(getActivity(), "sp_key_fun_scan_red_dot", true);
                EventTracker.logClick("AdvancedFeatures", "Full Scan", null);
                EventTracker.logAdEvent(
                        "Menu",
                        "Full Scan",
                        "FullScan",
                        "3020004",
                        AdCache.getAdUnitId(getActivity(), 315),
                        "PV",
                        ""
                );
                Intent fullIntent = new Intent(getActivity(), AntivirusFullScanActivity.class);
                fullIntent.putExtra("AD_FROM_SOURCE", "Menu");
                // Started through the host activity with request code 32, so the result goes to
                // that activity. The case returns because the intent block below is not needed.
                getActivity().startActivityForResult(fullIntent, 32);
                this.adapter.notifyItemChanged(this.adapter.getData().indexOf(105));
                return;

            case 109:
                PrefsHelper2.putBoolean(getActivity(), "sp_key_fun_virus_red_dot", true);
                AvDbUpdater updater = new AvDbUpdater(getActivity());
                updater.setPageName("Menu");
                // The database update request is tagged with the page name "Menu".
                updater.requestDbUpdate();
                EventTracker.logClick("AdvancedFeatures", "Virus Definition Update", null);
                this.adapter.notifyItemChanged(this.adapter.getData().indexOf(109));
                break;

            case 116:
                PrefsHelper2.putBoolean(getActivity(), "sp_key_fun_battery_red_dot", true);
                // Marks the power saver as used the first time it is opened from here.
                if (!SavePowerActivity.isBatteryActUsed(getActivity())) {
                    SavePowerActivity.setBatteryActUsed(getActivity(), true);
                }
                EventTracker.logClick("AdvancedFeatures", "Power Saver", null);
                SavePowerActivity.launch(getActivity(), "HomePage");
                this.adapter.notifyItemChanged(this.adapter.getData().indexOf(116));
                break;

            case 103:
                // Sets the static flag before launching. The posted event comes back to
                // onNotificationNewGone, which rebinds tile 103.
                MainActivity.sNotificationTipShowing = true;
                ConnectivityHelper.launch(getActivity());
                EventBus.getDefault().post(new NotificationNewGoneEvent());
                EventTracker.logClick("AdvancedFeatures", "Notification Cleaner", null);
                PrefsHelper2.putBoolean(getContext(), "first_enter_nc_func", true);
                break;

            case 111:
                EventTracker.logClick("Advanced_Features", "expert_download", null);
                EventTracker.logCardEvent("card", "", "nametest","AdvancedFeatures");
                // If the package is installed, its launch intent is started. Otherwise a download
                // started by an earlier tap is cancelled before a new one is queued, and its id is
                // kept in downloadId. Errors are swallowed.
                if (PackageUtils2.isInstalled(AppContextHolder2.getContext(), "com.apus.security")) {
                    getActivity().startActivity(getActivity().getPackageManager().getLaunchIntentForPackage("com.apus.security"));
                } else {
                    try {
                        if (downloadId != 0) {
                            DownloadHelper.cancel(AppContextHolder2.getContext(), downloadId);
                        }
                        downloadId = DownloadHelper.download(AppContextHolder2.getContext(), "https://static-apk.example/security/661017.apk");
                        Toast.makeText(AppContextHolder2.getContext(), "正在下载雨燕安全大师", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                }
                break;

            case 112:
                this.adapter.notifyItemChanged(this.adapter.getData().indexOf(112));
                break;

            case 113:
                PrefsHelper2.putBoolean(getActivity(), "sp_key_fun_update_red_dot", true);
                EventTracker.logClick("AdvancedFeatures", "Update", null);
                UpdateChecker.checkUpdate(getActivity());
                this.adapter.notifyItemChanged(this.adapter.getData().indexOf(113));
                break;
            case 114:
                EventTracker.logClick("Advanced Features", "free_novel", null);
                PrefsHelper2.putBoolean(getActivity(), "sp_key_fun_fiction_red_dot", true);
                // The URL comes from NovelUrlProvider. The view intent gets the NEW_TASK and
                // SINGLE_TOP flags and is launched by the final block.
                Uri uri = Uri.parse(NovelUrlProvider.Companion.getUrl(AppContextHolder2.getContext()));
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);

                this.adapter.notifyItemChanged(this.adapter.getData().indexOf(114));
                break;
            case 118:
                startActivity(new Intent(getContext(), LockSelectWallpaperActivity.class));
                EventTracker.logClick("advanced features", "phone_wallpaper", "");
                break;

            case 115:
                // openTuiA builds its URL from imei and signedQuery, so its query depends on what
                // buildSignedQuery managed to fill in onCreateContentView.
                openTuiA();
                PrefsHelper2.putBoolean(getActivity(), "sp_key_fun_activity_red_dot", true);
                this.adapter.notifyItemChanged(this.adapter.getData().indexOf(115));
                break;

            case 4:
                EventTracker.logClick("", "WechatBannerClick", "");
                openWeChatVoice();
                break;

            default:
                break;
        }
        // Any failure to start the intent, such as no handler for the view action, is swallowed.
        if (null != intent) {
            try {
                startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onAdLoaded(INativeAd adItem) {
        // Native ads from the ad cache go into the adapter only once it exists.
        if (adapter == null) {
            return;
        }
        adapter.setNativeAd(adItem);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (this.adapter == null)
            return;
        // The id is read from the adapter passed in. Type 301 is the native ad cell, and its
        // dislike button clears the ad from the grid.
        int type = (int) adapter.getData().get(position);

        if (type == 301) {
            if (view.getId() == R.id.img_native_dislike) {
                this.adapter.setNativeAd(null);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A show or leave page view is logged on every visibility change. On show, the tab display
        // is also logged and the CPU tile is refreshed.
        EventTracker.logPageView(
                "functionpage",
                "1070010085",
                isVisibleToUser ? "pv_show" : "pv_leave",
                "MenuPage",
                "",
                "",
                "",
                "",
                "914570272",
                ""
        );
        if (isVisibleToUser) {
            if (debugMode)
                Log.d("FuncFragment", ": setUserVisibleHint");
            EventTracker.logShow("Advanced Features", "Tab", "HomePage");
            updateTemperatureItem();
        }
    }

    private void updateTemperatureItem() {
        // Any exception stops the refresh, including a formatted value that does not parse as an
        // integer once the ℃ sign is stripped. The tile is then not updated that time.
        try {
            if (tempReader == null) {
                tempReader = CpuTempServiceLocator.getCpuTempService(AppContextHolder2.getContext());
            }
            if (tempReader == null)
                return;

            float temperature = tempReader.getTemperature();
            // Readings of zero or below skip the overheat check but are still passed to the
            // adapter.
            if (temperature > 0f) {
                // Example: if the formatter returns "38℃", tmp is 38, which is above 35, so
                // overheated becomes true and, if it was false, one PermissionResultEvent(-1) is
                // posted. A later "34℃" flips it back and posts again.
                int tmp = Integer.valueOf(TemperatureFormatter.formatIntegerWithUnit(AppContextHolder2.getContext(), temperature, 1).replace("℃", "")).intValue();
                boolean overheatedNew = tmp > 35;
                if (overheatedNew != overheated) {
                    overheated = overheatedNew;
                    EventBus.getDefault().post(new PermissionResultEvent(-1));
                }
            }
            adapter.setCpuTemperature(temperature);
            adapter.notifyItemChanged(adapter.getData().indexOf(101));
        } catch (Exception e) {
        }
    }

    /**
     * Receives the event posted by case 103 and rebinds that tile.
     */
    @Subscribe
    public void onNotificationNewGone(NotificationNewGoneEvent event) {
        adapter.notifyItemChanged(adapter.getData().indexOf(103));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only while still attached, matching the conditional register in initViews.
        if (getActivity() != null) {
            EventBus.getDefault().unregister(this);
        }
    }

    private List<Integer> buildItemList() {
        // Copied into an ArrayList because the Arrays.asList view is fixed-size and cannot remove.
        List<Integer> list = new ArrayList<>(Arrays.asList(funcIds));
        AdConfigReader.getInt(AppContextHolder2.getContext(), "recommend_fiction.prop", "f.e", 1);
        int gameConfig = AdFrequencyConfig.getInt(AppContextHolder2.getContext(), "main_games_config.prop", "func_fragment_games_state", 1);
        // 112 is not in the default list, so remove by value
        if (gameConfig != 1)
            list.remove(Integer.valueOf(112));
        // From here on, ids are removed by index through indexOf, so each one must be present in
        // funcIds. Each card switch defaults to 0, which removes its tile. With defaults and
        // WeChat absent, the 18 ids drop to 14 (111, 114, 115 and 4 removed), or 13 if the app
        // manager switch also drops 107.
        int securityCardActive = AdFrequencyConfig.getInt(AppContextHolder2.getContext(), "advance_feature_card.prop", "privacy_security", 0);
        if (securityCardActive == 0)
            list.remove(list.indexOf(111));
        int freeNovelCardActive = AdFrequencyConfig.getInt(AppContextHolder2.getContext(), "advance_feature_card.prop", "free_novel", 0);
        if (freeNovelCardActive == 0)
            list.remove(list.indexOf(114));
        int tuiA = AdFrequencyConfig.getInt(AppContextHolder2.getContext(), "advance_feature_card.prop", "tui_a", 0);
        if (tuiA == 0)
            list.remove(list.indexOf(115));
        if (AppManagerSwitch.isDisabled()) {
            list.remove(list.indexOf(107));
        }
        boolean wechat = PackageUtils2.isInstalled(AppContextHolder2.getContext(), "com.tencent.mm");
        if (!wechat) {
            list.remove(list.indexOf(4));
        } else {
            // Logged only when the banner tile stays in the list.
            EventTracker.logShow("WechatBannerShow", "", "");
        }
        return list;
    }

    private NativeAd nativeAd;
    private NonStandardFuncItem adManager;
    /**
     * Id of the last download queued by case 111. 0 means none, so nothing is cancelled on the
     * first tap.
     */
    private long downloadId = 0;

    @Override
    public void onAdFailed() {

    }

    @Override
    public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
        if (adapter == null) {
            return 0;
        }
        int type = adapter.getItemViewType(position);
        if (type != 0 && type != 3 && type != 5) {
            return 1;
        }
        return 4;
    }

    /**
     * Returns the integer at index position of the comma-separated value
     * advanced_features_red_dot_show. Example: the value "1,0,2" with position 2 gives 2. A
     * missing value, an empty entry, an index past the end or a non-number gives defaultValue.
     */
    public static int getConfigInt(Context context, int position, int defaultValue) {
        int result = defaultValue;

        String temp = AdConfigReader.getString(context, "func_notification_red_point.prop", "advanced_features_red_dot_show", null);

        if (!TextUtils.isEmpty(temp)) {
            try {
                String[] values = temp.split(",");
                String s = values[position];
                if (!TextUtils.isEmpty(s)) {
                    result = Integer.parseInt(s);
                }
            } catch (Exception e) {
                //ignore
            }
        }
        return result;
    }

    /**
     * First device id. It is also sent as device_id and deviceId by openTuiA.
     */
    private String imei;
    /**
     * Query tail carrying md, nonce, timestamp, signature and deviceId. It stays null when
     * buildSignedQuery returns early, and openTuiA then appends nothing.
     */
    private String signedQuery;

    // Builds the signed query string appended to the TuiA activity URL
    private void buildSignedQuery() {
        // Returns with imei and signedQuery unchanged when no usable first device id is found.
        List<String> ids = DeviceIdentifier.getDeviceIds(getActivity());
        if (ids == null || ids.isEmpty() || TextUtils.isEmpty(ids.get(0)))
            return;
        imei = ids.get(0);

        Map<String, String> map = new HashMap();
        map.put("imei", imei);
        map.put("api_version", API_VERSION);
        map.put("os", "Android");
        // The payload is JSON holding imei, api_version and os, compressed and Base64-encoded into
        // md.
        JSONObject json = new JSONObject(map);
        String md = StringCodec.compressToBase64(json.toString());
        if (debugMode)
            Log.d("FuncFragment", "initTuiAData: " + md);
        if (TextUtils.isEmpty(md))
            return;
        String appSecret = "YOUR_TUIA_APP_SECRET";

        long timestamp = System.currentTimeMillis();
        // A six-digit random nonce from 100000 to 999999.
        long nonce = (long) ((Math.random() * 9 + 1) * 100000);

        // The signature is the SHA-1 hex of this key=value string, with keys in alphabetical order
        // and the raw md before URL encoding. The secret itself is not put into the query.
        String sig = "appSecret=" + appSecret
                + "&md=" + md
                + "&nonce=" + nonce
                + "&timestamp=" + timestamp;

        String signature = null;
        try {
            signature = StringCodec.sha1Hex(sig);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return;
        }

        try {
            // md is URL-encoded in GBK only after signing. If encoding fails, the unencoded md is
            // used.
            md = URLEncoder.encode(md, "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        signedQuery = "&md=" + md + "&nonce=" + nonce + "&timestamp=" + timestamp
                + "&signature=" + signature + "&deviceId=" + imei;
    }

    /**
     * Sent as api_version inside the md payload.
     */
    private final static String API_VERSION = "1.0.0";

    private void openTuiA() {
        if (debugMode)
            Log.d("FuncFragment", "TuiA  onClick: ");
        // The ad name from config, "TuIA" by default, is logged and passed to the activity as
        // ad_type.
        String adName = AdFrequencyConfig.getString(getActivity(), "tui_a_url_config.prop", "ad_dot_name", "TuIA");
        EventTracker.logPageClick("HomePage", adName, "", "", "");
        String DEFAULT_ROOT_URL = "https://engine.lvehaisen.com/index/activity";
        String rootUrl = AdFrequencyConfig.getString(getActivity(), "tui_a_url_config.prop", "tui_a_ad_root_url", DEFAULT_ROOT_URL);
        // An empty configured root falls back to the default.
        if (TextUtils.isEmpty(rootUrl))
            rootUrl = DEFAULT_ROOT_URL;

        String appKey = "YOUR_TUIA_APP_KEY";
        String adSlotId = "YOUR_ADSLOT_ID";
        // device_id is empty when no imei was found, and signedQuery is appended only if it was
        // built.
        String querystring = rootUrl + "?appKey=" + appKey + "&adslotId=" + adSlotId + "&device_id="
                + (imei == null ? "" : imei) + (signedQuery == null ? "" : signedQuery);

        Intent intent = new Intent(getActivity(), TuiAActivity.class);
        intent.putExtra("TUI_A_AD_URL", querystring);
        intent.putExtra("ad_type", adName);
        intent.putExtra("money_cat_location", false);
        startActivity(intent);
    }

    /**
     * Set when the non-standard card reaches the adapter, then reported and reset on page leave.
     */
    private boolean adShown = false;

    /**
     * Collects the voice items of the last WeChat scan and opens the WeChat voice page.
     */
    public void openWeChatVoice() {
        // With no stored notify result, clears lastScanResult and opens the voice page with
        // nothing prefilled.
        if (HomeFragment.lastNotifyResult == null) {

            HomeFragment.lastScanResult = null;
            Intent i = new Intent(getContext(), WeChatVoiceHomeActivity.class);
            startActivity(i);
        } else {
            FileListItem tmpVoice = new FileListItem();
            tmpVoice.children = new ArrayList<>();
            // Each item's category is set in place on the shared result, based on its type: 1
            // gives 1, 137 gives 4, 2 gives 2, 136 gives 5, and anything else gives 11.
            for (FileListItem item : HomeFragment.lastNotifyResult.items) {
                if (item.type == 1) {
                    item.category = 1;
                } else if (item.type == 137) {
                    item.category = 4;
                } else if (item.type == 2) {
                    item.category = 2;
                } else if (item.type == 136) {
                    item.category = 5;
                } else {
                    item.category = 11;
                }

                // Items are merged only for the WeChat result tag and only when they have a size.
                if (item.size > 0 && HomeFragment.lastNotifyResult.tag == FileRecordManager.WECHAT) {

                    // The chained tests pass only for type 144. Each such item adds its size and
                    // children to tmpVoice. Example: two voice items of sizes 100 and 250 give a
                    // size of 350 and both child lists joined.
                    if (item.type != 131 &&
                            item.type != 142 &&
                            item.type != 141 &&
                            item.type != 145 &&
                            item.type != 146 &&
                            item.type != 138 &&
                            item.type != 140 &&
                            item.type != 139 &&
                            item.type == 144) {
                        tmpVoice.type = 144;
                        tmpVoice.size = tmpVoice.size + item.size;
                        tmpVoice.category = 7;
                        if (tmpVoice.children == null) {
                            if (debugMode)
                                Log.d("FuncFragment", "initData: tmpVoice.subItems");
                            tmpVoice.children = new ArrayList<>();
                        }
                        tmpVoice.children.addAll(item.children);
                    }
                }
            }
            // The merged voice group is published as HomeFragment.lastScanResult for the voice
            // page to read. Its tag is 144 when at least one item was merged.
            FileRecordManager.ScanResult result = new FileRecordManager.ScanResult();
            result.tag = tmpVoice.type;
            result.totalSize = tmpVoice.size;
            result.items = tmpVoice.children;
            HomeFragment.lastScanResult = result;

            Intent i = new Intent(getContext(), WeChatVoiceHomeActivity.class);
            startActivity(i);

            // Logged only on this branch.
            EventTracker.logClick("AdvancedFeatures", "WeChatVoice", null);
        }
    }
}
