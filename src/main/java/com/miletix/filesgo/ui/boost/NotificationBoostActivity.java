/*
 * Runs a memory boost opened from a notification and then hands its outcome to a result screen.
 * onCreate builds a MemoryBoostHelper whose callbacks store the freed RAM, the process count and
 * the process lists in fields, compute a title and summary through refreshResultTexts, and show
 * them on the MemoryBoostView. When the view's animation ends, or onMemoryChanged reports -1,
 * openResultPage sends the texts and lists to ResultCommonTransitionActivity and finishes. Ads are
 * loaded before the boost starts, and a back press marks a cached interstitial for onDestroy to
 * show. The static lastResultTitle is cleared in each onCreate and holds the last computed title.
 */
package com.miletix.filesgo.ui.boost;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import clov.AdViewFactory;
import clov.AppLockManager;
import clov.BoostStatus;
import clov.EventTracker;
import clov.HomeNavigator;
import clov.InterstitialAdManager;
import com.zenlenix.utils.MemoryUtils;
import clov.NotificationManagers;
import clov.NotificationRecord;
import clov.PrefsHelper2;
import clov.TemperatureEvent;

import com.ads.view.AdCache;
import com.zenlenix.ui.activity.BaseActivity;
import com.miletix.filesgo.taskmanager.processclear.ProcessRunningInfo;
import com.miletix.filesgo.ui.boost.widget.BoostViewHelper;
import com.miletix.filesgo.ui.boost.widget.MemoryBoostView;
import com.miletix.filesgo.ui.result.ResultCommonTransitionActivity;
import com.miletix.filesgo.ui.ui.BoostStatistics;
import com.miletix.filesgo.ui.ui.MemoryBoostHelper;
import com.renbetor.studio.cleaner.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.lorvaria.mediation.openapi.IInterstitialAd;
import org.lorvaria.mediation.openapi.InterViewBinder;

public class NotificationBoostActivity extends BaseActivity implements View.OnClickListener {
    public static String lastResultTitle = "";
    private boolean needExitAd;
    private MemoryBoostView boostView;
    /**
     * Holds two entries, the title and the summary, filled by refreshResultTexts before showResult
     * or openResultPage reads them.
     */
    private String[] resultTexts;
    private MemoryBoostHelper boostHelper;
    private long lastFreedRam;
    private boolean fromInnerPage;
    private Context context = null;
    private long totalMemory;
    private long freedRam = 0;
    private long availableMemory;
    private int processCount = 0;
    private ArrayList<ProcessRunningInfo> runningProcesses = null;
    private ArrayList<String> processNames;
    private String sourceName = "Desktop";
    private float previousRatio = -1;
    private float previousRatio2 = -1;
    /**
     * Nothing sets this back to false, so once the percentage texts are chosen they stay chosen
     * for this activity.
     */
    private boolean useNewApiPath = false;
    private float usedPercent = 0;
    /**
     * Caches the computed percentage; once positive, computeFreedPercent returns it unchanged on
     * every later call.
     */
    private float targetPercent = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(getResources().getColor(R.color.color_main));
        setContentView(R.layout.boost_from_notification);
        lastResultTitle = "";
        context = getApplicationContext();
        // Opened over the app's own screens, back returns there instead of opening home.
        fromInnerPage = !isTaskRoot();

        if (getIntent() != null) {
            // getStringExtra returns null when the extra is missing; the "Desktop" default is then
            // kept.
            String source = getIntent().getStringExtra("key_statistic_constants_from_source");
            if (source != null) {
                sourceName = source;
            }
        }


        boostView = findViewById(R.id.rl_boost);
        // Total and available memory are sampled once before the boost starts, and
        // computeFreedPercent works from these values.
        totalMemory = MemoryUtils.getTotalMemory();

        availableMemory = MemoryUtils.getAvailableMemory();
        AppLockManager.getInstance().addActivity(this);
        boostView.setBoostViewCallback(new BoostViewHelper.Callback() {
            @Override
            public void onBoostFinished() {
                openResultPage(freedRam, processCount, runningProcesses, processNames);
            }

            @Override
            public void onExit() {
                finish();
            }
        });
        boostHelper = new MemoryBoostHelper(getApplicationContext(), "notification", new MemoryBoostHelper.Callback() {
            @Override
            public void onProcessListLoaded(List<ProcessRunningInfo> list) {
            }

            @Override
            public void onBoostComplete(long freeRam, int processCount, List<ProcessRunningInfo> runningProcessList) {
                // The results are kept in fields because the boost view's finish callback opens
                // the result page later and reads them from there.
                NotificationBoostActivity.this.freedRam = freeRam;
                NotificationBoostActivity.this.processCount = processCount;

                // The list is copied into an ArrayList, which putParcelableArrayListExtra
                // requires; if the callback gives null, the field stays null and openResultPage
                // skips that extra.
                if (runningProcessList != null) {
                    runningProcesses = new ArrayList<>();
                    runningProcesses.addAll(runningProcessList);
                }

                boostView.setDatas(runningProcesses);

                // The texts must exist before showResult reads indices 0 and 1.
                refreshResultTexts();

                boostView.showResult(resultTexts[0], resultTexts[1]);

                BoostStatistics.markBoosted(getApplicationContext());


            }

            @Override
            public void onMemoryChanged(long addJunkMemory) {
                // Only -1 builds the texts and opens the result page at once; every other value is
                // ignored.
                if (addJunkMemory == -1) {
                    refreshResultTexts();
                    openResultPage(freedRam, processCount, runningProcesses, processNames);
                }

            }

            @Override
            public void onNonStoppedList(List<String> nonStoppedList) {
                if (nonStoppedList != null) {
                    // Copied into an ArrayList for putStringArrayListExtra.
                    processNames = new ArrayList<>();
                    processNames.addAll(nonStoppedList);
                }
            }

        });

