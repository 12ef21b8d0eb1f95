/*
 * Shows the exported voice recordings for one chat and lets the user play, select, delete and
 * share them. The intent's "title" and "path" extras choose the mode: a title ending in "==" shows
 * only the first file under the path in a single row. Any other title starts a background task
 * that groups the files into a three-level tree of group, day and file, which
 * StickyHeaderRecyclerView pulls from mItems through loadGroups. The three selection listeners
 * keep totalSize as a running sum that turns the share and delete buttons on and off, and
 * collectSelectedItems reads the check states they leave behind. One MediaPlayer is created on
 * first play, shared by the play paths and released in onDestroy, and sharing stages copies or
 * merged audio under yuYinDir, which onDestroy deletes.
 */
package com.miletix.filesgo.ui.appclean;

import bolts.Continuation;
import bolts.Task;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import clov.DeleteConfirmDialog;
import clov.DialogCloser;
import clov.ExpandableGroup;
import clov.FileUtils;
import clov.PrefsHelper2;
import clov.ShareHelper;
import clov.StickyVoiceGroupHolder;
import clov.ToastUtils;
import clov.VoiceGroupItem;
import clov.VoiceGroupLiteHolder;
import clov.VoiceRecordManager;
import clov.VoiceUnlockSuccessDialog;
import clov.WechatVoiceChildHolder;
import clov.WechatVoiceItem;
import clov.WechatVoiceViewFactory;

