/*
 * Shows voice files from the last scan as day groups in a sticky-header list with three sort
 * orders, plus a fourth tab listing exported .mp3 files with its own selection. onCreate copies
 * HomeFragment.lastScanResult into groupMap, a day-keyed map of VoiceGroupItem, and into
 * voiceGroups, the filtered and sorted list the sticky list reads on each reload. Tab clicks
 * resort voiceGroups, and the date filter rebuilds it from groupMap. Check clicks change
 * selectedSize through addSelectedSize, which enables the export and delete buttons. Export hands
 * items to VoiceRecordManager behind a progress dialog, while delete edits the groups, the shared
 * scan result and currentItem before removing the files. One MediaPlayer, created on first use,
 * plays both list rows and EventBus play events, and onDestroy releases it and deletes
 * VoiceRecordManager's temp directory.
 */
package com.miletix.filesgo.ui.appclean;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import clov.DeleteConfirmDialog;
import clov.DialogCloser;
import clov.EventTracker;
import clov.ExpandableGroup;
import clov.FileSizeFormatter;
import clov.FileUtils;
import clov.PopupHelper;
import clov.PrefsHelper2;
import clov.ShareHelper;
import clov.ToastUtils;
import clov.VoiceExportEditDialog;
import clov.VoiceExportProgressDialog;
import clov.VoiceGroupItem;
import clov.VoiceGroupViewHolder;
import clov.VoiceItemFactory;
import clov.VoiceRecordManager;
import clov.FileRecordManager;
import clov.HomeFragment;
import clov.WechatVoiceChatAdapter;
import clov.WechatVoiceItem;
import clov.WechatVoiceItemHolder;

import com.zenlenix.ui.activity.BaseActivity;
import com.zenlenix.ui.quickadapter.BaseQuickAdapter;
import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.StickyHeaderRecyclerView;
import com.miletix.filesgo.App;
import com.miletix.filesgo.ui.cleaner.view.VoiceSelectPopup;
import com.scanengine.clean.files.ui.listitem.ListItem;
import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.renbetor.studio.cleaner.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is the click listener for every header, tab and bottom-bar view, and onClick
 * switches on the view id. It is registered with EventBus from onCreate until onDestroy, because
 * the subscriber methods below receive play and decode events on the main thread.
 */