        // The ids 307 and 704 loaded here come back as RESULT_TYPE and AD_INTERACTION_TYPE in
        // openResultPage and as the key for taking the interstitial in onDestroy.
        showAds();
        boostHelper.startBoost(false);

        EventTracker.logEvent("Notify Memory Boost", "Activity", "Menu");

        NotificationManagers.markFeatureUsed(getApplicationContext(), "key_rt_mem_speed");
        String notificationID = getIntent().getStringExtra("key_notification");
        // The notification is recorded as clicked only when the intent carries its id.
        if (!TextUtils.isEmpty(notificationID)) {
            NotificationRecord.onClicked(notificationID);

        }
        EventTracker.logEvent("RAManimation", "page", null);
        EventBus.getDefault().post(new TemperatureEvent(1));
    }

    private void refreshResultTexts() {
        // From Android O on, with at least one process boosted, the texts switch to a percentage;
        // a recent boost passes 0 instead, e.g. with 3 processes that gives the optimized title
        // and a summary counting 3 apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && processCount > 0) {
            useNewApiPath = true;
        }

        if (useNewApiPath) {
            if (BoostStatus.isRecentlyBoosted(getApplicationContext())) {
                resultTexts = buildBoostTexts(getApplicationContext(), 0, processCount);
            } else {
                resultTexts = buildBoostTexts(getApplicationContext(), computeFreedPercent(), processCount);
            }

        } else {
            // Older systems, and runs with no processes, describe the freed size instead.
            resultTexts = buildFreedTexts(getApplicationContext(), freedRam, processCount);

        }

        lastResultTitle = resultTexts[0];
        // The time of each text refresh is stored under "already_booster_time".
        PrefsHelper2.putLong(context, "already_booster_time", System.currentTimeMillis());
    }

    private void showAds() {
        AdCache.getInstance().loadResultNativeAd(307, context, "Drawer", null, 32);
        AdCache.getInstance().loadInterstitialAd(704, context, "Drawer", null);
        InterstitialAdManager.getInstance(getApplicationContext()).loadAd(2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    private void openResultPage(long freedRam, int processCount, ArrayList<ProcessRunningInfo> runningProcesses, ArrayList<String> processNames) {
        // resultTexts is read here, so one of the two callers must have run refreshResultTexts
        // first; the list extras are added only when they are non-null.
        Intent intent = new Intent(NotificationBoostActivity.this, ResultCommonTransitionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("commontransition_bottomtitle_text", resultTexts[0]);
        bundle.putString("commontransition_bottomcontent_text", resultTexts[1]);
        bundle.putString("key_statistic_constants_from_source", sourceName);

        intent.putExtras(bundle);
        intent.putExtra("ramfree", freedRam);
        intent.putExtra("count", processCount);
        if (runningProcesses != null) {
            intent.putParcelableArrayListExtra("extra_process_running_info", runningProcesses);
        }
        if (processNames != null) {
            intent.putStringArrayListExtra("extra_non_stopped_running_info", processNames);
        }
        intent.putExtra("commontransition_title_text"
                , getString(R.string.junk_memory));

        intent.putExtra("commontransition_title_text"
                , getString(R.string.junk_memory));
        intent.putExtra("key_statistic_constants_from_source", sourceName);
        intent.putExtra("RESULT_TYPE", 307);
        intent.putExtra("AD_INTERACTION_TYPE", 704);
        startActivity(intent);
        // Finishing here removes this screen, so back from the result page does not return to the
        // boost animation.
        finish();
    }

    @Override
    public void onBackPressed() {
        // When this activity is the task root, back opens the home screen first; needExitAd makes
        // onDestroy show the cached interstitial.
        if (!fromInnerPage) {
            HomeNavigator.openHome(this, -1);
        }
        needExitAd = true;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        boostView.release();
        if (needExitAd) {
            IInterstitialAd ad = AdCache.getInstance().takeInterstitialAd(704);
            // The ad is shown only when it exists and has not been shown yet; the binder maps the
            // ad's fields onto the inflated layout's views.
            if (ad != null && !ad.isImpressed()) {
                ViewGroup interAdView = AdViewFactory.createAdView(704, ad.getNativeAd(), getApplicationContext());
                InterViewBinder binder = new InterViewBinder.Builder(interAdView)
                        .titleId(R.id.big_ads_app_name)
                        .textId(R.id.big_ads_desc)
                        .iconImageId(R.id.big_ads_icon)
                        .mediaViewId(R.id.big_ads_img)
                        .callToActionId(R.id.big_ads_btn)
                        .adChoiceViewGroupId(R.id.resule_ads_source)
                        .closedViewId(R.id.result_ads_close)
                        .build();
                ad.setTitleBarColorId(R.color.color_main);
                ad.showAd(binder);
            }
        }


    }

    /**
     * Estimates the freed memory percentage; without memory info a random used share is assumed.
     */
    private int computeFreedPercent() {
        // An earlier positive result is returned as is, so the title and the result page show the
        // same number.
        if (targetPercent > 0) {
            return (int) targetPercent;
        }
        if (totalMemory <= 0) {
            usedPercent = (new Random()).nextInt(40) + 40;
        } else {
            usedPercent = ((float) (totalMemory - availableMemory) / totalMemory) * 100;
        }
        // With total 4000, available 1000 and freedRam 400, used is 75 and the part left in use is
        // 65, giving 10; when less than 100 was freed, a random 20 to 32 percent of the used share
        // is taken instead, e.g. 75 times 20 over 100 gives 15.
        if (freedRam >= 100 && totalMemory > 0) {
            float leftPercent = ((float) (totalMemory - availableMemory - freedRam) / totalMemory) * 100;
            targetPercent = ((usedPercent - leftPercent));
        } else {
            int extra = (new Random()).nextInt(13) + 20;
            targetPercent = (usedPercent * extra / 100);
        }
        // A result of zero or less, as when freedRam exceeds the memory in use, falls back to the
        // random share.
        if (targetPercent <= 0) {
            int extra = (new Random()).nextInt(13) + 20;
            targetPercent = (usedPercent * extra / 100);
        }
        return (int) targetPercent;
    }

    /**
     * Returns the result title (index 0) and summary (index 1) for the freed memory size,
     * or null when context is null.
     *
     * @param context
     * @param freedRam     freed memory in KB
     * @param processCount number of boosted processes
     * @return
     */

    public String[] buildFreedTexts(Context context, long freedRam, int processCount) {
        if (context == null) {
            return null;
        }
        int strDivision = 2;
        String[] strings = new String[strDivision];
        if (freedRam > 0) {
            // freedRam is in KB, so it is multiplied by 1024 to give bytes to formatSize, e.g.
            // 2048 becomes 2097152.
            String finalSizeStr = MemoryUtils.formatSize(freedRam * 1024);
            strings[0] = finalSizeStr;
            strings[1] = String.format(Locale.US,
                    context.getString(R.string.boost_freed_ram), "").replace(":", "");
        } else if (processCount > 0) {
            // The title holds the count, e.g. "5"; the plural text is built for 0 and every "0" is
            // stripped, so the number appears only in the title.
            strings[0] = String.valueOf(processCount);
            strings[1] = String.format(Locale.US, context.getResources().getQuantityString(R.plurals.x_apps_boosted,
                    0), 0).replace("0", "");
        } else {
            strings[0] = context.getString(R.string.string_optimized);
            strings[1] = context.getString(R.string.clean_icon_toast_layout_clean_no_ram2clean_summary);
        }
        return strings;
    }

    /**
     * Returns the result title (index 0) and summary (index 1) for the freed memory percentage,
     * or null when context is null.
     *
     * @param context
     * @param percent      freed memory percentage
     * @param processCount number of boosted processes
     * @return
     */
    public String[] buildBoostTexts(Context context, long percent, int processCount) {
        if (context == null) {
            return null;
        }
        int strDivision = 2;
        String[] strings = new String[strDivision];
        if (percent > 0) {
            // A percent of 12 gives the title "12%"; with 0 the count path below puts the number
            // of apps into the summary.
            strings[0] = percent + "%";
            strings[1] = String.format(Locale.US,
                    context.getString(R.string.boost_freed_ram), "").replace(":", "");
        } else if (processCount > 0) {
            strings[0] = context.getString(R.string.string_optimized);
            strings[1] = String.format(Locale.US, context.getResources().getQuantityString(R.plurals.x_apps_boosted,
                    processCount), processCount);
        } else {
            strings[0] = context.getString(R.string.string_optimized);
            strings[1] = context.getString(R.string.clean_icon_toast_layout_clean_no_ram2clean_title);
        }
        return strings;
    }
}
