/*
 * Lists voice recordings from a scan, grouped into one row per chat folder, with a second pager
 * tab for exports. The data comes either from the cached HomeFragment.lastScanResult at creation
 * or from the scan-finished event. It is grouped on a background thread into VoiceRecordManager's
 * shared voiceListsByPath map and handed to the group fragment on the UI thread. Row callbacks
 * track checked rows, rename rows and open a detail screen, and the checked rows feed the export
 * dialogs, which queue items to VoiceRecordManager.save. One MediaPlayer is reused for playback
 * driven by EventBus events, and onDestroy releases it along with the manager's temp folder and
 * state.
 */
package com.miletix.filesgo.ui.appclean;

import bolts.Continuation;
import bolts.Task;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import clov.BaseListItem;
import clov.DialogCloser;
import clov.EventTracker;
import clov.FileRecordManager;
import clov.FileUtils;
import clov.HomeFragment;
import clov.PrefsHelper2;
import clov.ScanLoadingDialog;
import clov.VipManager;
import clov.VoiceChatItem;
import clov.VoiceChatViewHolder;
import clov.VoiceExportFolderDialog;
import clov.VoiceExportFragment;
import clov.VoiceExportProgressDialog;
import clov.VoiceRecordManager;
import clov.WeChatVoiceGroupFragment;
import clov.WechatScanFinishedEvent;
import clov.WechatVoiceItem;