public class WeChatVoiceActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backIcon;
    private TextView titleText;
    private RelativeLayout tipLayout;
    private ImageView tipCloseIcon;
    StickyHeaderRecyclerView listView;
    private RecyclerView exportListView;
    private RelativeLayout lastedTab;
    private TextView lastedTabText;
    private View lastedTabIndicator;
    private RelativeLayout oldTab;
    private TextView oldTabText;
    private View oldTabIndicator;
    private RelativeLayout bigTab;
    private TextView bigTabText;
    private View bigTabIndicator;
    private RelativeLayout exportTab;
    private TextView exportTabText;
    private View exportTabIndicator;
    private LinearLayout selectTab;
    private TextView selectTabText;
    private ImageView selectTabIcon;
    private LinearLayout bottomLayout;
    private LinearLayout bottomExportLayout;
    private TextView exportText;
    private TextView deleteText;
    private Button exportDeleteButton;
    private Button exportEditButton;
    private Button exportShareButton;
    private TextView tipText;
    /**
     * Holds the id of the selected tab view and is set only by updateTabStyles; onClick compares
     * against it, so tapping the current tab again does nothing.
     */
    private int currentTab;
    /**
     * Holds the groups the sticky list shows, in display order. loadGroups copies from this list
     * on each reloadData, so it must be changed before reloading. It holds a subset of groupMap
     * values chosen by filterByDate.
     */
    List<VoiceGroupItem> voiceGroups = new ArrayList<>();
    /**
     * Backing list handed to exportAdapter at construction and again through setNewData, so
     * clearing and refilling it in place changes what the export tab shows.
     */
    private List<WechatVoiceItem> exportItems = new ArrayList<>();
    /**
     * Static, set outside this class and cleared in onDestroy. When present, deletions also drop
     * the matching children from it and subtract their sizes.
     */
    public static FileListItem currentItem;
    /**
     * Holds the selection on the export tab only and is filled by row clicks there; the voice list
     * tracks its selection through check states instead.
     */
    private List<WechatVoiceItem> selectedItems = new ArrayList<>();
    private WechatVoiceChatAdapter exportAdapter;
    /**
     * Day keys and group titles come from this format. Because it is zero-padded with the year
     * first, comparing two such strings orders them like their dates, which groupMap, sortGroups
     * and filterByDate rely on.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
    /**
     * Same object as HomeFragment.lastScanResult, so deletions here also remove items from that
     * shared result.
     */
    private FileRecordManager.VoiceBundle dataHolder;
    private VoiceSelectPopup selectPopup;
    private VoiceExportProgressDialog exportDialog;
    private VoiceExportEditDialog editDialog;
    private DeleteConfirmDialog deleteDialog;
    /**
     * Created on the first play and reused for every file; it is released only in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Holds the item the shared player was last started for. Its playing flag drives the row
     * display and the repeat-tap check in playVoice.
     */
    private WechatVoiceItem playingItem;
    private boolean isVoicePlaying = false;
    /**
     * Guards initStickyList so the list callback is set only once.
     */
    private boolean stickyInited = false;
    /**
     * Running total of bytes selected in the voice list. Only addSelectedSize adds to it;
     * sortGroups, export finish and delete reset it to zero.
     */
    private long selectedSize = 0;
    /**
     * Holds the last mode given to sortGroups: 1 orders newest first, 2 oldest first, and any
     * other value by size descending. The comparators read it, and filterByDate reuses it.
     */
    private int sortMode;
    /**
     * Holds every day group built in onCreate, keyed by its day string in descending order, so
     * values() yields the newest day first. filterByDate draws from it, and delete drops emptied
     * groups from it.
     */
    private TreeMap<String, VoiceGroupItem> groupMap = new TreeMap<>(new Comparator<String>() {
        @Override
        public int compare(String lhs, String rhs) {
            return rhs.compareTo(lhs);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_voice);
        setLightStatusBar(true);
        setStatusBarColor(this.getResources().getColor(R.color.color_white));
        // Registration must come before any play or decode event is posted; onDestroy unregisters.
        EventBus.getDefault().register(this);
        backIcon = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.tv_title);
        tipLayout = findViewById(R.id.rl_tip);
        tipCloseIcon = findViewById(R.id.iv_tip_close);
        listView = findViewById(R.id.lv_view);
        lastedTab = findViewById(R.id.ll_tab_lasted);
        lastedTabText = findViewById(R.id.tv_tab_lasted);
        lastedTabIndicator = findViewById(R.id.v_tab_lasted);
        oldTab = findViewById(R.id.ll_tab_old);
        oldTabText = findViewById(R.id.tv_tab_old);
        oldTabIndicator = findViewById(R.id.v_tab_old);
        bigTab = findViewById(R.id.ll_tab_big);
        bigTabText = findViewById(R.id.tv_tab_big);
        bigTabIndicator = findViewById(R.id.v_tab_big);
        exportTab = findViewById(R.id.ll_tab_export);
        exportTabText = findViewById(R.id.tv_tab_export);
        exportTabIndicator = findViewById(R.id.v_tab_export);
        selectTab = findViewById(R.id.ll_tab_select);
        selectTabText = findViewById(R.id.tv_tab_select);
        selectTabIcon = findViewById(R.id.iv_tab_more);
        exportText = findViewById(R.id.tv_export);
        deleteText = findViewById(R.id.tv_delete);
        titleText.setText(R.string.string_wechat_voice_title);

        exportListView = findViewById(R.id.lv_export);
        bottomLayout = findViewById(R.id.ll_bottom);
        exportListView.setLayoutManager(new LinearLayoutManager(this));
        bottomExportLayout = findViewById(R.id.ll_bottom_export);
        exportDeleteButton = findViewById(R.id.btn_export_delete);
        exportEditButton = findViewById(R.id.btn_export_edit);
        exportShareButton = findViewById(R.id.btn_export_share);
        tipText = findViewById(R.id.tv_tip);
        // The red tip dot persists across launches: export completion sets the flag, and opening
        // the export tab clears it.
        tipText.setVisibility(PrefsHelper2.getBoolean(this, "key_wechat_voice_red_tip", false) ? View.VISIBLE : View.GONE);

        // Builds the export adapter before the listeners are set; the export tab's click code
        // calls exportAdapter.setNewData and needs it to exist.
        initExportList();

        backIcon.setOnClickListener(this);
        lastedTab.setOnClickListener(this);
        oldTab.setOnClickListener(this);
        bigTab.setOnClickListener(this);
        exportTab.setOnClickListener(this);
        selectTab.setOnClickListener(this);
        tipCloseIcon.setOnClickListener(this);
        exportText.setOnClickListener(this);
        deleteText.setOnClickListener(this);

        exportDeleteButton.setOnClickListener(this);
        exportEditButton.setOnClickListener(this);
        exportShareButton.setOnClickListener(this);

        updateTipVisibility();
        // Adding zero only refreshes the bottom bar. With nothing selected yet, the export and
        // delete buttons start disabled and the delete label carries no size.
        addSelectedSize(0);
        dataHolder = HomeFragment.lastScanResult;
        // With no scan result the list keeps no groups and initStickyList is not called, so the
        // sticky list gets no callback.
        if (dataHolder != null && dataHolder.items != null) {
            for (FileListItem item : dataHolder.items) {
                // Items modified on the same day share one key and so one group. For example,
                // three files where two share a modification day give two groups, and the shared
                // group is sized as the sum of its two files.
                String date = dateFormat.format(new Date(item.modifiedTime));
                VoiceGroupItem voiceGroupItem = groupMap.get(date);
                if (voiceGroupItem == null) {
                    voiceGroupItem = new VoiceGroupItem(0);
                    voiceGroupItem.items = new ArrayList<WechatVoiceItem>();
                    voiceGroupItem.selectedItems = new HashSet<>();
                    voiceGroupItem.title = date;
                    groupMap.put(date, voiceGroupItem);
                }
                WechatVoiceItem voiceItem = new WechatVoiceItem(1);
                voiceItem.item = item;
                voiceItem.size = item.size;
                voiceItem.time = item.modifiedTime;
                voiceItem.group = voiceGroupItem;
                // A group's size is the sum of its item sizes; delete subtracts from it, and the
                // size sort compares it.
                voiceGroupItem.size += voiceItem.size;
                voiceGroupItem.items.add(voiceItem);

            }
            // Starts with every group, the same result as filter type 0, then applies the
            // newest-first order before the list is first loaded.
            voiceGroups.addAll(groupMap.values());
            sortGroups(1);
            // Marks the newest tab as selected, so a later tap on it is ignored by the currentTab
            // check.
            updateTabStyles(R.id.ll_tab_lasted);
            initStickyList();
        }
        EventTracker.trackShow("WeChatVoice", "WeChatVoice", "WeChat Cleaner");
    }

    /**
     * Reads the persisted close flag. Once the user closes the banner with its close icon it stays
     * hidden, and each switch back to a list tab reapplies this.
     */
    private void updateTipVisibility() {
        if (PrefsHelper2.getBoolean(this, "key_wechat_voice_tip", false)) {
            tipLayout.setVisibility(View.GONE);
        } else {
            tipLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_tab_lasted: {
                // Each list tab shows the sticky list and main bottom bar, hides the export views,
                // resorts with its own mode (1 newest, 2 oldest, 3 size) and scrolls to the top.
                // sortGroups also clears the selected-size total.
                if (currentTab != R.id.ll_tab_lasted) {
                    updateTipVisibility();
                    exportListView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    bottomExportLayout.setVisibility(View.GONE);
                    updateTabStyles(v.getId());
                    sortGroups(1);
                    listView.reloadData();
                    listView.scrollToPosition(0);
                }
            }
            break;
            case R.id.ll_tab_old: {
                if (currentTab != R.id.ll_tab_old) {
                    updateTipVisibility();
                    exportListView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    bottomExportLayout.setVisibility(View.GONE);
                    updateTabStyles(v.getId());
                    sortGroups(2);
                    listView.reloadData();
                    listView.scrollToPosition(0);
                }
            }
            break;
            case R.id.ll_tab_big: {
                if (currentTab != R.id.ll_tab_big) {
                    updateTipVisibility();
                    exportListView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    bottomExportLayout.setVisibility(View.GONE);
                    updateTabStyles(v.getId());
                    sortGroups(3);
                    listView.reloadData();
                    listView.scrollToPosition(0);
                }
            }
            break;
            case R.id.ll_tab_export: {
                // Entering the export tab hides the banner and the red dot, clears the persisted
                // dot flag and any earlier export selection, and rescans the export directory on
                // each visit, so newly exported or deleted files show.
                if (currentTab != R.id.ll_tab_export) {
                    tipLayout.setVisibility(View.GONE);
                    exportListView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    bottomExportLayout.setVisibility(View.VISIBLE);
                    tipText.setVisibility(View.GONE);
                    PrefsHelper2.putBoolean(this, "key_wechat_voice_red_tip", false);
                    updateTabStyles(v.getId());
                    exportItems.clear();
                    if (selectedItems != null) {
                        selectedItems.clear();
                    }
                    updateExportButtons();
                    File dir = new File(VoiceRecordManager.getInstance().voiceDir);
                    if (dir.exists()) {
                        for (File listFile : dir.listFiles()) {
                            // Only files ending in .mp3 are listed; each becomes an item with its
                            // title, time, path and size taken from the file.
                            if (listFile.exists() && listFile.getName().endsWith(".mp3")) {
                                WechatVoiceItem item = new WechatVoiceItem(0);
                                item.title = listFile.getName();
                                item.time = listFile.lastModified();
                                item.filePath = listFile.getAbsolutePath();
                                item.size = listFile.length();
                                exportItems.add(item);
                            }
                        }
                    }
                    // Sorts newest modification first. Equal times compare as 0 and keep their
                    // scan order, because Collections.sort is stable.
                    Collections.sort(exportItems, new Comparator<WechatVoiceItem>() {
                        @Override
                        public int compare(WechatVoiceItem lhs, WechatVoiceItem rhs) {
                            if (lhs.time > rhs.time) {
                                return -1;
                            } else if (lhs.time < rhs.time) {
                                return 1;
                            }
                            return 0;
                        }
                    });
                    exportAdapter.setNewData(exportItems);
                }
            }
            break;
            case R.id.ll_tab_select:
                // Opens the date filter popup under the select tab.
                showSelectPopup();
                break;
            case R.id.iv_tip_close:
                tipLayout.setVisibility(View.GONE);
                // Closing the banner is persisted, so updateTipVisibility keeps it hidden
                // afterwards.
                PrefsHelper2.putBoolean(this, "key_wechat_voice_tip", true);
                break;
            case R.id.tv_export:
                List<WechatVoiceItem> selected = getSelectedItems();
                // Export is capped at 20 items; above that only a toast appears and nothing is
                // saved, so with 21 selected items the save loop never runs.
                if (selected.size() > 20) {
                    Toast.makeText(this, R.string.string_wechat_voice_export_more, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog is shown with the total before the saves start. Its onFinished
                // callback resets the selection total and lights the red dot.
                showExportDialog(selected.size());
                for (WechatVoiceItem item : selected) {
                    VoiceRecordManager.getInstance().save(item);
                }
                EventTracker.trackClick("WeChat Cleaner", "WeChatVoiceExport", "WeChatVoice");
                break;
            case R.id.tv_delete: {
                EventTracker.trackClick("WeChat Cleaner", "WeChatVoiceDelete", "WeChatVoice");
                // Takes a snapshot of the selected items now; the confirm task runs later, when
                // the dialog is confirmed, and works on this list.
                final List<WechatVoiceItem> selected1 = getSelectedItems();
                showDeleteConfirm(selected1.size(), new Runnable() {
                    @Override
                    public void run() {
                        // For each item: detach it from its group and shrink the group size. A
                        // group left empty leaves both voiceGroups and groupMap, so later filters
                        // cannot restore it; otherwise its checkState becomes 101, which
                        // getSelectedItems then skips as a whole. The item then leaves the shared
                        // scan result and currentItem, and its file is deleted.
                        for (WechatVoiceItem item : selected1) {
                            item.group.items.remove(item);
                            item.group.size -= item.size;
                            if (item.group.items.size() == 0) {
                                voiceGroups.remove(item.group);
                                groupMap.values().remove(item.group);
                            } else {
                                item.group.checkState = 101;
                            }
                            dataHolder.items.remove(item.item);
                            if (currentItem != null) {
                                currentItem.children.remove(item.item);
                                currentItem.size -= item.item.size;
                            }
                            FileUtils.deleteRecursively(item.item.path);
                        }
                        // Setting zero and then adding zero puts the bottom bar back into its
                        // disabled, sizeless state.
                        selectedSize = 0;
                        addSelectedSize(0);
                        listView.reloadData();
                        selected1.clear();
                    }
                }, true);
            }
            break;
            case R.id.btn_export_delete:
                // After confirmation, deletes the selected exported files, removes them from
                // exportItems and clears the selection; an empty selection does nothing.
                if (selectedItems != null && !selectedItems.isEmpty()) {
                    showDeleteConfirm(selectedItems.size(), new Runnable() {
                        @Override
                        public void run() {
                            for (WechatVoiceItem wechatVoiceItem : selectedItems) {
                                exportItems.remove(wechatVoiceItem);
                                FileUtils.deleteRecursively(wechatVoiceItem.filePath);
                            }
                            clearSelection();
                            Toast.makeText(App.app.getApplication(), R.string.string_wechat_voice_export_delete_success, Toast.LENGTH_SHORT).show();
                        }
                    }, true);
                    EventTracker.trackClick("", "wechat_export_delete", "");
                }
                break;
            case R.id.btn_export_edit:
                // Edit and share act on exactly one item, matching updateExportButtons, which
                // enables them only at a count of 1.
                if (selectedItems != null && selectedItems.size() == 1) {
                    showEditDialog(selectedItems.get(0));
                    EventTracker.trackClick("", "wechat_export_editor", "");
                }
                break;
            case R.id.btn_export_share:
                if (selectedItems != null && selectedItems.size() == 1 && selectedItems.get(0) != null) {
                    String path = selectedItems.get(0).filePath;
                    // An item without a path cannot be shared, so the click ends here with the
                    // selection unchanged.
                    if (TextUtils.isEmpty(path)) {
                        return;
                    }
                    Intent shareIntent = ShareHelper.getInstance().createShareIntent(this, new File(path));
                    // The chooser launch is wrapped because startActivity can throw when no app
                    // can take the intent. In that case a short toast is shown; the selection is
                    // cleared either way.
                    try {
                        startActivity(Intent.createChooser(shareIntent, this.getResources().getString(com.renbetor.studio.cleaner.R.string.app_name)));
                    } catch (Exception e) {
                        ToastUtils.show(Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT));
                    }
                    clearSelection();
                    EventTracker.trackClick("", "wechat_export_share", "");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Unselects each item on the export tab, redraws the adapter, then empties the list. The empty
     * list then disables delete, edit and share through updateExportButtons.
     */
    private void clearSelection() {
        for (WechatVoiceItem selectedItem : selectedItems) {
            selectedItem.setSelected(false);
        }
        exportAdapter.notifyDataSetChanged();
        selectedItems.clear();
        updateExportButtons();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Collects checked items by each group's checkState. A group at 101 contributes nothing, a
     * group at 102 contributes all its items without inspecting them, and any other group
     * contributes the items whose own checkState is 102. Only groups in voiceGroups are scanned,
     * so items hidden by the date filter are never returned.
     */
    private List<WechatVoiceItem> getSelectedItems() {
        List<WechatVoiceItem> list = new ArrayList<>();
        for (VoiceGroupItem voiceGroups : voiceGroups) {
            if (voiceGroups.checkState == 101) {
                continue;
            }
            if (voiceGroups.checkState == 102) {
                list.addAll(voiceGroups.items);
                continue;
            }
            for (WechatVoiceItem item : voiceGroups.items) {
                if (item.checkState == 102) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * EventBus delivers WechatVoiceItem events here on the main thread, and the sticky list is
     * redrawn each time one is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDecodeFinish(WechatVoiceItem voiceItem) {
        if (listView != null) {
            listView.notifyDataChanged();
        }
    }

    /**
     * When a decode-done event arrives, its item is played and the list is redrawn so its playing
     * flag shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayEvent(VoiceRecordManager.DecodeDoneEvent event) {
        playVoice(event.voiceItem);
        if (listView != null) {
            listView.notifyDataChanged();
        }
    }

    /**
     * EventBus routes events by parameter type, so this overload takes FileListItem events and the
     * one above takes DecodeDoneEvent. Only paths ending in .mp3 are played.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayEvent(FileListItem item) {
        if (!TextUtils.isEmpty(item.path) && item.path.endsWith(".mp3")) {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            if (mediaPlayer.isPlaying()) {
                if (null != playingItem && playingItem.playing) {
                    playingItem.playing = false;
                    if (null != listView) {
                        listView.notifyDataChanged();
                    }
                }
                // Calling stop and then reset returns the player to its idle state, the only state
                // in which MediaPlayer accepts setDataSource.
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
            try {
                mediaPlayer.setDataSource(item.path);
                mediaPlayer.prepare();
                mediaPlayer.start();
                // On completion, reset readies the player for the next setDataSource; a failure
                // during setup is logged and reset the same way.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mediaPlayer.reset();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                mediaPlayer.reset();
            }
        }
    }

    /**
     * Records the tab in currentTab, then styles all four tabs. The chosen one is selected, sized
     * with the 16sp dimension and shows its indicator; the others are unselected at 14sp with
     * their indicators invisible. An id matching no tab leaves the styles unchanged but still sets
     * currentTab.
     */
    private void updateTabStyles(int viewId) {
        currentTab = viewId;
        if (viewId == R.id.ll_tab_lasted) {
            lastedTabText.setSelected(true);
            lastedTabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.qb_sp_16));
            lastedTabIndicator.setVisibility(View.VISIBLE);
            oldTabText.setSelected(false);
            oldTabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.qb_sp_14));
            oldTabIndicator.setVisibility(View.INVISIBLE);
            bigTabText.setSelected(false);
            bigTabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.qb_sp_14));
            bigTabIndicator.setVisibility(View.INVISIBLE);
            exportTabText.setSelected(false);
            exportTabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.qb_sp_14));
            exportTabIndicator.setVisibility(View.INVISIBLE);
        } else if (viewId == R.id.ll_tab_old) {
            lastedTabText.setSelected(false);
            lastedTabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.qb_sp_14));
            lastedTabIndicator.setVisibility(View.INVISIBLE);
            oldTabText.setSelected(true);
            oldTabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.qb_sp_16));
            oldTabIndicator.setVisibility(View.VISIBLE);
            bigTabText.setSelected(false);
            bigTabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.qb_sp_14));
            bigTabIndicator.setVisibility(View.INVISIBLE);
            exportTabText.setSelected(false);
            exportTabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.qb_sp_14));
            exportTabIndicator.setVisibility(View.INVISIBLE);
        } else if (viewId == R.id.ll_tab_big) {
            lastedTabText.setSelected(false);
            lastedTabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.qb_sp_14));
            lastedTabIndicator.setVisibility(View.INVISIBLE);
            oldTabText.setSelected(false);
            oldTabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.qb_sp_14));
            oldTabIndicator.setVisibility(View.INVISIBLE);
            bigTabText.setSelected(true);
            bigTabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.qb_sp_16));
            bigTabIndicator.setVisibility(View.VISIBLE);
            exportTabText.setSelected(false);
            exportTabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.qb_sp_14));
            exportTabIndicator.setVisibility(View.INVISIBLE);
        } else if (viewId == R.id.ll_tab_export) {
            lastedTabText.setSelected(false);
            lastedTabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.qb_sp_14));
            lastedTabIndicator.setVisibility(View.INVISIBLE);
            oldTabText.setSelected(false);
            oldTabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.qb_sp_14));
            oldTabIndicator.setVisibility(View.INVISIBLE);
            bigTabText.setSelected(false);
            bigTabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.qb_sp_14));
            bigTabIndicator.setVisibility(View.INVISIBLE);
            exportTabText.setSelected(true);
            exportTabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.qb_sp_16));
            exportTabIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds size to the running total, then rebuilds the bottom bar. The total is formatted as
     * value and unit joined by a space. At zero or below, both buttons are disabled and the delete
     * label gets an empty string; otherwise both are enabled and the label embeds the size in a
     * colored font tag parsed by Html.fromHtml.
     */
    private void addSelectedSize(long size) {
        selectedSize += size;
        String[] sizeStr = FileSizeFormatter.formatSizeParts(selectedSize);
        String sizeValue = String.format(Locale.US, "%1$s %2$s", sizeStr[0], sizeStr[1]);
        String tvText;
        if (selectedSize <= 0) {
            exportText.setEnabled(false);
            exportText.setClickable(false);
            deleteText.setEnabled(false);
            deleteText.setClickable(false);
            tvText = String.format(Locale.US, getString(R.string.string_wechat_voice_delete), "");
            deleteText.setText(Html.fromHtml(tvText));
        } else {
            exportText.setEnabled(true);
            exportText.setClickable(true);
            deleteText.setEnabled(true);
            deleteText.setClickable(true);
            tvText = String.format(Locale.US, getString(R.string.string_wechat_voice_delete), "<font color='#FFE900'>" + sizeValue + "</font>");
            deleteText.setText(Html.fromHtml(tvText));
        }
    }

    /**
     * Orders the groups, then the items inside each group, by one mode. Mode 1 sorts group titles
     * descending and items newest first, mode 2 titles ascending and items oldest first, and any
     * other mode sorts both by size descending. Because titles use the day format, a descending
     * title order is a descending day order.
     */
    private void sortGroups(int sortBy) {
        sortMode = sortBy;
        Collections.sort(voiceGroups, new Comparator<VoiceGroupItem>() {
            @Override
            public int compare(VoiceGroupItem lhs, VoiceGroupItem rhs) {
                if (sortMode == 1) {
                    return rhs.title.compareTo(lhs.title);
                } else if (sortMode == 2) {
                    return lhs.title.compareTo(rhs.title);
                } else {
                    if (lhs.size == rhs.size) {
                        return 0;
                    } else if (lhs.size > rhs.size) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            }
        });
        for (VoiceGroupItem group : voiceGroups) {
            Collections.sort(group.items, new Comparator<WechatVoiceItem>() {
                @Override
                public int compare(WechatVoiceItem lhs, WechatVoiceItem rhs) {
                    if (sortMode == 1) {
                        if (lhs.time == rhs.time) {
                            return 0;
                        } else if (lhs.time > rhs.time) {
                            return -1;
                        } else {
                            return 1;
                        }
                    } else if (sortMode == 2) {
                        if (lhs.time == rhs.time) {
                            return 0;
                        } else if (lhs.time < rhs.time) {
                            return -1;
                        } else {
                            return 1;
                        }
                    } else {
                        if (lhs.size == rhs.size) {
                            return 0;
                        } else if (lhs.size > rhs.size) {
                            return -1;
                        } else {
                            return 1;
                        }
                    }
                }
            });
            // Each group rebuilds its child rows after its items are reordered, so the list shows
            // the new order.
            group.refreshChildren(this);
        }
        // The first group after sorting is expanded; with no groups nothing is expanded.
        if (voiceGroups.size() > 0) {
            voiceGroups.get(0).setExpanded(true);
        }
        // Any resort resets the selected-size total and the bottom bar to zero.
        selectedSize = 0;
        addSelectedSize(0);
    }

    /**
     * Sets the sticky list's callback once. stickyInited is set before the null check, so a
     * missing list is never retried.
     */
    private void initStickyList() {
        if (stickyInited) {
            return;
        }
        stickyInited = true;
        if (listView == null) {
            return;
        }
        listView.setCallback(new StickyHeaderRecyclerView.Callback() {
            // Flag kept per callback: the left-in layout animation is attached when the first view
            // holder is made, and not again.
            boolean inflated = false;

            @Override
            public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
                if (!inflated) {
                    LayoutAnimationController layoutAnimation = AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.list_anim_left_in);
                    listView.setLayoutAnimationController(layoutAnimation);
                    inflated = true;
                }
                // One factory builds both group and item holders by view type and wires them to
                // groupListener and itemListener.
                return VoiceItemFactory.createViewHolder(context, parent, viewType, groupListener, itemListener);
            }

            @Override
            public void loadGroups(List<ExpandableGroup> groups) {
                if (voiceGroups != null) {
                    groups.addAll(voiceGroups);
                }
            }

        });
        listView.reloadData();
    }

    private void showSelectPopup() {
        // The popup is built once and reused. Each option filters by the popup's static
        // selectedType rather than by the option itself, dismisses the popup, then updates the
        // select tab label.
        if (selectPopup == null) {
            View rootView = LayoutInflater.from(this).inflate(R.layout.wechat_voice_popup_layout, null);
            selectPopup = new VoiceSelectPopup(rootView);
            selectPopup.setOnSelectListener(new VoiceSelectPopup.OnSelectListener() {

                @Override
                public void onSelectAll() {
                    filterByDate(VoiceSelectPopup.selectedType);
                    selectPopup.dismiss();
                    selectTabText.setText(R.string.string_wechat_voice_select_all);
                }

                @Override
                public void onSelectWeek() {
                    filterByDate(VoiceSelectPopup.selectedType);
                    selectPopup.dismiss();
                    selectTabText.setText(R.string.string_wechat_voice_select_week);
                }

                @Override
                public void onSelectMonth() {
                    filterByDate(VoiceSelectPopup.selectedType);
                    selectPopup.dismiss();
                    selectTabText.setText(R.string.string_wechat_voice_select_month);
                }

                @Override
                public void onSelectYear() {
                    filterByDate(VoiceSelectPopup.selectedType);
                    selectPopup.dismiss();
                    selectTabText.setText(R.string.string_wechat_voice_select_year);
                }

            });
        }

        // Syncs the popup's marked option with the static selectedType before showing it below the
        // select tab.
        selectPopup.setSelectedType(VoiceSelectPopup.selectedType);
        PopupHelper.showAsDropDown(selectPopup, selectTab, 0, 0);
    }

    private void showExportDialog(int total) {
        // The progress dialog and its finish listener are built once and reused; each call sets
        // the expected total before showing it.
        if (exportDialog == null) {
            exportDialog = new VoiceExportProgressDialog(this);
            exportDialog.setListener(new VoiceExportProgressDialog.ExportFinishListener() {
                @Override
                public void onFinished(String path) {
                    // On finish the list redraws, the selection total returns to zero, and the red
                    // dot is shown and persisted for the export tab.
                    listView.notifyDataChanged();
                    selectedSize = 0;
                    addSelectedSize(0);
                    if (tipText != null) {
                        tipText.setVisibility(View.VISIBLE);
                        PrefsHelper2.putBoolean(WeChatVoiceActivity.this, "key_wechat_voice_red_tip", true);
                    }
                }
            });
        }
        exportDialog.setTotal(total);
        exportDialog.show();
    }

    private void showEditDialog(WechatVoiceItem item) {
        // A null item is ignored. The dialog is created once, and confirming it clears the export
        // selection.
        if (item == null) {
            return;
        }
        if (editDialog == null) {
            editDialog = new VoiceExportEditDialog(this);
            editDialog.setListener(new VoiceExportEditDialog.EditConfirmListener() {
                @Override
                public void onConfirm() {
                    clearSelection();
                }
            });
        }
        editDialog.setVoiceItem(item);
        editDialog.show();
    }

    private void showDeleteConfirm(int selectedItemCount, final Runnable onDeleteTask, boolean needAccess) {
        // A second request while a delete dialog is showing is ignored. Otherwise a new dialog is
        // built with a plural title for the count. Confirm runs the task before dismissing, cancel
        // and close only dismiss, and needAccess sets whether the dialog can be cancelled.
        if (deleteDialog != null && deleteDialog.isShowing()) {
            return;
        }

        final String title = String.format(Locale.US,
                getResources().getQuantityString(R.plurals.wa_dialog_delete_x_items, selectedItemCount), selectedItemCount);
        final String desc = String.format(Locale.US,
                getString(R.string.app_clean_confirm_delete_dialog_desc), getString(R.string.string_big_file_delete_des));

        deleteDialog = new DeleteConfirmDialog(this, title, desc,
                getString(R.string.wa_clean_dialog_cancel_text),
                getString(R.string.wa_clean_dialog_delete_text));

        deleteDialog.setIcon(R.drawable.ic_dialog_video_clean);

        deleteDialog.setCallback(new DeleteConfirmDialog.Callback() {
            @Override
            public void onConfirm() {
                onDeleteTask.run();
                DialogCloser.dismiss(deleteDialog);
            }

            @Override
            public void onCancel() {
                DialogCloser.dismiss(deleteDialog);
            }

            @Override
            public void onClose() {
                DialogCloser.dismiss(deleteDialog);
            }

        });
        deleteDialog.setCancelable(needAccess);
        DialogCloser.show(deleteDialog);
    }

    private void filterByDate(int type) {
        // Rebuilds voiceGroups from groupMap by filter type. Type 0 keeps all groups, 4 keeps
        // those from seven days back on, 1 from one month back, and 2 from six months back; any
        // other value leaves the list empty. The last sort mode is then reapplied and the list
        // redrawn from the top.
        voiceGroups.clear();
        if (type == 0) {
            voiceGroups.addAll(groupMap.values());
        } else if (type == 4) {
            Calendar week = Calendar.getInstance();
            int dayOfYear = week.get(Calendar.DAY_OF_YEAR);
            // Calendar is lenient by default, so a negative day of year rolls into the prior year.
            // For example, day 3 minus 7 gives -4, which lands near the end of the previous year.
            week.set(Calendar.DAY_OF_YEAR, dayOfYear - 7);
            Date one = week.getTime();
            String last = dateFormat.format(one);
            for (VoiceGroupItem item : groupMap.values()) {
                // The titles use the same format as the cutoff, so a string comparison is a date
                // comparison; groups from the cutoff on are kept.
                if (item.title.compareTo(last) >= 0) {
                    voiceGroups.add(item);
                }
            }
        } else if (type == 1) {
            Calendar month = Calendar.getInstance();
            int mon = month.get(Calendar.MONTH);
            // Month 0 minus 1 gives -1, which the lenient Calendar rolls to the last month of the
            // previous year.
            month.set(Calendar.MONTH, mon - 1);
            Date one = month.getTime();
            String last = dateFormat.format(one);
            for (VoiceGroupItem item : groupMap.values()) {
                if (item.title.compareTo(last) >= 0) {
                    voiceGroups.add(item);
                }
            }
        } else if (type == 2) {
            Calendar halfYear = Calendar.getInstance();
            int mon = halfYear.get(Calendar.MONTH);
            // Six months back from month 2 gives -4, which rolls to month 8 of the previous year,
            // counting months from 0.
            halfYear.set(Calendar.MONTH, mon - 6);
            Date one = halfYear.getTime();
            String last = dateFormat.format(one);
            for (VoiceGroupItem item : groupMap.values()) {
                if (item.title.compareTo(last) >= 0) {
                    voiceGroups.add(item);
                }
            }
        }
        // Reapplies the last mode to the new subset; sortGroups also resets the selection total.
        sortGroups(sortMode);
        listView.reloadData();
        listView.scrollToPosition(0);
    }

    private void initExportList() {
        // The adapter shares exportItems. A row click toggles the item in selectedItems and its
        // selected flag together, then redraws and refreshes the buttons. A click on a row's
        // ll_chat child plays that item.
        exportAdapter = new WechatVoiceChatAdapter(R.layout.layout_wechat_voice_export_new, exportItems);
        exportAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter != null && adapter.getData() != null) {
                    WechatVoiceItem item = (WechatVoiceItem) adapter.getData().get(position);
                    if (item == null) {
                        return;
                    }
                    if (item.isSelected()) {
                        selectedItems.remove(item);
                        item.setSelected(false);
                    } else {
                        selectedItems.add(item);
                        item.setSelected(true);
                    }
                    adapter.notifyDataSetChanged();
                    updateExportButtons();
                }
            }
        });
        exportAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter != null && adapter.getData() != null) {
                    WechatVoiceItem item = (WechatVoiceItem) adapter.getData().get(position);
                    if (item == null) {
                        return;
                    }
                    if (view.getId() == R.id.ll_chat) {
                        playVoice(item);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        exportListView.setAdapter(exportAdapter);
    }

    /**
     * Delete needs at least one selected file; edit and share need exactly one.
     */
    private void updateExportButtons() {
        if (selectedItems == null) {
            return;
        }
        int selectedCount = selectedItems.size();
        exportDeleteButton.setEnabled(selectedCount >= 1);
        exportEditButton.setEnabled(selectedCount == 1);
        exportShareButton.setEnabled(selectedCount == 1);
    }

    /**
     * Applies the 20-item export cap only when the tapped row's checkState is 101; any other state
     * passes. For example, with 18 items selected, checking a group of 3 gives 21 and is refused,
     * while a group of 2 gives 20 and is allowed.
     */
    private boolean exceedsExportLimit(int checkState, int addedItems) {
        List<WechatVoiceItem> list = getSelectedItems();
        return checkState == 101 && list.size() + addedItems > 20;
    }

    /**
     * Handles group rows. A tap toggles expansion. A check tap either shows the cap toast or
     * toggles the group through selectAndSumSize(-1) and adds the returned value to the running
     * total.
     */
    private VoiceGroupViewHolder.GroupActionListener groupListener = new VoiceGroupViewHolder.GroupActionListener() {
        @Override
        public void onGroupClicked(VoiceGroupItem group) {
            group.expanded = !group.expanded;
            listView.notifyDataChanged();
        }

        @Override
        public void onGroupCheckClicked(VoiceGroupItem group) {
            if (exceedsExportLimit(group.checkState, group.items.size())) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.string_wechat_voice_export_more), Toast.LENGTH_SHORT).show();
            } else {
                long newSelectedSize = group.selectAndSumSize(-1);
                addSelectedSize(newSelectedSize);
                listView.notifyDataChanged();
            }
        }
    };

    /**
     * Handles item rows the same way with an added count of 1. It then walks up the parent chain
     * calling updateCheckState, so each ancestor's check state follows its children.
     */
    WechatVoiceItemHolder.ItemClickListener itemListener = new WechatVoiceItemHolder.ItemClickListener() {

        @Override
        public void onItemClick(WechatVoiceItem child) {
            if (exceedsExportLimit(child.checkState, 1)) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.string_wechat_voice_export_more), Toast.LENGTH_SHORT).show();
                return;
            }
            long newSelection = child.selectAndSumSize(-1);
            addSelectedSize(newSelection);
            for (ListItem parent = child.getParent(); parent != null; parent = parent.getParent()) {
                parent.updateCheckState();
            }
            listView.notifyDataChanged();
        }

    };

    /**
     * Plays a file through the shared player. A tap on the item already playing is ignored. If
     * another item is playing, it is marked stopped and the player is stopped and reset before the
     * new path loads.
     */
    private void playVoice(WechatVoiceItem item) {
        if (TextUtils.isEmpty(item.filePath)) {
            return;
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        if (mediaPlayer.isPlaying()) {
            if (playingItem == item && item.playing) {
                return;
            }
            if (playingItem != null) {
                playingItem.playing = false;
            }
            mediaPlayer.stop();
            mediaPlayer.reset();
            isVoicePlaying = false;
        }
        // The item is marked playing before prepare, so the caller's redraw after this method
        // shows it. A failed setup clears the flag and resets the player.
        playingItem = item;
        playingItem.playing = true;
        isVoicePlaying = true;
        try {
            mediaPlayer.setDataSource(item.filePath);
            mediaPlayer.prepare();
            mediaPlayer.start();
            // At the end of playback the player is reset, the item is unmarked, and both the
            // sticky list and the export adapter are redrawn.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    isVoicePlaying = false;
                    mediaPlayer.reset();
                    playingItem.playing = false;
                    listView.notifyDataChanged();
                    if (exportAdapter != null) {
                        exportAdapter.notifyDataSetChanged();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            isVoicePlaying = false;
            mediaPlayer.reset();
            playingItem.playing = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
        }
        FileUtils.deleteRecursively(VoiceRecordManager.getInstance().voiceTempDir);
        VoiceRecordManager.getInstance().release();
        currentItem = null;
    }
}
