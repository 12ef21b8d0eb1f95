/*
 * Scans running processes, shows them as checkable groups in an expandable list, and freezes the
 * checked apps to extend battery life, then hands off to a result screen. Startup loads cloud data
 * and starts the scan when the load finishes, or after a 5-second fallback. Scanner callbacks
 * replace the shared groups and selectedProcesses collections and post messages to uiHandler,
 * which performs all view updates. The bottom button opens the freeze guide, which either freezes
 * directly or goes through accessibility and usage-access settings. The freeze callbacks relaunch
 * this activity with the total minutes saved, and handleExtendIntent turns that into the result
 * screen.
 */
package com.valdeza.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import clov.AccessibilityHelper;
import clov.ActivityLauncher;
import clov.AdFrequencyConfig;
import com.zenlenix.ui.activity.BaseActivity;
import clov.BatteryStatus;
import clov.BatteryStatsLoader;
import clov.BoostRecordProvider;
import clov.DialogUtils;
import clov.DisplayUtils;
import clov.EventTracker;
import clov.FeatureEntryRecorder;
import clov.FreezeChecker;
import clov.FreezeEngine;
import clov.FreezeGuide;
import clov.FreezeManager;
import clov.ListItem;
import clov.NotificationManagers;
import clov.NotificationRecord;
import clov.PrefsHelper2;
import clov.ProcessGroup;
import clov.ProcessGroupAdapter;
import clov.ProcessGroupView;
import clov.ProcessItem;
import clov.ProcessItemView;
import clov.ProcessScanner;
import clov.TimeFormatter;
import clov.ToastHelper;
import clov.ToastUtils;
import clov.WindowPermission;

import com.ads.view.AdCache;
import com.zenlenix.permissionguide.PermissionGuideLauncher;
import com.zenlenix.ui.views.AlphaImageAnimView;
import com.zenlenix.ui.views.RotationView;
import com.valdeza.cloud.db.database.CloudDbManager;
import com.valdeza.view.AccessibilityGuideDialog;
import com.valdeza.view.BatteryHeaderView;
import com.valdeza.view.BatteryTipsDialog;
import com.valdeza.view.RootTipsWindow;
import com.miletix.filesgo.taskmanager.processclear.ProcessRunningInfo;
import com.miletix.filesgo.ui.result.ResultCommonTransitionActivity;
import com.miletix.filesgo.ui.ui.BoostStatistics;
import com.zenlenix.permissionguide.PermissionGuideRequest;
import com.syvidor.applock.widget.expandable.StickyHeaderExpandableListView;
import com.rubbish.deeprubbish.UsageAccessGuide;
import com.renbetor.studio.cleaner.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