import com.zenlenix.ui.activity.BaseActivity;
import com.miletix.filesgo.App;
import com.miletix.filesgo.ui.main.FragmentTabAdapter;
import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.renbetor.studio.cleaner.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeChatVoiceHomeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView titleView;
    private RelativeLayout groupTab;
    private TextView groupTabText;
    private View groupIndicator;
    private RelativeLayout exportTab;
    private TextView exportTabText;
    private View exportIndicator;
    private ViewPager contentPager;
    /**
     * Page order is tab order: index 0 is the group list and index 1 is the export list, the same
     * positions that selectTab and onClick use.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private WeChatVoiceGroupFragment groupFragment;
    private VoiceExportFragment exportFragment;
    private ScanLoadingDialog loadingDialog;
    /**
     * The scan result being grouped. It is set in onCreate from the cache or replaced in onData,
     * and read on a background thread by fetchFriendsFromData.
     */
    private FileRecordManager.VoiceBundle voiceData;
    /**
     * Rows whose checkbox is on. This list decides whether export is enabled and which recordings
     * showExportNameDialog collects, and it is cleared only after an export finishes.
     */
    private List<VoiceChatItem> checkedFriends = new ArrayList<>();
    /**
     * Created lazily on first playback and then reused. Each new source is preceded by stop and
     * reset, because setDataSource is only allowed in the idle state.
     */
    private MediaPlayer mediaPlayer;
    /**
     * The item whose playing flag playAudio set. The flag is cleared on completion, on error, when
     * another item preempts it, or in onStop, so the list can redraw its play state.
     */
    private WechatVoiceItem playingItem;
    /**
     * Created once and reused across exports, so its finish listener is attached only once.
     */
    private VoiceExportProgressDialog exportDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(true);
        setStatusBarColor(getResources().getColor(R.color.white));
        setContentView(R.layout.activity_wechat_voice_home);
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        groupTab = findViewById(R.id.ll_tab_group);
        groupTabText = findViewById(R.id.tv_tab_group);
        groupIndicator = findViewById(R.id.v_tab_group);
        exportTab = findViewById(R.id.ll_tab_export);
        exportTabText = findViewById(R.id.tv_tab_export);
        exportIndicator = findViewById(R.id.v_tab_export);
        contentPager = findViewById(R.id.vp_content);
        backButton.setOnClickListener(this);
        groupTab.setOnClickListener(this);
        exportTab.setOnClickListener(this);
        titleView.setText(R.string.string_wechat_voice_title);
        groupFragment = new WeChatVoiceGroupFragment();
        exportFragment = new VoiceExportFragment();
        fragments.add(groupFragment);
        fragments.add(exportFragment);
        FragmentTabAdapter fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, new String[0]);
        // A limit equal to the page count keeps both fragments alive, so groupFragment stays
        // attached while the export tab is shown.
        contentPager.setOffscreenPageLimit(fragments.size());
        contentPager.setAdapter(fragmentAdapter);
        // Swiping updates the tab headers here. Tab clicks work the other way, with onClick
        // setting the current page.
        contentPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // A cached scan result is grouped now. Otherwise the loading dialog stays up until the
        // scan-finished event (WechatScanFinishedEvent) reaches onData, which only happens while
        // registered, between onStart and onStop.
        if ((voiceData = HomeFragment.lastScanResult) != null) {
            loadFriends();
        } else {
            showLoadingDialog();
        }
        // The headers start on the group tab, matching the pager's initial page 0.
        selectTab(0);
    }

    /**
     * Grouping runs through Bolts on a background thread. The continuation runs on
     * UI_THREAD_EXECUTOR because it touches the fragment. A null result, such as when there is no
     * scan data, leaves the fragment unchanged.
     */
    private void loadFriends() {
        Task.callInBackground((Callable<List<BaseListItem>>) () -> fetchFriendsFromData()).continueWith(new Continuation<List<BaseListItem>, Object>() {
            @Override
            public Object then(Task<List<BaseListItem>> task) throws Exception {
                if (task.getResult() != null && groupFragment != null) {
                    groupFragment.setFriends(task.getResult());
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration covers only the visible period, so scan and playback events posted while
        // the screen is stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Playback stops when the screen leaves view. The playing flag is cleared and the list
        // redrawn first, so no row keeps showing a play state.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            if (playingItem != null && playingItem.playing) {
                playingItem.playing = false;
                if (groupFragment != null) {
                    groupFragment.refreshAdapter();
                }
            }
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
    }

    /**
     * Position 0 highlights the group tab and position 1 highlights the export tab. The selected
     * text is bold with its indicator visible, while the other text is normal with its indicator
     * INVISIBLE, so its layout space is kept. Any other position changes nothing.
     */
    private void selectTab(int position) {
        switch (position) {
            case 0:
                groupTabText.setSelected(true);
                groupTabText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                groupIndicator.setVisibility(View.VISIBLE);
                exportTabText.setSelected(false);
                exportTabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                exportIndicator.setVisibility(View.INVISIBLE);
                break;
            case 1:
                groupTabText.setSelected(false);
                groupTabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                groupIndicator.setVisibility(View.INVISIBLE);
                exportTabText.setSelected(true);
                exportTabText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                exportIndicator.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Runs on a background thread and returns null when there is no scan data. It rebuilds the
     * shared voiceListsByPath map keyed by extractDatePart of each path, and items whose key is
     * empty are dropped.
     */
    private List<BaseListItem> fetchFriendsFromData() {
        if (voiceData == null || voiceData.items == null) {
            return null;
        }
        // Clearing first stops a second call, such as a cached result followed by a scan event,
        // from adding every item twice.
        VoiceRecordManager.getInstance().voiceListsByPath.clear();
        for (FileListItem item : voiceData.items) {
            String key = VoiceRecordManager.extractDatePart(item.path);
            if (TextUtils.isEmpty(key)) continue;
            List<FileListItem> list = VoiceRecordManager.getInstance().voiceListsByPath.get(key);
            if (list == null) {
                list = new ArrayList<>();
                VoiceRecordManager.getInstance().voiceListsByPath.put(key, list);
            }
            list.add(item);
        }
        return buildFriendList();
    }

    /**
     * Builds one VoiceChatItem per non-empty group. Each group list is sorted newest first in
     * place, so the shared map keeps that order too. The row takes its count, its newest recording
     * and that recording's date from the list, and the rows are then sorted newest first.
     */
    private List<BaseListItem> buildFriendList() {
        List<BaseListItem> friends = new ArrayList<>();
        for (String key : VoiceRecordManager.getInstance().voiceListsByPath.keySet()) {
            List<FileListItem> list = VoiceRecordManager.getInstance().voiceListsByPath.get(key);
            if (list == null || list.size() <= 0) continue;
            Collections.sort(list, new Comparator<FileListItem>() {
                @Override
                public int compare(FileListItem lhs, FileListItem rhs) {
                    if (lhs.modifiedTime > rhs.modifiedTime) {
                        return -1;
                    } else if (lhs.modifiedTime < rhs.modifiedTime) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
            VoiceChatItem chatItem = new VoiceChatItem();
            chatItem.path = key;
            chatItem.count = list.size();
            chatItem.item = new WechatVoiceItem(chatItem.getType());
            chatItem.item.item = list.get(0);
            chatItem.date = chatItem.item.item.modifiedTime;
            friends.add(chatItem);
        }
        Collections.sort(friends, new Comparator<BaseListItem>() {
            @Override
            public int compare(BaseListItem o1, BaseListItem o2) {
                VoiceChatItem chatItem1 = (VoiceChatItem) o1;
                VoiceChatItem chatItem2 = (VoiceChatItem) o2;
                if (chatItem1.date > chatItem2.date) {
                    return -1;
                } else if (chatItem1.date < chatItem2.date) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        // Rows without a saved name get a fixed default text plus a counter that advances only for
        // unnamed rows. For example, rows that are named, unnamed and unnamed get the saved name,
        // then suffix 1, then suffix 2.
        int num = 1;
        for (BaseListItem item : friends) {
            VoiceChatItem chatItem = (VoiceChatItem) item;
            // Names are stored per group key under a fixed prefix, so a rename survives rebuilds
            // and relaunches as long as the key stays the same.
            String name = PrefsHelper2.getString(App.app.getApplication(), "key_wechat_voice_edit" + chatItem.path, "");
            if (!TextUtils.isEmpty(name)) {
                chatItem.title = name;
            } else {
                chatItem.title = "\u5fae\u4fe1\u597d\u53cb" + num++;
            }
            chatItem.listener = friendListener;
        }
        return friends;
    }

    /**
     * Callbacks shared by every row that buildFriendList creates.
     */
    private VoiceChatViewHolder.ChatItemActionListener friendListener = new VoiceChatViewHolder.ChatItemActionListener() {
        @Override
        public void onCheckChanged(VoiceChatItem item) {
            if (item.selected) {
                checkedFriends.add(item);
            } else {
                checkedFriends.remove(item);
            }
            if (groupFragment != null) {
                // Export is enabled only while at least one row is checked.
                if (checkedFriends.size() > 0) {
                    groupFragment.setExportEnabled(true);
                } else {
                    groupFragment.setExportEnabled(false);
                }
            }
            EventTracker.logClickEvent("", "VoiceMsgFriendListPageCheckboxClick", "");
        }

        @Override
        public void onRootClicked(VoiceChatItem item) {
            EventTracker.logClickEvent("", "VoiceMsgFriendListPageFriendClick", "");
            // The detail screen receives the group key and the row's current title as extras.
            Intent intent = new Intent(WeChatVoiceHomeActivity.this, WechatVoiceGroupDetailActivity.class);
            intent.putExtra("key", item.path);
            intent.putExtra("title", item.title);
            startActivity(intent);
        }

        @Override
        public void onIconClicked(VoiceChatItem item) {
            EventTracker.logClickEvent("", "VoiceMsgFriendListPageNameEditClick", "");
            // The folder-name dialog doubles as a rename prompt. Confirming updates the row, saves
            // the name under the same key that buildFriendList reads, and asks the fragment to
            // refresh its default names.
            VoiceExportFolderDialog dialog = new VoiceExportFolderDialog(WeChatVoiceHomeActivity.this);
            dialog.setCurrentFolder(getString(R.string.string_wechat_voice_edit_name_title));
            dialog.setListener(new VoiceExportFolderDialog.FolderConfirmListener() {
                @Override
                public void onConfirm(String str) {
                    item.title = str;
                    PrefsHelper2.putString(App.app.getApplication(), "key_wechat_voice_edit" + item.path, str);
                    if (groupFragment != null) {
                        groupFragment.fillDefaultNames();
                    }
                }
            });
            dialog.show();
        }
    };

    @Override
    public void onClick(View v) {
        // Tab clicks set both the headers and the pager. The pager's listener then calls selectTab
        // again with the same position, which gives the same state.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_tab_export:
                selectTab(1);
                contentPager.setCurrentItem(1);
                break;
            case R.id.ll_tab_group:
                selectTab(0);
                contentPager.setCurrentItem(0);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The player is stopped only if it is playing, then reset and released. The temp folder is
        // deleted, the manager is released and the static current item in WeChatVoiceActivity is
        // cleared, so this shared state is dropped with the screen.
        super.onDestroy();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
        }
        FileUtils.deleteRecursively(VoiceRecordManager.getInstance().voiceTempDir);
        VoiceRecordManager.getInstance().release();
        WeChatVoiceActivity.currentItem = null;
    }

    /**
     * Handles the manager's DecodeDoneEvent by playing its voiceItem and redrawing the list. All
     * handlers here run on the main thread because they touch the player and the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayEvent(final VoiceRecordManager.DecodeDoneEvent event) {
        playAudio(event.voiceItem);
        if (groupFragment != null) {
            groupFragment.refreshAdapter();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDecodeFinish(WechatVoiceItem item) {
        if (groupFragment != null) {
            groupFragment.refreshAdapter();
        }
    }

    /**
     * Plays a list item's audioPath only if it ends in .mp3, and stops any current playback first.
     * Unlike playAudio, this path does not set playingItem, so completion only resets the player.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayEvent(FileListItem item) {
        if (TextUtils.isEmpty(item.audioPath)) return;
        if (!item.audioPath.endsWith(".mp3")) return;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        if (mediaPlayer.isPlaying()) {
            if (playingItem != null && playingItem.playing) {
                playingItem.playing = false;
                if (groupFragment != null) {
                    groupFragment.refreshAdapter();
                }
            }
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        // prepare() runs synchronously on the main thread. Any failure is printed, the player is
        // returned to idle, and playback does not start.
        try {
            mediaPlayer.setDataSource(item.audioPath);
            mediaPlayer.prepare();
            mediaPlayer.start();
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

    /**
     * Runs when a scan finishes and reads HomeFragment.lastNotifyResult, not the event. Each item
     * gets a category from its type before any filtering, so even skipped items are changed. For
     * example, type 137 becomes category 4 and any unlisted type becomes 11.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onData(WechatScanFinishedEvent event) {
        dismissLoadingDialog();
        List<BaseListItem> result = new ArrayList<>();
        FileListItem parent = new FileListItem();
        parent.children = new ArrayList<>();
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
            if (item.size <= 0) continue;
            // Items are collected only for the WeChat result type. All type-144 items are merged
            // into one parent, e.g. sizes 10 and 30 give size 40 with both child lists concatenated.
            // The other listed types and empty items are skipped.
            if (HomeFragment.lastNotifyResult.type == FileRecordManager.WECHAT) {
                if (item.type == 131 || item.type == 142 || item.type == 141 || item.type == 145 || item.type == 146 || item.type == 138 || item.type == 140 || item.type == 139
                        ) {
                    continue;
                }
                if (item.type == 144) {
                    parent.type = item.type;
                    parent.size += item.size;
                    parent.category = 7;
                    if (parent.children == null) {
                        parent.children = new ArrayList<>();
                    }
                    List<FileListItem> items = item.children;
                    parent.children.addAll(items);
                    continue;
                }
            }
        }
        // The merged parent becomes the new voiceData, replacing any cached result. With no
        // type-144 item the bundle holds an empty children list, so the group list is set to empty
        // rather than left untouched.
        FileRecordManager.VoiceBundle bundle = new FileRecordManager.VoiceBundle();
        bundle.type = parent.type;
        bundle.size = parent.size;
        bundle.items = parent.children;
        voiceData = bundle;
        loadFriends();
    }

    /**
     * Tapping the item that is already playing does nothing. Any other playing item is marked
     * stopped before the player is reset. The new item's flag is set before prepare and turned
     * back off if setDataSource, prepare or start throws.
     */
    private void playAudio(WechatVoiceItem item) {
        if (TextUtils.isEmpty(item.filePath)) return;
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
        }
        playingItem = item;
        playingItem.playing = true;
        try {
            mediaPlayer.setDataSource(item.filePath);
            mediaPlayer.prepare();
            mediaPlayer.start();
            // The listener is set anew on each start. On completion it returns the player to idle,
            // so the next setDataSource is allowed, and it clears the flag on whatever playingItem
            // holds at that moment.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.reset();
                    playingItem.playing = false;
                    if (groupFragment != null) {
                        groupFragment.refreshAdapter();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.reset();
            playingItem.playing = false;
        }
    }

    /**
     * Asks for an export name, then gathers every recording of each checked row from
     * voiceListsByPath and queues each one to VoiceRecordManager.save with that name as its tag.
     */
    public void showExportNameDialog(final boolean mergeAll) {
        VoiceExportFolderDialog dialog = new VoiceExportFolderDialog(this);
        dialog.setCurrentFolder(getString(R.string.string_wechat_voice_export_folder_title));
        dialog.setListener(new VoiceExportFolderDialog.FolderConfirmListener() {
            @Override
            public void onConfirm(String str) {
                EventTracker.logClickEvent("", "VoiceMsgExportNameDoneClick", "");
                List<FileListItem> list = new ArrayList<>();
                for (VoiceChatItem item : checkedFriends) {
                    list.addAll(VoiceRecordManager.getInstance().voiceListsByPath.get(item.path));
                }
                boolean merge = mergeAll;
                // A single recording is never merged, whatever mergeAll says.
                if (list.size() == 1) {
                    merge = false;
                }
                // The progress dialog is shown with the total before any save is queued.
                showExportResultDialog(list.size(), merge);
                String name = str;
                String date = "";
                // In merge mode the tag gets a == suffix and displayName holds the
                // oldest-to-newest time range. For example, times 100, 300 and 200 sort to 100,
                // 200, 300 and give "100-300". Without merge, displayName stays empty. Sorting
                // this copied list leaves the map's newest-first order unchanged.
                if (merge) {
                    name += "==";
                    Collections.sort(list, new Comparator<FileListItem>() {
                        @Override
                        public int compare(FileListItem o1, FileListItem o2) {
                            if (o1.modifiedTime > o2.modifiedTime) {
                                return 1;
                            } else if (o1.modifiedTime < o2.modifiedTime) {
                                return -1;
                            } else {
                                return 0;
                            }
                        }
                    });
                    FileListItem start = list.get(0);
                    FileListItem end = list.get(list.size() - 1);
                    date = start.modifiedTime + "-" + end.modifiedTime;
                }
                for (FileListItem item : list) {
                    WechatVoiceItem item1 = new WechatVoiceItem(1);
                    item1.item = item;
                    item1.tag = name;
                    item1.size = item.size;
                    item1.displayName = date;
                    VoiceRecordManager.getInstance().save(item1);
                }
            }
        });
        dialog.show();
        EventTracker.logShowEvent("VoiceMsgExportNameAlertShow", "", "");
    }

    /**
     * The listener is attached only on first creation. When an export finishes, it unchecks every
     * row, clears checkedFriends, disables export and switches to the export tab. Without the VIP
     * right, it then opens the pay screen for voiceDir plus the returned name.
     */
    private void showExportResultDialog(int total, boolean merge) {
        if (exportDialog == null) {
            exportDialog = new VoiceExportProgressDialog(this);
            exportDialog.setListener(new VoiceExportProgressDialog.ExportFinishListener() {
                @Override
                public void onFinished(String name) {
                    for (VoiceChatItem item : checkedFriends) {
                        item.selected = false;
                    }
                    if (groupFragment != null) {
                        groupFragment.refreshAdapter();
                    }
                    checkedFriends.clear();
                    groupFragment.setExportEnabled(false);
                    selectTab(1);
                    contentPager.setCurrentItem(1);
                    if (!VipManager.getInstance().hasRight()) {
                        Intent intent = new Intent(WeChatVoiceHomeActivity.this, WechatVoiceExportPayActivity.class);
                        intent.putExtra("path", VoiceRecordManager.getInstance().voiceDir + name);
                        intent.putExtra("title", name);
                        startActivity(intent);
                    }
                }
            });
        }
        // Total and merge mode are set on every call, so the reused dialog reflects the current
        // export.
        exportDialog.setTotal(total);
        exportDialog.setMergeMode(merge);
        exportDialog.show();
    }

    private void showLoadingDialog() {
        loadingDialog = new ScanLoadingDialog(this);
        loadingDialog.show();
    }

    /**
     * Does nothing when no loading dialog was shown, for example when onCreate found a cached scan
     * result.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            DialogCloser.dismiss(loadingDialog);
        }
    }

}
