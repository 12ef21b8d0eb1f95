/*
 * Shows the voice recordings listed under one key, grouped by day, and lets the user play them and
 * export a selection either as separate files or merged into one. onCreate reads the "key" extra
 * and looks up its files in VoiceRecordManager.voiceListsByPath. It wraps each file as a
 * WechatVoiceItem, buckets the items into groupsByDate by formatted day and hands the groups to
 * the sticky-header list through loadGroups. The group and item listeners keep selectedTotal up to
 * date, and that total turns the two export buttons on or off. The export buttons copy the checked
 * items into selectedItems, which the folder dialog saves through VoiceRecordManager and the
 * progress dialog clears when it finishes. EventBus events drive playback through one shared
 * MediaPlayer and the playingItem field; the activity registers for them in onCreate and
 * unregisters in onDestroy.
 */
package com.miletix.filesgo.ui.appclean;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import clov.ExpandableGroup;
import clov.VipManager;
import clov.VoiceExportFolderDialog;
import clov.VoiceExportProgressDialog;
import clov.VoiceGroupItem;
import clov.VoiceGroupViewHolder;
import clov.VoiceItemFactory;
import clov.VoiceRecordManager;
import clov.WechatVoiceItem;
import clov.WechatVoiceItemHolder;

import com.zenlenix.ui.activity.BaseActivity;
import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.StickyHeaderRecyclerView;
import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.scanengine.clean.files.ui.listitem.ListItem;
import com.renbetor.studio.cleaner.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WechatVoiceGroupDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView titleView;
    private StickyHeaderRecyclerView recyclerView;
    private TextView mergeExportView;
    private TextView exportView;
    private String intentKey;
    private List<VoiceGroupItem> dateGroups = new ArrayList<>();
    /**
     * The formatted day is both the group title and its map key, so files from the same calendar
     * day in the device's default time zone share a group.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
    /**
     * Running sum of the values returned by selectAndSumSize; the export buttons are enabled only
     * while it is positive, and it returns to 0 when an export finishes.
     */
    private long selectedTotal = 0;
    private MediaPlayer mediaPlayer;
    /**
     * Set only by playVoice; plain files played through onPlayEvent(FileListItem) leave it
     * unchanged.
     */
    private WechatVoiceItem playingItem;
    private VoiceExportProgressDialog exportDialog;
    /**
     * Snapshot taken in onClick before the folder dialog opens; merge mode sorts it in place, and
     * the finish listener clears it.
     */
    private List<WechatVoiceItem> selectedItems;
    /**
     * The fixed-width year, month, day pattern makes string order match calendar order, so
     * reversing the comparison iterates the newest day first.
     */
    private TreeMap<String, VoiceGroupItem> groupsByDate = new TreeMap<>(new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            return b.compareTo(a);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_voice_group_detail);
        setLightStatusBar(true);
        setStatusBarColor(getResources().getColor(R.color.white));
        EventBus.getDefault().register(this);
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.lv_view);
        mergeExportView = findViewById(R.id.tv_merge_export);
        exportView = findViewById(R.id.tv_export);
        titleView.setText(getIntent().getStringExtra("title"));
        backButton.setOnClickListener(this);
        mergeExportView.setOnClickListener(this);
        exportView.setOnClickListener(this);
        recyclerView.setCallback(new StickyHeaderRecyclerView.Callback() {
            boolean checked = false;

            @Override
            public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
                // The listener fields are set during construction, so they are already non-null
                // when rows are created, and clicks in rows route back to them.
                return VoiceItemFactory.createViewHolder(context, parent, viewType, groupListener, itemListener);
            }

            @Override
            public void loadGroups(List<ExpandableGroup> result) {
                // dateGroups is filled further down in onCreate, and reloadData is called only
                // after that.
                if (dateGroups != null) {
                    result.addAll(dateGroups);
                }
            }
        });
        intentKey = getIntent().getStringExtra("key");
        // Without a key, the screen keeps its title and shows an empty list.
        if (TextUtils.isEmpty(intentKey)) {
            return;
        }

        // A key with no stored list also leaves the list empty.
        List<FileListItem> voiceFiles = VoiceRecordManager.getInstance().voiceListsByPath.get(intentKey);
        if (voiceFiles == null) {
            return;
        }
        for (FileListItem file : voiceFiles) {
            String dateTitle = dateFormat.format(new Date(file.modifiedTime));
            VoiceGroupItem dateGroup = groupsByDate.get(dateTitle);
            if (dateGroup == null) {
                // Each new group gets its own item list and selection set, and its size starts at
                // zero and grows as files are added.
                dateGroup = new VoiceGroupItem(0);
                dateGroup.items = new ArrayList<>();
                dateGroup.selectedItems = new HashSet<>();
                dateGroup.title = dateTitle;
                groupsByDate.put(dateTitle, dateGroup);
            }

            WechatVoiceItem voiceItem = new WechatVoiceItem(1);
            voiceItem.item = file;
            voiceItem.size = file.size;
            voiceItem.time = file.modifiedTime;
            voiceItem.group = dateGroup;
            // The group size is the sum of its files, e.g. files of 3 and 5 give a group size of
            // 8.
            dateGroup.size += voiceItem.size;
            dateGroup.items.add(voiceItem);
        }

        // TreeMap values come out in comparator order, so dateGroups runs from the newest day to
        // the oldest.
        dateGroups.addAll(groupsByDate.values());
        for (VoiceGroupItem group : dateGroups) {
            // A larger time returns -1 and sorts first, so each day lists its newest recording at
            // the top.
            Collections.sort(group.items, new Comparator<WechatVoiceItem>() {
                @Override
                public int compare(WechatVoiceItem a, WechatVoiceItem b) {
                    if (a.time == b.time) {
                        return 0;
                    }
                    if (a.time > b.time) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            });
            // Runs after the sort, so it works on the final item order.
            group.refreshChildren(this);
        }
        // Only the newest day starts expanded; the size check avoids get(0) on an empty list.
        if (dateGroups.size() > 0) {
            dateGroups.get(0).setExpanded(true);
        }
        recyclerView.reloadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_merge_export:
                // Both export buttons take the same snapshot and open the same dialog; only the
                // merge flag differs.
                selectedItems = collectSelected();
                showExportDialog(true);
                break;
            case R.id.tv_export:
                selectedItems = collectSelected();
                showExportDialog(false);
                break;
            default:
                break;
        }
    }

    private List<WechatVoiceItem> collectSelected() {
        List<WechatVoiceItem> items = new ArrayList<>();
        for (VoiceGroupItem group : dateGroups) {
            // A group whose checkState is 101 is skipped, one at 102 adds all of its items, and
            // any other value adds only the items whose own checkState is 102.
            if (group.checkState == 101) {
                continue;
            } else if (group.checkState == 102) {
                items.addAll(group.items);
            } else {
                for (WechatVoiceItem item : group.items) {
                    if (item.checkState == 102) {
                        items.add(item);
                    }
                }
            }
        }
        return items;
    }

    /**
     * Both enabled and clickable are set on both views, so a disabled button ignores taps whatever
     * its drawable shows.
     */
    public void setExportEnabled(boolean enabled) {
        exportView.setEnabled(enabled);
        exportView.setClickable(enabled);
        mergeExportView.setEnabled(enabled);
        mergeExportView.setClickable(enabled);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops further events from reaching the destroyed activity; the player is
        // stopped only while it is playing, then reset and released.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
        }
    }

    /**
     * Redraws the whole list whichever item was posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDecodeFinish(WechatVoiceItem item) {
        if (recyclerView != null) {
            recyclerView.notifyDataChanged();
        }
    }

    /**
     * Starts playback of the decoded item, then redraws so that its playing flag shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayEvent(VoiceRecordManager.DecodeDoneEvent event) {
        playVoice(event.voiceItem);
        if (recyclerView != null) {
            recyclerView.notifyDataChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayEvent(FileListItem wechatVoiceItem) {
        // Only paths ending in ".mp3" are played; any other path is ignored.
        if (!TextUtils.isEmpty(wechatVoiceItem.path) && wechatVoiceItem.path.endsWith(".mp3")) {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            if (mediaPlayer.isPlaying()) {
                // A running voice item loses its playing flag so its row stops showing playback,
                // but playingItem itself keeps pointing at it.
                if (playingItem != null && playingItem.playing) {
                    playingItem.playing = false;
                    if (recyclerView != null) {
                        recyclerView.notifyDataChanged();
                    }
                }
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
            try {
                mediaPlayer.setDataSource(wechatVoiceItem.path);
                mediaPlayer.prepare();
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        // Reset returns the player to idle so that the next setDataSource
                        // succeeds; the player stays allocated until onDestroy.
                        WechatVoiceGroupDetailActivity.this.mediaPlayer.reset();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // After a failed prepare or start, reset makes the player accept a new data
                // source.
                mediaPlayer.reset();
            }
        }
    }

    private void playVoice(WechatVoiceItem voiceItem) {
        // Only an item with a decoded filePath can be played.
        if (TextUtils.isEmpty(voiceItem.filePath)) {
            return;
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        if (mediaPlayer.isPlaying()) {
            // Tapping the item that is already playing leaves it running instead of restarting it.
            if (playingItem == voiceItem && voiceItem.playing) {
                return;
            }
            // The player may be busy with a plain audio file that has no voice item
            if (playingItem != null) {
                playingItem.playing = false;
            }
            mediaPlayer.stop();
            mediaPlayer.reset();
        }

        // The flag is set before start; the catch block clears it again if playback fails.
        playingItem = voiceItem;
        playingItem.playing = true;
        try {
            mediaPlayer.setDataSource(playingItem.filePath);
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // The listener reads the field at completion time, so it clears and redraws
                    // whichever item is current then.
                    WechatVoiceGroupDetailActivity.this.mediaPlayer.reset();
                    playingItem.playing = false;
                    recyclerView.notifyDataChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            playingItem.playing = false;
            mediaPlayer.reset();
        }
    }

    VoiceGroupViewHolder.GroupActionListener groupListener = new VoiceGroupViewHolder.GroupActionListener() {
        @Override
        public void onGroupClicked(VoiceGroupItem groupItem) {
            // Only the expanded flag changes; selection and totals are untouched.
            groupItem.expanded = !groupItem.expanded;
            recyclerView.notifyDataChanged();
        }

        @Override
        public void onGroupCheckClicked(VoiceGroupItem groupItem) {
            // The returned value is added to the running total, e.g. a return of 8 on a total of 0
            // enables both buttons, and a later return of -8 brings the total back to 0 and
            // disables them.
            long selected = groupItem.selectAndSumSize(-1);
            selectedTotal += selected;
            recyclerView.notifyDataChanged();
            if (selectedTotal > 0) {
                setExportEnabled(true);
            } else {
                setExportEnabled(false);
            }
        }
    };

    WechatVoiceItemHolder.ItemClickListener itemListener = new WechatVoiceItemHolder.ItemClickListener() {
        @Override
        public void onItemClick(WechatVoiceItem voiceItem) {
            long selected = voiceItem.selectAndSumSize(-1);
            selectedTotal += selected;
            // Each ancestor recomputes its check state, so collectSelected sees group states that
            // match their items.
            ListItem p = voiceItem.getParent();
            while (p != null) {
                p.updateCheckState();
                p = p.getParent();
            }
            recyclerView.notifyDataChanged();
            if (selectedTotal > 0) {
                setExportEnabled(true);
            } else {
                setExportEnabled(false);
            }
        }
    };

    public void showExportDialog(final boolean shouldMerge) {
        VoiceExportFolderDialog dialog = new VoiceExportFolderDialog(this);
        dialog.setCurrentFolder(getString(R.string.string_wechat_voice_export_folder_title));
        dialog.setListener(new VoiceExportFolderDialog.FolderConfirmListener() {
            @Override
            public void onConfirm(String folder) {
                boolean merge = shouldMerge;
                // A single selected item is never merged, whichever button was pressed.
                if (selectedItems.size() == 1) {
                    merge = false;
                }
                // The progress dialog is shown before any save starts and is given the item count
                // as its total.
                showExportConfirm(selectedItems.size(), merge);
                String fileName = "";
                if (merge) {
                    // Merge mode adds "==" to the tag, sorts the selection oldest first and names
                    // the output after the first and last times, e.g. times 1000 and 5000 give
                    // "1000-5000".
                    folder += "==";
                    Collections.sort(selectedItems, new Comparator<WechatVoiceItem>() {
                        @Override
                        public int compare(WechatVoiceItem a, WechatVoiceItem b) {
                            if (a.time > b.time) {
                                return 1;
                            } else if (a.time < b.time) {
                                return -1;
                            } else {
                                return 0;
                            }
                        }
                    });
                    WechatVoiceItem first = selectedItems.get(0);
                    WechatVoiceItem last = selectedItems.get(selectedItems.size() - 1);

                    fileName = first.time + "-" + last.time;
                }
                // Every item gets the same tag and name, an empty name when not merging, and is
                // saved one by one.
                for (WechatVoiceItem voiceItem : selectedItems) {
                    voiceItem.tag = folder;
                    voiceItem.displayName = fileName;
                    VoiceRecordManager.getInstance().save(voiceItem);
                }
            }
        });
        dialog.show();
    }

    private void showExportConfirm(int size, boolean merge) {
        // The dialog and its listener are created once and reused for later exports.
        if (exportDialog == null) {
            exportDialog = new VoiceExportProgressDialog(this, false);
            exportDialog.setListener(new VoiceExportProgressDialog.ExportFinishListener() {
                @Override
                public void onFinished(String fileName) {
                    // After an export, the selection snapshot and total are cleared and the
                    // buttons disabled; users without VipManager rights are then sent to the pay
                    // screen with the file under voiceDir.
                    if (recyclerView != null) {
                        recyclerView.notifyDataChanged();
                    }
                    selectedItems.clear();
                    selectedTotal = 0;
                    setExportEnabled(false);
                    if (!VipManager.getInstance().hasRight()) {
                        Intent intent = new Intent(WechatVoiceGroupDetailActivity.this, WechatVoiceExportPayActivity.class);
                        intent.putExtra("path", VoiceRecordManager.getInstance().voiceDir + fileName);
                        intent.putExtra("title", fileName);
                        startActivity(intent);
                    }
                }
            });
        }
        // Total and mode are set on every show because the dialog instance is reused.
        exportDialog.setTotal(size);
        exportDialog.setMergeMode(merge);
        exportDialog.show();
    }
}