public class SavePowerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Guards selectedProcesses, which scanner callbacks, check listeners, the package receiver and
     * the freeze snapshot all modify. Being static, one lock is shared by every instance of the
     * activity.
     */
    private static final Object dataLock = new Object();
    private BatteryTipsDialog tipsDialog;
    private RootTipsWindow rootTipsView;
    private BroadcastReceiver packageReceiver;
    private View progressBar;
    private Toast toast;
    /**
     * Set by the guide's onFreeze and by freezeWithoutGuide, and cleared in handleExit. The freeze
     * callback passes it to setAutoFreeze when the engine starts.
     */
    private boolean freezeRequested;
    private AlphaImageAnimView scanAnimView;
    private UsageAccessGuide deepRubbishTask;
    private AccessibilityGuideDialog accessibilityDialog;
    private ImageView backButton;
    private TextView titleView;
    private String fromSource;
    private Context appContext;
    private StickyHeaderExpandableListView listView;
    private View checkingLayout;
    private RotationView scanRotationView;
    private TextView bottomButton;
    private BatteryHeaderView headerView;
    private View emptyView;
    private ProcessGroupAdapter adapter;
    private ProcessScanner processScanner;
    private FreezeGuide memoryBoostGuide;
    /**
     * Freeze mode handed to the scanner; startScan overwrites it with the guide's isFreezeMode()
     * before every scan.
     */
    private boolean freezeFlag;
    private ImageView thunderView;

    /**
     * When the cloud database finishes loading, posts message 12 to start the scan. The delayed
     * message 12 from initSdks is the fallback, and boostStarted lets only the first of the two
     * through.
     */
    private CloudDbManager.LoadListener cacheListener = new CloudDbManager.LoadListener() {
        @Override
        public void onLoaded() {
            if (isFinishing()) {
                return;
            }
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(12);
            }
        }
    };
    /**
     * Ensures message 12 starts the scan at most once per activity, whichever trigger arrives
     * first.
     */
    private boolean boostStarted = false;
    /**
     * The list the adapter displays. Scanner callbacks clear and refill this same instance rather
     * than replacing it, so the adapter's reference stays valid.
     */
    private final List<ProcessGroup> groups = new ArrayList<>();
    /**
     * Selection across all groups. Its size labels the bottom button, and its contents become the
     * package list for the freeze.
     */
    private final Set<ProcessRunningInfo> selectedProcesses = new HashSet<>();
    /**
     * Gates the enabled state of the bottom button and stops the message 11 polling loop.
     */
    private boolean scanFinished = false;
    /**
     * Set only by onScanFinished so that an empty final result sends the user to the "optimized"
     * result screen once.
     */
    private boolean needsRefresh = false;
    private int callerId = -1;
    private boolean forceTurbo = false;
    /**
     * Tracks whether accessibilityReceiver is registered, so register and unregister can each be
     * called repeatedly without error.
     */
    private boolean receiverRegistered = false;
    /**
     * Debounce for handleExit: a second call within 400 ms is ignored.
     */
    private boolean exitHandled = false;
    /**
     * When true, handleExit finishes the activity instead of showing the freeze guide.
     */
    private boolean finishOnExit = false;
    private boolean accessibilityRequested = false;
    /**
     * True from the engine's onStart until onFinish or onCancel; freezeSelectedApps refuses to
     * start a second run meanwhile.
     */
    private boolean freezeRunning = false;
    private PermissionGuideRequest permissionGuide;

    /**
     * Starting from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or startActivity
     * throws; any launch failure is swallowed.
     */
    public static void launch(Context context, String fromSource) {
        if (context == null) {
            return;
        }
        Intent i = new Intent(context, SavePowerActivity.class);
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        i.putExtra("key_statistic_constants_from_source", fromSource);
        try {
            context.startActivity(i);
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads a stored flag that defaults to false when it has never been written.
     */
    public static boolean isBatteryActUsed(Context context) {
        return PrefsHelper2.getBoolean(context, "sp_key_battery_act_used", false);
    }

    public static void setBatteryActUsed(Context context, boolean used) {
        PrefsHelper2.putBoolean(context, "sp_key_battery_act_used", used);
    }

    /**
     * Applies a group checkbox to every process in that group. An out-of-range index is ignored.
     * The group's own selection is cleared first and refilled only when checked; on uncheck, the
     * group's processes are removed from the activity-wide set.
     */
    public ProcessGroupView.OnCheckListener groupCheckListener = new ProcessGroupView.OnCheckListener() {
        @Override
        public void onGroupCheckChanged(boolean isChecked, int groupIndex, int childIndex) {
            ProcessGroup groupItem = null;
            if (groupIndex >= 0 && groupIndex < groups.size()) {
                groupItem = groups.get(groupIndex);
            }
            if (groupItem == null) {
                return;
            }

            if (groupItem.selectedProcesses != null) {
                groupItem.selectedProcesses.clear();
            }

            if (isChecked) {
                synchronized (dataLock) {
                    selectedProcesses.addAll(groupItem.allProcesses);
                }
                if (groupItem.selectedProcesses != null) {
                    groupItem.selectedProcesses.addAll(groupItem.allProcesses);
                }
            } else {
                synchronized (dataLock) {
                    selectedProcesses.removeAll(groupItem.allProcesses);
                }
            }
            refreshList();
        }
    };

    /**
     * Toggles one process. The branch reads the state before the flip, so a checked process is
     * removed from both sets and an unchecked one is added. The group type is passed to the
     * scanner, or -1 when groupIndex is out of range.
     */
    public ProcessItemView.OnCheckListener itemCheckListener = new ProcessItemView.OnCheckListener() {
        @Override
        public void onItemCheckChanged(ProcessItem item, int groupIndex, int groupId, int childIndex) {
            if (item == null || item.processes == null) {
                return;
            }

            int memType = -1;
            ProcessGroup groupItem = null;
            if (groupIndex >= 0 && groupIndex < groups.size()) {
                groupItem = groups.get(groupIndex);
                if (groupItem != null) {
                    memType = groupItem.getType();
                }
            }

            // A childIndex past the end of the item's process list is ignored without any change.
            if (childIndex < item.processes.size()) {
                ProcessRunningInfo process = item.processes.get(childIndex);
                if (process.isChecked()) {
                    if (groupItem != null && groupItem.selectedProcesses != null) {
                        groupItem.selectedProcesses.remove(process);
                    }
                    synchronized (dataLock) {
                        selectedProcesses.remove(process);
                    }
                } else {
                    if (groupItem != null && groupItem.selectedProcesses != null) {
                        groupItem.selectedProcesses.add(process);
                    }
                    synchronized (dataLock) {
                        selectedProcesses.add(process);
                    }
                }

                // Flipped only after the sets are updated, because the branch above decided on the
                // old state.
                process.setChecked(!process.isChecked());
                if (processScanner != null) {
                    // Reports the new checked state to the scanner along with the group type.
                    processScanner.onCheckChanged(memType, process, process.isChecked());
                }

                reportItemChange(process.packageName, process.isChecked());
                refreshList();
            }
        }
    };
    /**
     * Every UI change goes through these message codes, so state changes made from callbacks reach
     * the views on this handler's thread. The no-argument constructor binds to the looper of the
     * thread that creates the activity.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Full refresh: button, header, and then either hides the list or binds and
                // refreshes the adapter.
                case 1:
                    updateBottomButton();
                    updateHeader();
                    // With no groups, the list and the empty view are both hidden. After a
                    // finished scan (needsRefresh), showResult(-1) opens the "optimized" result
                    // and finishes this screen.
                    if (groups.isEmpty()) {
                        emptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        if (needsRefresh) {
                            needsRefresh = false;
                            showResult(-1);
                        }
                    } else {
                        emptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // The adapter is created lazily on the first non-empty result and only
                        // refreshed after that.
                        if (adapter == null) {
                            adapter = new ProcessGroupAdapter(getApplicationContext(), groups);
                            listView.setOnGroupClickListener(adapter);
                            listView.setExpandableAdapter(adapter, adapter);
                        } else {
                            adapter.setData(groups);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 2:
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    break;
                case 5:
                    if (rootTipsView == null) {
                        rootTipsView = new RootTipsWindow(getApplicationContext());
                    }
                    rootTipsView.show(getResources().getString(R.string.string_battery_root_tips_text));
                    break;
                case 6:
                    if (tipsDialog != null && tipsDialog.isShowing()) {
                        DialogUtils.dismissSafely(tipsDialog);
                    }
                    break;
                // Reuses one Toast, so a new message replaces the text of the current one instead
                // of queuing another. msg.obj must be a String.
                case 7:
                    String msgString = (String) msg.obj;
                    if (toast == null) {
                        toast = Toast.makeText(getApplicationContext(), msgString, Toast.LENGTH_SHORT);
                    }
                    toast.setText(msgString);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    ToastUtils.show(toast);
                    break;
                // Freeze mode is on when root is available (msg.obj must be a Boolean), or when
                // accessibility is both enabled and supported.
                case 8:
                    boolean accessibilityEnabled = AccessibilityHelper.isEnabled(getApplicationContext());
                    boolean accessibilitySupported = AccessibilityHelper.isSupported();
                    boolean rootEnabled = (Boolean) msg.obj;
                    if (rootEnabled || (accessibilityEnabled && accessibilitySupported)) {
                        freezeFlag = true;
                    } else {
                        freezeFlag = false;
                    }
                    break;
                case 9:
                    listView.expandAll();
                    break;
                // Posted 500 ms after the usage-access guide finishes. The accessibilityPending
                // check makes duplicate messages no-ops, and onResume checks hasMessages(10) so it
                // does not handle the same return twice.
                case 10:
                    if (!accessibilityPending) {
                        break;
                    }
                    accessibilityPending = false;
                    if (usagePending) {
                        usagePending = false;
                        trackFreezeTime();
                    } else {
                        freezeWithoutGuide();
                    }
                    break;
                // Polls once a second until the scan reports completion, then fades out the
                // checking animation.
                case 11:
                    if (scanFinished) {
                        hideCheckingAnimation();
                    } else {
                        uiHandler.sendEmptyMessageDelayed(11, 1000);
                    }
                    break;
                // This case returns rather than breaking; either way nothing else runs after it.
                case 12:
                    if (boostStarted) {
                        return;
                    }
                    boostStarted = true;
                    startScan();
                    break;
                // For the outside-app entry point: shows a result with a random duration, since
                // nextInt(10) gives 0 to 9, so 5 to 14 minutes.
                case 13:
                    Random random = new Random();
                    int time = 5 + random.nextInt(10);
                    showResult(time);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Set from the WM_GUIDE extra in onNewIntent. onResume consumes it once to start the
     * usage-access guide.
     */
    private boolean wmGuide = false;
    /**
     * Both methods ignore callbacks from a scanner that no longer holds this callback, and any
     * that arrive while the activity is finishing. The selection is reset to the apps the scanner
     * preselected.
     */
    private ProcessScanner.Callback scanCallback = new ProcessScanner.Callback() {
        @Override
        public void onScanFinished(int type, List<ProcessGroup> groups, List<ProcessRunningInfo> apps) {
            if (processScanner == null || processScanner.getScanCallback() != this) {
                return;
            }
            if (isFinishing()) {
                return;
            }
            scanFinished = true;

            synchronized (dataLock) {
                selectedProcesses.clear();
                if (apps != null) {
                    selectedProcesses.addAll(apps);
                }
            }
            // The qualified field name is needed because the groups parameter shadows it.
            SavePowerActivity.this.groups.clear();
            SavePowerActivity.this.groups.addAll(groups);

            needsRefresh = true;
            refreshList();
            hideLoading();

            // Message 9 is queued after the message 1 posted by refreshList, so the adapter is
            // bound before expandAll runs.
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(9);
            }

        }

        // Intermediate results: the same replacement as onScanFinished, but the progress bar stays
        // visible, needsRefresh stays unset, and scanFinished follows isEnd.
        @Override
        public void onScanUpdate(int type, List<ProcessGroup> groups, List<ProcessRunningInfo> apps,
                      boolean isEnd) {
            if (processScanner == null || processScanner.getScanCallback() != this) {
                return;
            }
            if (isFinishing()) {
                return;
            }
            scanFinished = isEnd;

            synchronized (dataLock) {
                selectedProcesses.clear();
                if (apps != null) {
                    selectedProcesses.addAll(apps);
                }
            }
            SavePowerActivity.this.groups.clear();
            SavePowerActivity.this.groups.addAll(groups);
            refreshList();

            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(9);
            }
        }
    };
    /**
     * Fires once accessibility has been enabled from settings. If freezing is now possible,
     * relaunches this activity with CLEAR_TOP, adding WM_GUIDE when the overlay permission is
     * missing; otherwise it freezes right away.
     */
    private BroadcastReceiver accessibilityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null
                    && "BROADCAST_ACCESSIBILITY_ENABLED".equals(intent.getAction())) {
                unregisterAccessibilityReceiver();
                if (FreezeChecker.canFreeze(context)) {
                    Intent i = new Intent(context, SavePowerActivity.class);
                    if (!WindowPermission.getInstance().isGranted(SavePowerActivity.this)) {
                        i.putExtra("WM_GUIDE", true);
                    }

                    if (!(context instanceof Activity)) {
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);
                } else {
                    freezeWithoutGuide();
                }
            }
        }
    };
    /**
     * 0 for the normal accessibility popup and 1 for the forced one, which hides the negative
     * button. It only selects the analytics label on a positive click.
     */
    private int dialogMode = 0;
    /**
     * Positive opens accessibility settings, negative freezes without accessibility, and close
     * only dismisses.
     */
    private AccessibilityGuideDialog.Listener dialogListener = new AccessibilityGuideDialog.Listener() {
        @Override
        public void onPositiveClick() {
            enableAccessibility();
            if (dialogMode == 0) {
                EventTracker.logAction("Freeze", "Enable", "AccessibilityPopup");
            } else {
                EventTracker.logAction("Freeze", "Enable", "ForceAccessibilityPopup");
            }
            DialogUtils.dismissSafely(accessibilityDialog);
        }

        @Override
        public void onNegativeClick() {
            freezeSelectedApps();
            EventTracker.logAction("Freeze", "Cancel", "AccessibilityPopup");
            DialogUtils.dismissSafely(accessibilityDialog);
        }

        @Override
        public void onCloseClick() {
            EventTracker.logAction("Freeze", "Cancel", "ForceAccessibilityPopup");
            DialogUtils.dismissSafely(accessibilityDialog);
        }
    };

    /**
     * Regenerated from the current time in every onStart and used as the analytics page id in
     * trackFreezeTime.
     */
    private String trackId = "";
    /**
     * From the "from" extra; any positive value makes back navigation go through
     * ActivityLauncher.onBack.
     */
    private int fromType = -1;
    /**
     * True while the usage-access guide is out. It is cleared by message 10 or by the failure path
     * in onResume.
     */
    private boolean accessibilityPending = false;
    /**
     * When true, the return from the guide routes to trackFreezeTime instead of freezing directly.
     */
    private boolean usagePending = false;

    /**
     * Entries with an empty package name are not logged.
     */
    private void reportItemChange(String packageName, boolean added) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        EventTracker.logFeatureAction(getApplicationContext(), "Power Saver", added ? "Add"
                : "Remove", packageName, "PowerSavePage");
    }

    /**
     * Stops the rotation even when finishing, but skips the fades. The rotation view fades out
     * over 300 ms while growing to 110%. Then the checking layout fades to 0.2 over 375 ms and is
     * set to GONE. The thunder icon fades in parallel.
     */
    private void hideCheckingAnimation() {
        scanRotationView.stopRotation();
        if (isFinishing()) {
            return;
        }
        ViewCompat.animate(scanRotationView).setDuration(300).alpha(0).scaleX(1.1f).scaleY(1.1f)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        ViewCompat.animate(checkingLayout).alpha(0.2f).setDuration(375)
                                .withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        checkingLayout.setVisibility(View.GONE);
                                    }
                                }).start();
                    }
                }).start();
        ViewCompat.animate(thunderView).setDuration(300).alpha(0).start();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        // A positive EXTRA_MINUTES_EXTENDED means this instance exists only to forward to the
        // result screen. showResult has already finished it, so the layout is never set up.
        if (handleExtendIntent(i)) {
            return;
        }
        setContentView(R.layout.activity_battery_save);
        int color = getResources().getColor(R.color.color_main);
        setStatusBarColor(color);

        fromSource = getIntent().getStringExtra("key_statistic_constants_from_source");
        if (TextUtils.isEmpty(fromSource)) {
            fromSource = "Power Saver";
        }

        // Must run after fromSource is read, because bindViews chooses between message 11 and
        // message 13 based on fromSource.
        initComponents();

        FeatureEntryRecorder.recordEnter(getApplicationContext(), "com.guardian.security.pro.enter.memoryboost");
        BatteryStatsLoader.load(appContext);
        EventTracker.logPageShow("Power Saver", "Activity", fromSource, "SecondaryFeatures");

    }

    /**
     * WM_GUIDE takes priority and leaves the work to onResume. Otherwise a reused instance
     * receiving the freeze result goes to the result screen here. getIntent() still returns the
     * original intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        wmGuide = intent.getBooleanExtra("WM_GUIDE", false);
        if (!wmGuide) {
            handleExtendIntent(intent);
        }
    }

    /**
     * For example, an extra of 12 opens a result for 12 minutes and returns true. A missing extra
     * (-1) or 0 returns false, and the screen proceeds normally.
     */
    private boolean handleExtendIntent(Intent i) {
        if (i == null) {
            return false;
        }
        int minutes = i.getIntExtra("EXTRA_MINUTES_EXTENDED", -1);
        if (minutes > 0) {
            showResult(minutes);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Order matters: appContext must be set before registerPackageReceiver, which returns early
     * when it is null. callerId and the guide must exist before initSdks posts the messages that
     * lead to startScan.
     */
    private void initComponents() {
        appContext = getApplicationContext();
        readIntentExtras();
        bindViews();
        preloadAds();
        updateBottomButton();
        initMemoryBoostGuide();
        registerPackageReceiver();
        initSdks();
        NotificationManagers.cancel(getApplicationContext(), "key_freeze_app");
    }

    private void initSdks() {
        DisplayUtils.applyMenuKeyFlag(this, true);

        // Writes the install build only when the preference is absent, so the first value is kept.
        if (PrefsHelper2.getString(this, "install_build", null) == null) {
            PrefsHelper2.putString(this, "install_build", "1.3.7.1601");
        }
        CloudDbManager.getInstance().load(getApplicationContext(), cacheListener);
        // Fallback start 5 seconds later in case the cloud load never calls back.
        uiHandler.sendEmptyMessageDelayed(12, 5000);
    }

    /**
     * "from" values 1, 2 and 3 all tag the entry source as Notification; only 2 also logs an
     * action. A non-empty notification key is reported as clicked.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            callerId = intent.getIntExtra("caller", -1);
            forceTurbo = intent.getBooleanExtra("force_turbo", false);
            fromType = intent.getIntExtra("from", -1);
            switch (fromType) {
                case 1:
                    BoostStatistics.entrySource = "Notification";
                    break;
                case 2:
                    BoostStatistics.entrySource = "Notification";
                    EventTracker.logAction("Notification", "Power Saver", null);
                    break;
                case 3:
                    BoostStatistics.entrySource = "Notification";
                    break;
            }
            String key = intent.getStringExtra("key_notification");
            if (!TextUtils.isEmpty(key)) {
                NotificationRecord.onClicked(key);
            }
        }
    }

    /**
     * The scanner is created and wired once and reused on later starts. The guide's freeze mode
     * overrides freezeFlag each time, and the progress bar is shown before scanning begins.
     */
    private void startScan() {
        if (processScanner == null) {
            processScanner = new ProcessScanner(getApplicationContext(), callerId);
            processScanner.setScanCallback(scanCallback);
            processScanner.setOnItemCheckListener(itemCheckListener);
            processScanner.setOnGroupCheckListener(groupCheckListener);
        }
        if (memoryBoostGuide != null) {
            freezeFlag = memoryBoostGuide.isFreezeMode();
        }
        processScanner.setFreezeMode(freezeFlag);
        showLoading();
        processScanner.start();
    }

    private void hideLoading() {
        if (uiHandler != null) {
            uiHandler.sendEmptyMessage(3);
        }
    }

    private void showLoading() {
        if (uiHandler != null) {
            uiHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Relaunches this activity carrying the saved minutes; onCreate or onNewIntent turns that into
     * the result screen.
     */
    private void extendBatteryWidget(int minutes) {
        Bundle extras = new Bundle();
        extras.putInt("EXTRA_MINUTES_EXTENDED", minutes);
        ActivityLauncher.launch(this,
                new ComponentName(getApplicationContext(),
                        SavePowerActivity.class), extras);
    }

    /**
     * -1 shows the "optimized" title. Any other value fills the extend-battery template with
     * TimeFormatter's text for that many minutes. RESULT_TYPE 326 and AD_INTERACTION_TYPE 503
     * match the ids preloaded in preloadAds. finish() keeps back navigation from returning here.
     */
    private void showResult(int minutes) {
        Intent i = new Intent(this, ResultCommonTransitionActivity.class);
        Bundle b = new Bundle();
        if (-1 == minutes) {
            b.putString("commontransition_bottomtitle_text", getResources().getString(R.string.string_optimized));
        } else {
            String bottomTitle = getResources().getString(R.string.string_extend_battery_life);
            bottomTitle = String.format(Locale.US, bottomTitle, TimeFormatter.format(this, minutes));
            b.putString("commontransition_bottomtitle_text", bottomTitle);
        }
        b.putString("commontransition_bottomcontent_text", "");

        b.putInt("commontransition_bottomcontent_textsize", 24);
        String title = getString(R.string.name_battery_save);
        b.putString("commontransition_title_text", title);

        i.putExtra("EXTRA_MINUTES_EXTENDED", minutes);
        i.putExtra("RESULT_TYPE", 326);
        i.putExtra("AD_INTERACTION_TYPE", 503);
        i.putExtras(b);
        startActivity(i);
        finish();
    }

    /**
     * Only posts message 1, so the refresh runs on the handler's thread after any messages already
     * queued.
     */
    private void refreshList() {
        if (uiHandler != null) {
            uiHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Inserts one record with the package name, its memory value and today's date (yyyy-MM-dd in
     * the default locale). Any exception is swallowed, so a failed insert never interrupts the
     * freeze.
     */
    private void saveBoostRecord(ProcessRunningInfo runningInfo) {
        if (runningInfo == null) {
            return;
        }
        try {
            ContentValues value = new ContentValues();
            value.put("packageName", runningInfo.packageName);
            value.put("memory", runningInfo.memory);
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd");
            value.put("boostTime", formatter.format(new Date()));
            ContentResolver cr = getContentResolver();
            if (cr != null) {
                Uri uri = BoostRecordProvider.Records.CONTENT_URI;
                cr.insert(uri, value);
            }
        } catch (Exception ignored) {
        }
    }

    private void bindViews() {
        checkingLayout = findViewById(R.id.layout_battery_checking);
        thunderView = findViewById(R.id.layout_battery_thunder);
        listView = findViewById(R.id.act_battery_save_list_view);
        bottomButton = findViewById(R.id.act_battery_save_bottom_btn);
        headerView = findViewById(R.id.act_battery_save_header_view);
        emptyView = findViewById(R.id.act_battery_save_empty_view);
        progressBar = findViewById(R.id.act_battery_save_progressbar);
        headerView.setCallback(new BatteryHeaderView.Callback() {
            @Override
            public void onTipsClick() {
                PrefsHelper2.putBoolean(getApplicationContext(), "sp_key_battery_header_tips_click", true);
                headerView.hideTips();
            }
        });
        // Once the header tips have been clicked, the stored flag keeps them hidden on every later
        // visit.
        if (PrefsHelper2.getBoolean(getApplicationContext(), "sp_key_battery_header_tips_click", false)) {
            headerView.hideTips();
        }
        backButton = findViewById(R.id.back);
        titleView = findViewById(com.renbetor.studio.cleaner.R.id.title);
        backButton.setOnClickListener(this);
        titleView.setTextColor(Color.WHITE);
        titleView.setText(R.string.name_battery_save);
        backButton.setImageResource(R.drawable.ic_elite_back);

        scanAnimView = findViewById(R.id.layout_battery_scan_aliv);
        scanRotationView = findViewById(R.id.layout_scan_smiv);
        // The scan animation starts immediately, before the scan itself begins.
        scanAnimView.startAnim();
        scanRotationView.startRotation();
        // Normal entry polls for scan completion after 3 s. The outside-app entry instead shows a
        // random result after 5 s, whatever the scan has found.
        if (!"FROM_OUT_APP".equals(fromSource)) {
            uiHandler.sendEmptyMessageDelayed(11, 3000);
        } else {
            uiHandler.sendEmptyMessageDelayed(13, 5000);
        }
    }

    /**
     * Picks the header state. A level from 0 to 19 counts as low; a negative level counts as not
     * low. Low with no groups or no type-0 group gives 5, and low with a type-0 group gives 4.
     * Otherwise empty gives 3, no type-0 group gives 2, and anything else gives 0. For example,
     * 15% with a type-0 group gives 4, and 50% with only other types gives 2.
     */
    private void updateHeader() {
        int bg = getResources().getColor(R.color.color_main);
        setStatusBarColor(bg);
        titleView.setTextColor(getResources().getColor(R.color.white));
        backButton.setImageResource(R.drawable.ic_elite_back);

        boolean isEmpty = groups.isEmpty();
        boolean hasThirdApps = false;
        for (ProcessGroup group : groups) {
            if (group.getType() == 0) {
                hasThirdApps = true;
                break;
            }
        }

        BatteryStatus batteryInfo = BatteryStatus.get(getApplicationContext());
        boolean lowBattery = batteryInfo.level >= 0 && batteryInfo.level < 20;
        int headerType = 0;
        if (lowBattery) {
            if (isEmpty || !hasThirdApps) {
                headerType = 5;
            } else {
                headerType = 4;
            }
        } else if (isEmpty) {
            headerType = 3;
        } else if (!hasThirdApps) {
            headerType = 2;
        }
        if (headerView != null) {
            headerView.setState(headerType);
        }
    }

    /**
     * The button is actionable only after the scan has finished with a non-empty selection,
     * showing the count, for example "title (3)". Otherwise its click listener is removed and the
     * gray background is used. With no groups it is hidden.
     */
    private void updateBottomButton() {
        if (bottomButton == null) {
            return;
        }
        if (!groups.isEmpty()) {
            bottomButton.setVisibility(View.VISIBLE);
            String title = getResources()
                    .getString(R.string.string_save_power);
            if (scanFinished && selectedProcesses.size() > 0) {
                bottomButton.setText(title + " (" + selectedProcesses.size() + ")");
                bottomButton.setOnClickListener(this);
                bottomButton
                        .setBackgroundResource(R.drawable.selector_green_btn);
            } else {
                bottomButton.setOnClickListener(null);
                bottomButton
                        .setBackgroundResource(
                                R.drawable.shape_rect_gray_corner_2);
                bottomButton.setText(title);
            }
        } else {
            bottomButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // Both back ids lead to the same handling.
        switch (v.getId()) {
            case R.id.iv_back:
                EventTracker.logAction("PowerSavePage", "Back",
                        null);
                onBackPressed();
                break;
            case R.id.act_battery_save_bottom_btn:
                if (AccessibilityHelper.isSupported()) {
                    AccessibilityHelper.isEnabled(this);
                }
                // Runs handleExit, which shows the freeze guide.
                trackFreezeTime();
                break;
            case R.id.back:
                EventTracker.logAction("PowerSavePage", "Back",
                        null);
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * The guide either asks for accessibility, which opens the dialog, or freezes directly, in
     * which case freezeRequested is set first so the engine runs in auto-freeze mode.
     */
    private void initMemoryBoostGuide() {
        memoryBoostGuide = new FreezeGuide(getApplicationContext(),
                "MemoryBoostPage");
        memoryBoostGuide.setCallback(new FreezeGuide.Callback() {
            @Override
            public void onRequestAccessibility() {
                showAccessibilityDialog();
            }

            @Override
            public void onFreeze() {
                freezeRequested = true;
                EventTracker.logAction("PowerSavePage", "Freeze",
                        null);
                freezeSelectedApps();
            }
        });
        memoryBoostGuide.setEnabled(true);
    }

    /**
     * The 400 ms reset lets a rapid second tap be ignored while still allowing a later one.
     * freezeRequested is cleared so only a new onFreeze sets it again.
     */
    private void handleExit() {
        if (exitHandled) {
            return;
        }
        exitHandled = true;
        freezeRequested = false;
        if (uiHandler != null) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitHandled = false;
                }
            }, 400);
        }
        if (finishOnExit) {
            if (!isFinishing()) {
                finish();
            }
        } else if (memoryBoostGuide != null) {
            memoryBoostGuide.show();
        }
    }

    /**
     * No-op while a freeze is running or nothing is selected. The selection is copied under the
     * lock so later check changes do not alter the run. Package names keep the same order, so the
     * engine's progress count maps to boostList indexes.
     */
    private void freezeSelectedApps() {
        DialogUtils.dismissSafely(accessibilityDialog);

        if (freezeRunning || selectedProcesses.isEmpty()) {
            return;
        }

        final List<ProcessRunningInfo> boostList = new ArrayList<ProcessRunningInfo>();
        synchronized (dataLock) {
            boostList.addAll(selectedProcesses);
        }

        List<String> packageList = new ArrayList<String>();
        for (ProcessRunningInfo processRunningInfo : boostList) {
            packageList.add(processRunningInfo.packageName);
        }

        FreezeEngine boostEngine = new FreezeEngine(
                appContext);
        boostEngine.start(appContext,
                packageList, new FreezeEngine.FreezeCallback(appContext) {
                    // Per-run state: start time for the duration log, the task whose callback is
                    // detached at the end, running total of saved minutes, and the process
                    // currently being frozen.
                    private long startTime = -1;
                    private FreezeManager.Task mScanTrigger;
                    private int otherSum;
                    private ProcessRunningInfo currentProcess;

                    @Override
                    public void onStart(FreezeManager.Task trigger, List<String> errors) {
                        super.onStart(trigger, errors);
                        mScanTrigger = trigger;
                        otherSum = 0;
                        // Requires processScanner to exist, which holds once a scan has started.
                        setSavedTimeMap(processScanner.getSavedTimeMap());
                        setAutoFreeze(freezeRequested);
                        freezeRunning = true;
                        com.miletix.filesgo.ui.ui.BrightnessHelper.setBrightness(appContext, -1.0F);
                        startTime = SystemClock.elapsedRealtime();
                    }

                    // Sends the accumulated minutes to the result screen through a relaunch.
                    // Clearing the task callback stops it from calling back into this run.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        freezeRunning = false;
                        extendBatteryWidget(otherSum);
                        if (mScanTrigger != null) {
                            mScanTrigger.callback = null;
                        }
                        boolean isEnabled = AccessibilityHelper.isEnabled(getApplicationContext());
                        EventTracker.logFreezeResult(appContext, "complete", isEnabled && AccessibilityHelper.isServiceConnected(),
                                isEnabled, SystemClock.elapsedRealtime() - startTime, true, "freeze");
                    }

                    @Override
                    public void onCancel(String from, int count, int total, List<String> errors, boolean unMount) {
                        super.onCancel(from, count, total, errors, unMount);
                        boolean isEnabled = AccessibilityHelper.isEnabled(getApplicationContext());
                        EventTracker.logFreezeResult(appContext, "cancel", isEnabled && AccessibilityHelper.isServiceConnected(),
                                isEnabled, SystemClock.elapsedRealtime() - startTime, true, "freeze");
                        freezeRunning = false;
                        // Unless unMount is set, a partial run that saved time still shows the
                        // result. With nothing saved, the activity is relaunched without extras.
                        if (!unMount) {
                            if (otherSum > 0) {
                                extendBatteryWidget(otherSum);
                            } else {
                                ActivityLauncher.launch(SavePowerActivity.this,
                                        new ComponentName(getApplicationContext(), SavePowerActivity.class), null);
                            }
                        }
                        if (mScanTrigger != null) {
                            mScanTrigger.callback = null;
                        }
                    }

                    // count is 1-based: count 3 selects boostList index 2. Counts outside the list
                    // leave currentProcess unchanged.
                    @Override
                    public void onProgress(String from, int count, int total, List<String> errors) {
                        super.onProgress(from, count, total, errors);
                        if (count - 1 >= 0 && count - 1 < boostList.size()) {
                            currentProcess = boostList.get(count - 1);
                        }
                    }

                    // Adds the scanner's saved-time value for the frozen package. For example,
                    // apps worth 4 and 6 give 10 minutes at onFinish. The record saved is for the
                    // process last reported by onProgress.
                    @Override
                    public void onAppFrozen(String from) {
                        super.onAppFrozen(from);
                        otherSum = otherSum
                                + processScanner.getSavedTimeMap().get(from);
                        if (currentProcess != null) {
                            saveBoostRecord(currentProcess);
                        }
                    }

                    @Override
                    public void onDismiss() {
                        super.onDismiss();
                    }
                });
    }

    /**
     * The guide is created once. accessibilityPending is set before start so that onResume and
     * message 10 know a return from the guide is expected.
     */
    private void startDeepClean(Activity activity) {
        if (deepRubbishTask == null) {
            deepRubbishTask = new UsageAccessGuide(
                    new UsageAccessGuide.Callback() {
                        @Override
                        public void onFinish() {
                            if (uiHandler != null) {
                                uiHandler.sendEmptyMessageDelayed(10, 500);
                            }
                        }
                    });
        }
        accessibilityPending = true;
        deepRubbishTask.start(activity);
    }

    /**
     * The dialog is built once and reused, and it is dismissed first so a repeat call does not
     * stack it. Requires processScanner, because the permission states come from it.
     */
    private void showAccessibilityDialog() {

        String tag = "PowerSavePage";
        EventTracker.logDialogShow("Dialog Power Accessibility Guide", "Dialog", tag);

        DialogUtils.dismissSafely(accessibilityDialog);
        if (accessibilityDialog == null) {
            accessibilityDialog = new AccessibilityGuideDialog(this);
            accessibilityDialog.setListener(dialogListener);
            accessibilityDialog
                    .setTitle(getString(R.string.string_battery_access_dialog_title));
            accessibilityDialog.setNegativeText(getString(R.string.string_boost_dialog_btn_cancel_do_it_next));
            accessibilityDialog.setPositiveText(getString(R.string.applock_gp_reset_dialog_ok));
            accessibilityDialog.setHeaderIcon(R.drawable.img_battery_header_icon);
            accessibilityDialog.setCloseIcon(R.drawable.icon_x);
            accessibilityDialog
                    .setSubDescription(getString(R.string.string_battery_access_desc_two));
            accessibilityDialog.setTipsIcon(R.drawable.tips_bulb);
        }

        boolean isAccessEnable = processScanner.isAccessibilityEnabled();
        boolean isWindowEnable = processScanner.isWindowEnabled();
        boolean isOverlayEnable = processScanner.isOverlayEnabled();
        // Remote setting: 1 shows the negative button only when window permission is missing. 2
        // shows it only when accessibility or overlay is enabled. Any other value, including the
        // default 0, always shows it.
        int btn = AdFrequencyConfig.getInt(appContext, "common_prop.prop",
                "battery_access_dialog_negative_btn_status", 0);
        boolean showNegative = true;
        if (btn == 1) {
            showNegative = !isWindowEnable;
        } else if (btn == 2) {
            if (isAccessEnable || isOverlayEnable) {
                showNegative = true;
            } else {
                showNegative = false;
            }
        }

        // Hiding the negative button makes it a forced popup: the close button and tips appear
        // instead, and the description names the app.
        accessibilityDialog.setNegativeVisible(showNegative);
        accessibilityDialog.setCloseVisible(!showNegative);
        accessibilityDialog.setTipsVisible(!showNegative);

        if (!showNegative) {
            accessibilityDialog.setDescription(String.format(Locale.US,
                    getString(R.string.string_battery_access_desc_one), getString(com.renbetor.studio.cleaner.R.string.app_name)));
        } else {
            EventTracker.logAction("PowerSavePage", "AccessibilityPopup", null);
            accessibilityDialog
                    .setDescription(getString(R.string.string_battery_access_dialog_desc));
        }

        dialogMode = 0;
        if (!showNegative) {
            dialogMode = 1;
            EventTracker.logAction("PowerSavePage", "ForceAccessibilityPopup", null);
        }
        DialogUtils.showSafely(accessibilityDialog);
    }

    /**
     * Acts only when accessibility is supported and not yet enabled. The receiver is registered
     * before settings open so the enabled broadcast is caught. Any earlier permission guide is
     * dismissed before a new one is shown.
     */
    public void enableAccessibility() {
        if (!AccessibilityHelper.isEnabled(this)) {
            if (AccessibilityHelper.isSupported()) {
                registerAccessibilityReceiver();
                accessibilityRequested = true;
                AccessibilityHelper.openSettings(this);
                if (permissionGuide != null) {
                    permissionGuide.dismiss();
                }
                permissionGuide = PermissionGuideLauncher
                        .accessibilityDescGuide(this);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        trackId = "track-" + System.currentTimeMillis();
    }

    /**
     * A positive fromType also notifies ActivityLauncher before finishing.
     */
    @Override
    public void onBackPressed() {
        if (fromType > 0) {
            ActivityLauncher.onBack(appContext, -1);
        }
        finish();
    }

    /**
     * Unregistering here means the accessibility broadcast is handled only while the user is away
     * in settings. With WM_GUIDE, the usage-access guide starts. Returning with
     * accessibilityPending and no queued message 10 means the guide did not finish, so a failure
     * toast is shown and the freeze proceeds without the permission.
     */
    @Override
    protected void onResume() {
        super.onResume();
        unregisterAccessibilityReceiver();
        if (wmGuide) {
            wmGuide = false;
            startDeepClean(SavePowerActivity.this);
        } else {
            if (accessibilityPending) {
                if (!uiHandler.hasMessages(10)) {
                    accessibilityPending = false;
                    ToastHelper toast = new ToastHelper(
                            getApplicationContext(), Toast.LENGTH_SHORT);
                    toast.show(R.string.usage_access_permission_fail_toast);
                    freezeWithoutGuide();
                }
            } else if (usagePending) {
                ToastHelper toast = new ToastHelper(
                        getApplicationContext(), Toast.LENGTH_SHORT);
                toast.show(R.string.usage_access_permission_fail_toast);
                trackFreezeTime();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Removing every pending message and runnable keeps the delayed messages 11, 12 and 13, and
     * the 400 ms reset, from running after destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        unregisterPackageReceiver();
        if (deepRubbishTask != null) {
            deepRubbishTask.release();
        }
    }

    private void registerAccessibilityReceiver() {
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("BROADCAST_ACCESSIBILITY_ENABLED");
            registerReceiver(accessibilityReceiver, filter);
            receiverRegistered = true;
        }
    }

    private void unregisterAccessibilityReceiver() {
        if (receiverRegistered) {
            // Cleared before unregistering, so a failed unregister is not retried.
            receiverRegistered = false;
            try {
                unregisterReceiver(accessibilityReceiver);
            } catch (Exception ignored) {
            }

        }
    }

    /**
     * The receiver object is created once and registered on the application context, which
     * onDestroy unregisters. On an uninstall, it removes the first matching process item from
     * type-0 groups and refreshes the list.
     */
    private void registerPackageReceiver() {
        if (appContext == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addDataScheme("package");
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        if (packageReceiver == null) {
            packageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    Uri uri = intent.getData();
                    String packageName = null;
                    if (uri != null) {
                        packageName = uri.getSchemeSpecificPart();
                    }
                    // Iterates a copy of the group list, but the group and item objects it changes
                    // are the same ones the adapter shows.
                    List<ProcessGroup> groups = new ArrayList<ProcessGroup>();
                    groups.addAll(SavePowerActivity.this.groups);
                    if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && !TextUtils.isEmpty(packageName)) {
                        boolean removed = false;
                        for (int i = 0; i < groups.size(); i++) {
                            ProcessGroup group = groups.get(i);
                            if (group == null) {
                                continue;
                            }
                            if (0 != group.getType())
                                continue;
                            List<ListItem> items = group
                                    .getChildren();
                            if (items == null) {
                                continue;
                            }
                            for (int j = 0; j < items.size(); j++) {
                                ListItem item = items.get(j);
                                if (item == null) {
                                    continue;
                                }
                                // Only type-1 items are treated as ProcessItem; the cast relies on
                                // that.
                                if (1 != item.getType()) {
                                    continue;
                                }
                                ProcessItem processItem = (ProcessItem) item;
                                if (processItem.processes == null) {
                                    continue;
                                }
                                boolean find = false;
                                for (int k = 0; k < processItem.processes.size(); k++) {
                                    ProcessRunningInfo processRunningInfo = processItem.processes
                                            .get(k);
                                    if (processRunningInfo == null
                                            || processRunningInfo.packageName == null) {
                                        continue;
                                    }
                                    if (processRunningInfo.packageName
                                            .equals(packageName)) {
                                        // Removes every process of the matching item from each
                                        // set, not just the uninstalled one.
                                        synchronized (dataLock) {
                                            selectedProcesses.removeAll(processItem.processes);
                                        }
                                        if (group.selectedProcesses != null) {
                                            group.selectedProcesses.removeAll(processItem.processes);
                                        }
                                        group.allProcesses.removeAll(processItem.processes);
                                        // Removing from items while indexing is harmless here
                                        // because the loops exit right after.
                                        items.remove(item);
                                        find = true;
                                        removed = true;
                                        break;
                                    }
                                }
                                if (find) {
                                    break;
                                }
                            }
                            // the first match ends the whole search
                            if (removed) {
                                break;
                            }
                        }
                        if (removed) {
                            refreshList();
                        }
                    }
                }
            };
        }
        appContext.registerReceiver(packageReceiver, filter);
    }

    private void unregisterPackageReceiver() {
        if (appContext != null && packageReceiver != null) {
            appContext.unregisterReceiver(packageReceiver);
        }
    }

    /**
     * Ad ids 326 and 503 are the same values that showResult passes as the result and interaction
     * types.
     */
    private void preloadAds() {
        AdCache.getInstance().loadResultNativeAd(326,
                this, "", null, 32);
        AdCache.getInstance().loadInterstitialAd(503,
                this, "", null);

    }

    /**
     * Runs the exit handling, which shows the freeze guide, then logs an event under the current
     * trackId.
     */
    private void trackFreezeTime() {
        handleExit();
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "Time");
        bundle.putString("container_s", "Activity");
        bundle.putString("from_source_s", "PowerSavePage");
        org.alex.analytics.Analytics.getInstance().getTracker().setPage(trackId).logEvent(67240565, bundle);
    }

    /**
     * Forces freeze mode and auto-freeze, then freezes the current selection. It is reached after
     * accessibility or usage access is granted, refused or unavailable.
     */
    private void freezeWithoutGuide() {
        freezeFlag = true;
        freezeRequested = true;
        freezeSelectedApps();
    }
}