import com.zenlenix.ui.activity.BaseActivity;
import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.StickyHeaderRecyclerView;
import com.miletix.filesgo.App;
import com.syvidor.applock.widget.CommonCheckBox;
import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.renbetor.studio.cleaner.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WechatVoiceExportDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private StickyHeaderRecyclerView mRvView;
    private View mRlSingle;
    private TextView mTvSingleTitle;
    private TextView mTvSpace;
    private ImageView mIvChat;
    private CommonCheckBox mCheckBox;
    private LinearLayout mLlChat;
    private TextView mTvDelete;
    private TextView mTvShare;
    private DeleteConfirmDialog mDeleteConfirmDialog;
    private String mTitle;
    private String mPath;
    /**
     * Top-level groups shown by the list. They are filled on the background thread in onCreate,
     * read by loadGroups each time the view reloads, and edited in place by list-mode deletes.
     */
    private List<VoiceGroupItem> mItems = new ArrayList<>();
    /**
     * Set only in single-file mode; the click handlers test it for null to tell the two modes
     * apart.
     */
    private WechatVoiceItem mEntity;//单文件
    private MediaPlayer mMediaPlayer;
    /**
     * Item whose playing flag playAudio last set. It is compared by reference to skip replaying
     * the same item and to decide which view to restore when playback completes.
     */
    private WechatVoiceItem mPlayEntity;
    /**
     * Blocks the share button while a merge runs in the background. It is cleared right after a
     * single share returns, or in the merge continuation.
     */
    private boolean mIsSharing;
    /**
     * Key for the day level. Year, month and day appear as fixed-width digits in that order, so
     * the reversed string order of mTreeMap puts the newest day first.
     */
    private SimpleDateFormat mSdf = new SimpleDateFormat("yyyy年MM月dd日");
    /**
     * Running sum of the values returned by the listeners' selectAndSumSize calls. Share and
     * delete are enabled only while it is above zero, and a list delete resets it to zero.
     */
    private long totalSize = 0;
    /**
     * Holds one group per extractDatePart key of each file path. Because it is a TreeMap, values()
     * comes out in key order, and mItems is re-sorted afterwards.
     */
    private Map<String, VoiceGroupItem> mGroupMap = new TreeMap<>();//列表数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_voice_export_detail);
        setLightStatusBar(true);
        setStatusBarColor(getResources().getColor(R.color.white));
        // Registered here and unregistered in onDestroy, so the subscriber methods only run while
        // the activity exists.
        EventBus.getDefault().register(this);
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mRvView = findViewById(R.id.lv_view);
        mRlSingle = findViewById(R.id.rl_single);
        mTvSingleTitle = findViewById(R.id.tv_single_title);
        mTvSpace = findViewById(R.id.tv_space);
        mIvChat = findViewById(R.id.iv_chat);
        mCheckBox = findViewById(R.id.item_group_checkbox);
        mLlChat = findViewById(R.id.ll_chat);
        mLlChat.setOnClickListener(this);
        mTvDelete = findViewById(R.id.tv_delete);
        mTvShare = findViewById(R.id.tv_share);

        // A trailing "==" on the title marks single-file mode and is stripped wherever the title
        // is shown, e.g. "Chat==" displays as "Chat".
        mTitle = getIntent().getStringExtra("title");
        mTvTitle.setText(mTitle.replace("==", ""));
        mIvBack.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);
        mTvShare.setOnClickListener(this);
        // The list asks for holders and groups through this callback. loadGroups copies whatever
        // mItems holds at reload time, so the list stays empty until the background load calls
        // reloadData.
        mRvView.setCallback(new StickyHeaderRecyclerView.Callback() {
            boolean initialized = false;

            @Override
            public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
                // The factory receives all three listeners defined at the end of the class.
                return WechatVoiceViewFactory.createViewHolder(context, parent, viewType, groupCallback, itemCallback, removeCallback);
            }

            @Override
            public void loadGroups(List<ExpandableGroup> list) {
                if (mItems != null) {
                    list.addAll(mItems);
                }
            }
        });
        mPath = getIntent().getStringExtra("path");
        // With an empty path neither mode is set up, and both views keep their layout visibility.
        if (!TextUtils.isEmpty(mPath)) {
            if (mTitle.endsWith("==")) {
                //单个文件
                mRlSingle.setVisibility(View.VISIBLE);
                 mRvView.setVisibility(View.GONE);
                // Tapping the row flips the single item between check state 101 and 102 and keeps
                // the checkbox and the action buttons in step; totalSize plays no part in this
                // mode.
                mRlSingle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mEntity == null) return;
                        if (mEntity.checkState == 101) {
                            mEntity.checkState = 102;
                            mCheckBox.setChecked(true);
                            mCheckBox.setType(CommonCheckBox.CheckType.CHECK);
                            setActionsEnabled(true);
                        } else {
                            mEntity.checkState = 101;
                            mCheckBox.setChecked(false);
                            setActionsEnabled(false);
                        }
                    }
                });
                // Only the first listed file is used. A null or empty list leaves mEntity null, so
                // the row tap and the play button then do nothing.
                List<FileListItem> files = VoiceRecordManager.getInstance().listFilesIn(mPath);
                if (files != null && files.size() > 0) {
                    FileListItem item = files.get(0);
                    mEntity = new WechatVoiceItem(2);
                    mEntity.item = item;
                    mEntity.filePath = item.path;
                    mEntity.size = item.size;
                    mEntity.time = item.modifiedTime;
                    // The title is the stripped chat name plus 1, e.g. "Chat==" gives "Chat1.mp3".
                    // shareItem later uses it as the name of the staged copy.
                    mEntity.title = mTitle.replace("==", "") + 1 + ".mp3";
                    int tiemLen = mEntity.duration;
                    mTvSingleTitle.setText(mEntity.title);
                    // The duration is read from the file only when it is still zero and the file
                    // exists. The getDuration value is divided by 1000 and rounded, so 2499 gives
                    // 2 and 2500 gives 3.
                    if (mEntity.duration == 0 && !TextUtils.isEmpty(mEntity.filePath) && new File(mEntity.filePath).exists()) {
                        mEntity.duration = (int) Math.round(VoiceRecordManager.getInstance().getDuration(mEntity.filePath).longValue() / 1000.0);
                        tiemLen = mEntity.duration;
                    }
                    // Only the label is capped, so a duration of 75 shows as 60'' while
                    // mEntity.duration keeps 75.
                    if(tiemLen > 60){
                        tiemLen = 60;
                    }
                    mTvSpace.setText(tiemLen + "''");
                    // The icon follows the playing flag: the animated drawable runs while playing;
                    // otherwise any running animation is stopped before swapping back to the
                    // static icon.
                    if (mEntity.playing) {
                        mIvChat.setBackgroundResource(R.drawable.wechat_voice_pay_anim);
                        AnimationDrawable animationDrawable = (AnimationDrawable) mIvChat.getBackground();
                        animationDrawable.start();
                    } else {
                        if (mIvChat.getBackground() instanceof AnimationDrawable) {
                            ((AnimationDrawable) mIvChat.getBackground()).stop();
                        }
                        mIvChat.setBackgroundResource(R.drawable.wechat_voice_chat_icon);
                    }
                }
            } else {
                //列表数据
                mRlSingle.setVisibility(View.GONE);
               mRvView.setVisibility(View.VISIBLE);
                // Grouping runs off the main thread and writes mGroupMap and mItems directly. The
                // continuation then reloads the list on the UI thread.
                Task.callInBackground(new Callable<List<VoiceGroupItem>>() {
                    @Override
                    public List<VoiceGroupItem> call() throws Exception {
                        try {
                            List<FileListItem> files = VoiceRecordManager.getInstance().listFilesIn(mPath);
                            // Each file joins the group for its extractDatePart key, and a group
                            // is created the first time its key is seen.
                            for (FileListItem item : files) {
                                String day = VoiceRecordManager.extractDatePart(item.path);
                                VoiceGroupItem mVWGroupItem = mGroupMap.get(day);
                                if (mVWGroupItem == null) {
                                    mVWGroupItem = new VoiceGroupItem(0);
                                    mVWGroupItem.items = new ArrayList<>();
                                    mVWGroupItem.subItems = new ArrayList<>();
                                    mVWGroupItem.folderPath = day;
                                    mGroupMap.put(day, mVWGroupItem);
                                }
                                mVWGroupItem.subItems.add(item);
                                // The group's totalSize field ends up holding the newest
                                // modifiedTime among its files, and the sort below uses it as its
                                // key.
                                if (item.modifiedTime > mVWGroupItem.totalSize) {
                                    mVWGroupItem.totalSize = item.modifiedTime;
                                }
                            }
                            mItems.addAll(mGroupMap.values());
                            // Sorts the newest group first: a larger totalSize sorts earlier, and
                            // equal values keep their relative order.
                            Collections.sort(mItems, new Comparator<VoiceGroupItem>() {
                                @Override
                                public int compare(VoiceGroupItem o1, VoiceGroupItem o2) {
                                    if (o1.totalSize == o2.totalSize) return 0;
                                    return o1.totalSize > o2.totalSize ? -1 : 1;
                                }
                            });
                            // folderIndex counts only groups without a saved name. fileIndex runs
                            // across all groups, so file titles don't repeat within the chat.
                            int folderIndex = 1;
                            int fileIndex = 1;
                            for (VoiceGroupItem folderItem : mItems) {
                                folderItem.childCount = folderItem.subItems.size();
                                // A name saved under key_wechat_voice_edit plus the group's
                                // folderPath takes priority; otherwise groups are numbered in
                                // turn. For example, with three groups where only the second has a
                                // saved name, the labels are 微信好友1, that name, then 微信好友2.
                                String voiceName = PrefsHelper2.getString(App.app.getApplication(), "key_wechat_voice_edit" + folderItem.folderPath, "");
                                if (!TextUtils.isEmpty(voiceName)) {
                                    folderItem.dateLabel = voiceName;
                                } else {
                                    folderItem.dateLabel = "微信好友" + folderIndex;
                                    folderIndex++;
                                }
                                // Files within a group go newest first, so both the day buckets
                                // and the file numbering follow that order.
                                Collections.sort(folderItem.subItems, new Comparator<FileListItem>() {
                                    @Override
                                    public int compare(FileListItem t0, FileListItem t1) {
                                        if (t0.modifiedTime == t1.modifiedTime) return 0;
                                        return t0.modifiedTime > t1.modifiedTime ? -1 : 1;
                                    }
                                });
                                //二级
                                mTreeMap.clear();
                                // mTreeMap is a field shared by all groups and is cleared just
                                // above. Its values are copied into this group after the loop, so
                                // reusing it does not carry days from one group into the next.
                                for (FileListItem fileItem : folderItem.subItems) {
                                    // Files are bucketed by calendar day formatted with mSdf. Each
                                    // day item keeps a link to its group, which the delete path
                                    // uses to update counts.
                                    String day = mSdf.format(new Date(fileItem.modifiedTime));
                                    WechatVoiceItem dateItem = mTreeMap.get(day);
                                    if (dateItem == null) {
                                        dateItem = new WechatVoiceItem(1);
                                        dateItem.children = new ArrayList<>();
                                        dateItem.fileName = day;
                                        dateItem.group = folderItem;
                                        mTreeMap.put(day, dateItem);
                                    }
                                    //三级
                                    WechatVoiceItem voiceDetailItem = new WechatVoiceItem(2);
                                    voiceDetailItem.item = fileItem;
                                    voiceDetailItem.filePath = fileItem.path;
                                    voiceDetailItem.size = fileItem.size;
                                    voiceDetailItem.time = fileItem.modifiedTime;
                                    voiceDetailItem.parentItem = dateItem;
                                    // List titles use mTitle as given plus the running index, e.g.
                                    // "Chat" gives "Chat1.mp3", "Chat2.mp3" and onward across
                                    // groups.
                                    voiceDetailItem.title = mTitle + fileIndex + ".mp3";
                                    fileIndex++;
                                    dateItem.children.add(voiceDetailItem);
                                }
                                // Copying the values in reversed key order puts the newest day
                                // first in each group.
                                folderItem.items.addAll(mTreeMap.values());
                                folderItem.refreshChildren(WechatVoiceExportDetailActivity.this);
                            }
                            // Only the first, newest group is opened, and each of its day items
                            // gets flagged set; the day holder's row tap toggles that flag.
                            if (mItems.size() > 0) {
                                VoiceGroupItem groupItem = mItems.get(0);
                                groupItem.setExpanded(true);
                                if (groupItem.items != null) {
                                    Iterator<WechatVoiceItem> it = groupItem.items.iterator();
                                    while (it.hasNext()) {
                                        WechatVoiceItem subEntity = it.next();
                                        subEntity.flagged = true;
                                    }
                                }
                            }
                            return mItems;
                        } catch (Throwable e) {
                            // Any failure returns null, which makes the continuation skip the
                            // reload.
                            e.printStackTrace();
                            return null;
                        }
                    }
                }).continueWith(new Continuation<List<VoiceGroupItem>, Object>() {

                    @Override
                    public Object then(Task<List<VoiceGroupItem>> task) throws Exception {
                        if (task.getResult() != null && mRvView != null) {
                           mRvView.reloadData();
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }
        }
        // 来自解锁入口
        if ("from_unlock".equals(getIntent().getStringExtra("from"))) {
            // A "from" extra equal to from_unlock also shows the unlock dialog, in either mode.
            showUnlockDialog();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                onBackPressed();
                break;
            }
            // This button plays only in single-file mode; with mEntity null the tap does nothing.
            case R.id.ll_chat: {
                //播放语音
                if (mEntity != null) {
                    playAudio(mEntity);
                }
                break;
            }
            case R.id.tv_delete: {
                //删除
                if (mEntity != null) {
                    // Single mode removes the file and also the folder at voiceDir plus mTitle. It
                    // then hides the row with INVISIBLE, which keeps the row's space in the
                    // layout.
                    showDeleteConfirm(1, new Runnable() {
                        @Override
                        public void run() {
                            FileUtils.deleteRecursively(mEntity.filePath);
                            FileUtils.deleteRecursively(VoiceRecordManager.getInstance().voiceDir + mTitle);
                            mRlSingle.setVisibility(View.INVISIBLE);
                            Toast.makeText(App.app.getApplication(), R.string.string_wechat_voice_export_delete_success, Toast.LENGTH_SHORT).show();
                            setActionsEnabled(false);
                        }
                    }, false);
                } else {
                    // List mode gathers the selected file items first. Their count fills the
                    // dialog title, and the same list is deleted on confirm.
                    final List<WechatVoiceItem> selected = collectSelectedItems();
                    showDeleteConfirm(selected.size(), new Runnable() {
                        @Override
                        public void run() {
                            // For each file: unlink it from its day, mark the day and group with
                            // 101, and decrement the group's childCount. An emptied day is removed
                            // from its group and an emptied group from mItems, and then the file
                            // is deleted from disk.
                            for (WechatVoiceItem item : selected) {
                                WechatVoiceItem parent = item.parentItem;
                                if (parent != null) {
                                    parent.children.remove(item);
                                    parent.checkState = 101;
                                    VoiceGroupItem groupItem = parent.group;
                                    if (groupItem != null) {
                                        groupItem.childCount--;
                                        groupItem.checkState = 101;
                                        if (parent.children.size() == 0) {
                                            groupItem.items.remove(parent);
                                            if (groupItem.items.size() == 0) {
                                                mItems.remove(groupItem);
                                            }
                                        }
                                    }
                                }
                                FileUtils.deleteRecursively(item.filePath);
                            }
                            // Once every group is gone, the chat's folder under voiceDir is
                            // removed as well.
                            if (mItems.size() == 0) {
                                FileUtils.deleteRecursively(VoiceRecordManager.getInstance().voiceDir + mTitle);
                            }
                           mRvView.reloadData();
                            // The deleted items were the whole selection, so the running total
                            // restarts at zero and the buttons are disabled.
                            totalSize = 0;
                            setActionsEnabled(false);
                            Toast.makeText(App.app.getApplication(), R.string.string_wechat_voice_export_delete_success, Toast.LENGTH_SHORT).show();
                        }
                    }, false);
                }
                break;
            }
            case R.id.tv_share: {
                //分享
                if (mIsSharing) return;
                mIsSharing = true;
                if (mEntity != null) {
                    shareItem(mEntity);
                    mIsSharing = false;
                } else {
                    final List<WechatVoiceItem> selected = collectSelectedItems();
                    // A single selected file is shared as a plain copy; any other count goes to
                    // the background merge.
                    if (selected.size() == 1) {
                        shareItem(selected.get(0));
                        mIsSharing = false;
                    } else {
                        Task.callInBackground(new Callable<String>() {
                            @Override
                            public String call() throws Exception {
                                try {
                                    // Merge order is oldest first, the reverse of the order the
                                    // list displays.
                                    Collections.sort(selected, new Comparator<WechatVoiceItem>() {
                                        @Override
                                        public int compare(WechatVoiceItem item1, WechatVoiceItem item2) {
                                            if (item1.time > item2.time) {
                                                return 1;
                                            } else if (item1.time < item2.time) {
                                                return -1;
                                            }
                                            return 0;
                                        }
                                    });
                                    List<String> files = new ArrayList<>();
                                    for (WechatVoiceItem item : selected) {
                                        files.add(item.filePath);
                                    }
                                    // The merged file is named after the stripped chat title, so
                                    // "Chat==" and "Chat" both give Chat.mp3 under yuYinDir. Any
                                    // existing file with that name is deleted before merging.
                                    String dest = VoiceRecordManager.getInstance().yuYinDir + mTitle.replace("==", "") + ".mp3";
                                    File fileDir = new File(VoiceRecordManager.getInstance().yuYinDir);
                                    if (!fileDir.exists()) {
                                        fileDir.mkdirs();
                                    }
                                    File file = new File(dest);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    VoiceRecordManager.mergeAudio(files, dest, true);
                                    return dest;
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                    return null;
                                }
                            }
                        }).continueWith(new Continuation<String, Object>() {

                            @Override
                            public Object then(Task<String> task) throws Exception {
                                // A null or empty path from a failed merge shows the failure
                                // toast, and mIsSharing is cleared on every outcome here.
                                String yuYinFilePath = task.getResult();
                                if (!TextUtils.isEmpty(yuYinFilePath)) {
                                    File yuYinFile = new File(yuYinFilePath);
                                    Intent shareIntent = ShareHelper.getInstance().createShareIntent(WechatVoiceExportDetailActivity.this, yuYinFile);
                                    try {
                                        startActivity(Intent.createChooser(shareIntent, getResources().getString(com.renbetor.studio.cleaner.R.string.app_name)));
                                    } catch (Exception e) {
                                        ToastUtils.show(Toast.makeText(WechatVoiceExportDetailActivity.this, "分享失败", Toast.LENGTH_SHORT));
                                    }
                                } else {
                                    ToastUtils.show(Toast.makeText(WechatVoiceExportDetailActivity.this, "分享失败", Toast.LENGTH_SHORT));
                                }
                                mIsSharing = false;
                                return null;
                            }
                        }, Task.UI_THREAD_EXECUTOR);
                    }
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * Copies the item's file into yuYinDir under its title, replacing any earlier copy, and opens
     * a chooser for it. A thrown copy error, a missing copy or an exception from startActivity
     * each shows the failure toast.
     */
    private void shareItem(WechatVoiceItem item) {
        String dest = VoiceRecordManager.getInstance().yuYinDir + item.title;
        try {
            File fileDir = new File(VoiceRecordManager.getInstance().yuYinDir);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            File dFile = new File(dest);
            if (dFile.exists()) {
                dFile.delete();
            }
            FileUtils.copyFile(new File(item.filePath), dFile);
            File yuYinFile = new File(dest);
            if (yuYinFile.exists()) {
                Intent shareIntent = ShareHelper.getInstance().createShareIntent(WechatVoiceExportDetailActivity.this, yuYinFile);
                try {
                    startActivity(Intent.createChooser(shareIntent, getResources().getString(com.renbetor.studio.cleaner.R.string.app_name)));
                } catch (Exception e) {
                    ToastUtils.show(Toast.makeText(WechatVoiceExportDetailActivity.this, "分享失败", Toast.LENGTH_SHORT));
                }
            } else {
                ToastUtils.show(Toast.makeText(WechatVoiceExportDetailActivity.this, "分享失败", Toast.LENGTH_SHORT));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ToastUtils.show(Toast.makeText(WechatVoiceExportDetailActivity.this, "分享失败", Toast.LENGTH_SHORT));
        }
    }

    /**
     * Walks the group, day and file levels by check state. A group at 101 is skipped and one at
     * 102 contributes every file beneath it, while any other group state falls through to its
     * days. A day at 102 adds all its files, and a day at 103 is searched file by file for 102.
     */
    private List<WechatVoiceItem> collectSelectedItems() {
        List<WechatVoiceItem> selected = new ArrayList<>();
        for (VoiceGroupItem item : mItems) {
            if (item.checkState == 101) continue;
            if (item.checkState == 102) {
                for (WechatVoiceItem subItem : item.items) {
                    selected.addAll(subItem.children);
                }
                continue;
            }
            for (WechatVoiceItem subItem : item.items) {
                if (subItem.checkState == 102) {
                    selected.addAll(subItem.children);
                } else if (subItem.checkState == 103) {
                    for (WechatVoiceItem inner : subItem.children) {
                        if (inner.checkState == 102) {
                            selected.add(inner);
                        }
                    }
                }
            }
        }
        return selected;
    }

    /**
     * Builds a new dialog only when none is showing, so repeated taps don't stack dialogs. On
     * confirm the action runs before the dialog is dismissed; cancel and close only dismiss it.
     */
    private void showDeleteConfirm(int totalCount, final Runnable action, boolean cancelable) {
        if (mDeleteConfirmDialog == null || !mDeleteConfirmDialog.isShowing()) {
            // The plural title is filled with the count, and Locale.US fixes the digit formatting.
            String title = String.format(Locale.US, getResources().getQuantityString(R.plurals.wa_dialog_delete_x_items, totalCount), totalCount);
            String desc = String.format(Locale.US, getString(R.string.app_clean_confirm_delete_dialog_desc), getString(R.string.string_big_file_delete_des));
            mDeleteConfirmDialog = new DeleteConfirmDialog(this, title, desc, getString(R.string.wa_clean_dialog_cancel_text), getString(R.string.wa_clean_dialog_delete_text));
            mDeleteConfirmDialog.setIcon(R.drawable.ic_dialog_video_clean);
            mDeleteConfirmDialog.setCallback(new DeleteConfirmDialog.Callback() {
                @Override
                public void onConfirm() {
                    action.run();
                    DialogCloser.dismiss(mDeleteConfirmDialog);
                }

                @Override
                public void onCancel() {
                    DialogCloser.dismiss(mDeleteConfirmDialog);
                }

                @Override
                public void onClose() {
                    DialogCloser.dismiss(mDeleteConfirmDialog);
                }
            });
            mDeleteConfirmDialog.setCancelable(cancelable);
            DialogCloser.show(mDeleteConfirmDialog);
        }
    }

    /**
     * Share and delete always change together, both in enabled state and in clickability.
     */
    public void setActionsEnabled(boolean enabled) {
        mTvShare.setEnabled(enabled);
        mTvShare.setClickable(enabled);
        mTvDelete.setEnabled(enabled);
        mTvDelete.setClickable(enabled);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Playback is stopped only if it is running; the player is then reset and released.
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.reset();
            mMediaPlayer.release();
        }
        // Removes the staged share copies and merged files under yuYinDir when the activity is
        // destroyed.
        FileUtils.deleteRecursively(VoiceRecordManager.getInstance().yuYinDir);
    }

    /**
     * Refreshes the list whenever a WechatVoiceItem is posted; the posted item itself is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDecodeFinish(WechatVoiceItem playEntity) {
        if (mRvView != null) {
           mRvView.notifyDataChanged();
        }
    }

    /**
     * Plays the decoded item through playAudio, then refreshes the list so its playing flag is
     * shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayEvent(VoiceRecordManager.DecodeDoneEvent decodeEvent) {
        playAudio(decodeEvent.voiceItem);
        if (mRvView != null) {
           mRvView.notifyDataChanged();
        }
    }

    /**
     * Plays any posted FileListItem whose path ends in .mp3 on the shared player, without setting
     * mPlayEntity; other paths are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayEvent(FileListItem item) {
        if (!TextUtils.isEmpty(item.path) && item.path.endsWith(".mp3")) {
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }
            // When something is already playing, the previous item's playing flag is cleared and
            // the list refreshed before the player is stopped and reset for the new source.
            if (mMediaPlayer.isPlaying()) {
                if (mPlayEntity != null && mPlayEntity.playing) {
                    mPlayEntity.playing = false;
                    if (mRvView != null) {
                       mRvView.notifyDataChanged();
                    }
                }
                mMediaPlayer.stop();
                mMediaPlayer.reset();
            }
            try {
                //播放音频
                mMediaPlayer.setDataSource(item.path);
                mMediaPlayer.prepare();
                mMediaPlayer.start();
                // On completion only the player is reset; no flag is cleared, because this path
                // never set one.
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mMediaPlayer.reset();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                mMediaPlayer.reset();
            }
        }
    }

    /**
     * Starts playback of one item and replaces whatever is playing. If the item that is already
     * playing is passed again, it returns without restarting.
     */
    private void playAudio(WechatVoiceItem item) {
        if (TextUtils.isEmpty(item.filePath)) return;
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        if (mMediaPlayer.isPlaying()) {
            if (mPlayEntity == item && item.playing) return;
            if (mPlayEntity != null) mPlayEntity.playing = false;
            mMediaPlayer.stop();
            mMediaPlayer.reset();
        }
        mPlayEntity = item;
        mPlayEntity.playing = true;
        // Only the single-file row gets the animation here.
        if (mPlayEntity == mEntity) {
            mIvChat.setBackgroundResource(R.drawable.wechat_voice_pay_anim);
            AnimationDrawable animationDrawable = (AnimationDrawable) mIvChat.getBackground();
            animationDrawable.start();
        }
        try {
            mMediaPlayer.setDataSource(item.filePath);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            // On completion the player is reset for the next setDataSource and the flag is
            // cleared. The static icon is then restored in single mode, or the list is refreshed
            // otherwise.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    mMediaPlayer.reset();
                    mPlayEntity.playing = false;
                    if (mPlayEntity == mEntity) {
                        if (mIvChat.getBackground() instanceof AnimationDrawable) {
                            ((AnimationDrawable) mIvChat.getBackground()).stop();
                        }
                        mIvChat.setBackgroundResource(R.drawable.wechat_voice_chat_icon);
                    } else {
                       mRvView.notifyDataChanged();
                    }
                }
            });
        } catch (Exception e) {
            // A failed prepare or start resets the player and clears the flag, so the item does
            // not stay marked as playing.
            e.printStackTrace();
            mMediaPlayer.reset();
            mPlayEntity.playing = false;
        }
    }

    private void showUnlockDialog() {
        new VoiceUnlockSuccessDialog(this).show();
    }

    /**
     * Day-level listener. A row tap toggles flagged. A check tap adds selectAndSumSize(-1) to
     * totalSize and then walks up getParent, calling updateCheckState so the group reflects the
     * change.
     */
    StickyVoiceGroupHolder.GroupActionListener itemCallback = new StickyVoiceGroupHolder.GroupActionListener() {

        @Override
        public void onGroupClicked(WechatVoiceItem item) {
            item.flagged = !item.flagged;
           mRvView.notifyDataChanged();
        }

        @Override
        public void onGroupCheckClicked(WechatVoiceItem item) {
            long folder = item.selectAndSumSize(-1);
            totalSize += folder;
            com.scanengine.clean.files.ui.listitem.ListItem parent = item.getParent();
            while (parent != null) {
                parent.updateCheckState();
                parent = parent.getParent();
            }
           mRvView.notifyDataChanged();
            setActionsEnabled(totalSize > 0);
        }
    };

    /**
     * Group-level listener. A row tap toggles expanded, and a check tap updates totalSize without
     * a parent walk, since groups sit at the top of the tree.
     */
    VoiceGroupLiteHolder.GroupActionListener groupCallback = new VoiceGroupLiteHolder.GroupActionListener() {

        @Override
        public void onGroupClicked(VoiceGroupItem item) {
            item.expanded = !item.expanded;
           mRvView.notifyDataChanged();
        }

        @Override
        public void onGroupCheckClicked(VoiceGroupItem item) {
            long size = item.selectAndSumSize(-1);
            totalSize = totalSize + size;
            mRvView.notifyDataChanged();
            setActionsEnabled(totalSize > 0);
        }
    };

    /**
     * File-level listener. It updates totalSize the same way as a day check, then walks from the
     * file up through its day and group.
     */
    WechatVoiceChildHolder.ItemClickListener removeCallback = new WechatVoiceChildHolder.ItemClickListener() {

        @Override
        public void onItemClick(WechatVoiceItem item) {
            long sub = item.selectAndSumSize(-1);
            totalSize = totalSize + sub;
            com.scanengine.clean.files.ui.listitem.ListItem parent = item.getParent();
            while (parent != null) {
                parent.updateCheckState();
                parent = parent.getParent();
            }
           mRvView.notifyDataChanged();
            setActionsEnabled(totalSize > 0);
        }
    };


    /**
     * Uses reversed natural string order, so with mSdf keys the newest day comes first. It is
     * cleared and reused for each group in onCreate's background load.
     */
    private TreeMap<String, WechatVoiceItem> mTreeMap = new TreeMap<>(new Comparator<String>() {
        @Override
        public int compare(String n1, String n2) {
            return this.compareDesc(n1, n2);
        }

        public int compareDesc(String val1, String val2) {
            return val2.compareTo(val1);
        }
    });
}
