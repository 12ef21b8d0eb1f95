package com.miletix.filesgo.ui.cleaner.duplicatedetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import clov.BaseListItem;
import clov.DeleteConfirmDialog;
import clov.DeleteTipHelper;
import clov.DialogCloser;
import clov.ExpandableGroup;
import clov.FileOperationHelper;
import clov.FileRecordManager;
import clov.FileSizeFormatter;
import clov.SelectionChangedEvent;

import com.miletix.filesgo.ui.cleaner.downloadclean.DownloadViewHolderFactory;
import com.miletix.filesgo.ui.cleaner.downloadclean.FileItemViewHolder;
import com.miletix.filesgo.ui.cleaner.videoclean.VideoCleanViewHolder;
import com.miletix.filesgo.ui.preview.FilePreviewActivity;
import com.rubbish.scanner.base.CleanRecord;
import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;
import com.zenlenix.ui.activity.BaseActivity;
import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.StickyHeaderRecyclerView;
import com.renbetor.studio.cleaner.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The copies of one duplicate set (handed over in currentItem by DuplicateCleanerActivity). The
 * header's button keeps the first copy and selects the others, or clears the selection; the
 * copies can be previewed, selected one by one and deleted. A set left with fewer than two copies
 * closes the screen.
 */
public class DuplicateCleanerDetailActivity extends BaseActivity implements View.OnClickListener,
        DuplicateDetailHeaderViewHolder.DuplicateDetailCallback {
    public static FileListItem currentItem;

    private final ListGroupItemForRubbish copiesGroup = new ListGroupItemForRubbish();
    private final DuplicateDetailHeaderItem headerItem = new DuplicateDetailHeaderItem();
    private DuplicateDetailHeaderViewHolder headerHolder;
    private StickyHeaderRecyclerView listView;
    private TextView cleanButton;
    private DeleteConfirmDialog deleteDialog;

    private final FileItemViewHolder.ItemActionListener itemListener = new FileItemViewHolder.ItemActionListener() {
        @Override
        public void onItemClick(FileListItem item) {
            openPreview(copiesGroup.items.indexOf(item));
        }

        @Override
        public void onCheckClick(FileListItem item) {
            item.selectState = item.selectState == 102 ? 101 : 102;
            refresh();
        }
    };

    private final VideoCleanViewHolder.VideoCleanListener groupListener = new VideoCleanViewHolder.VideoCleanListener() {
        @Override
        public void onGroupCheckClick(VideoCleanViewHolder holder, ListGroupItemForRubbish group) {
            onSelectClicked();
        }

        @Override
        public void onGroupClick(VideoCleanViewHolder holder, ListGroupItemForRubbish group) {
            group.setExpanded(!group.isExpanded());
            listView.notifyDataChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (currentItem == null || currentItem.children == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_duplicate_detail);
        setStatusBarColor(getResources().getColor(R.color.color_white));
        setLightStatusBar(true);
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText(R.string.string_duplicate_files);
        cleanButton = findViewById(R.id.clean_btn);
        cleanButton.setOnClickListener(this);
        headerHolder = new DuplicateDetailHeaderViewHolder(this, findViewById(R.id.duplicate_detail_header), this);
        copiesGroup.title = currentItem.name;
        copiesGroup.items = currentItem.children;
        listView = findViewById(R.id.fragment_base_rv);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setCallback(new StickyHeaderRecyclerView.Callback() {
            @Override
            public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
                return DownloadViewHolderFactory.createViewHolder(context, parent, viewType, groupListener, itemListener);
            }

            @Override
            public void loadGroups(List<ExpandableGroup> groups) {
                groups.add(copiesGroup);
            }
        });
        listView.reloadData();
        EventBus.getDefault().register(this);
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void refresh() {
        long size = 0;
        long selectedSize = 0;
        for (FileListItem copy : copiesGroup.items) {
            copy.listStyle = false;
            size += copy.size;
            if (copy.selectState == 102) {
                selectedSize += copy.size;
            }
        }
        copiesGroup.updateSelectState();
        headerItem.name = currentItem.name;
        headerItem.path = currentItem.path;
        headerItem.mimeType = currentItem.mimeType;
        headerItem.count = copiesGroup.items.size();
        headerItem.size = size;
        headerHolder.bind(headerItem);
        listView.notifyDataChanged();
        String text = getString(R.string.string_delete) + " ";
        if (selectedSize == 0) {
            cleanButton.setText(text + FileSizeFormatter.format(selectedSize));
        } else {
            cleanButton.setText(Html.fromHtml(text + "<font color='#FFE900'>" + FileSizeFormatter.format(selectedSize) + "</font>"));
        }
        cleanButton.setEnabled(selectedSize > 0);
    }

    private void openPreview(int position) {
        FilePreviewActivity.fileItems.clear();
        FilePreviewActivity.fileItems.addAll(copiesGroup.items);
        Intent intent = new Intent(this, FilePreviewActivity.class);
        intent.putExtra("child_position", Math.max(position, 0));
        intent.putExtra("from_source", "duplicate_detail_activity");
        startActivity(intent);
    }

    @Override
    public void onIconClicked(BaseListItem item) {
        openPreview(0);
    }

    /** Keeps the first copy and selects the others, or clears the selection when one is set. */
    @Override
    public void onSelectClicked() {
        boolean select = !isSelected();
        for (int i = 0; i < copiesGroup.items.size(); i++) {
            copiesGroup.items.get(i).selectState = select && i > 0 ? 102 : 101;
        }
        refresh();
    }

    @Override
    public boolean isSelected() {
        for (FileListItem copy : copiesGroup.items) {
            if (copy.selectState == 102) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.clean_btn) {
            showDeleteDialog();
        }
    }

    private void showDeleteDialog() {
        if (deleteDialog != null && deleteDialog.isShowing()) {
            return;
        }
        int count = 0;
        for (FileListItem copy : copiesGroup.items) {
            if (copy.selectState == 102) {
                count++;
            }
        }
        String title = String.format(Locale.US, getResources().getQuantityString(R.plurals.wa_dialog_delete_x_items, count), count);
        String desc = String.format(Locale.US, getString(R.string.app_clean_confirm_delete_dialog_desc), getString(R.string.string_big_file_delete_des));
        deleteDialog = new DeleteConfirmDialog(this, title, desc, getString(R.string.wa_clean_dialog_cancel_text), getString(R.string.wa_clean_dialog_delete_text));
        deleteDialog.setIcon(R.drawable.ic_dialog_video_clean);
        deleteDialog.setCallback(new DeleteConfirmDialog.Callback() {
            @Override
            public void onConfirm() {
                DialogCloser.dismiss(deleteDialog);
                deleteSelected();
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
        deleteDialog.setShowTip(DeleteTipHelper.shouldShowTip(getApplicationContext()));
        DeleteTipHelper.setTipShown(getApplicationContext());
        DialogCloser.show(deleteDialog);
    }

    private void deleteSelected() {
        List<FileListItem> selected = new ArrayList<>();
        for (FileListItem copy : copiesGroup.items) {
            if (copy.selectState == 102) {
                selected.add(copy);
            }
        }
        long freed = FileOperationHelper.deleteFiles(getApplicationContext(), selected);
        FileOperationHelper.notifyFilesChanged(getApplicationContext());
        FileRecordManager.getInstance().removeFiles(selected);
        CleanRecord.recordCleanedSize(getApplicationContext(), freed);
        copiesGroup.items.removeAll(selected);
        afterDelete();
    }

    private void afterDelete() {
        if (copiesGroup.items.size() < 2) {
            finish();
        } else {
            refresh();
        }
    }

    /** The preview deleted copies of this set. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectionChanged(SelectionChangedEvent event) {
        if (!event.deleted) {
            return;
        }
        Iterator<FileListItem> it = copiesGroup.items.iterator();
        while (it.hasNext()) {
            int hash = it.next().hashCode();
            if (hash == event.itemHash || event.itemHashes.contains(hash)) {
                it.remove();
            }
        }
        afterDelete();
    }

    /** The set's own state follows its copies when the duplicate list shows it again. */
    @Override
    public void finish() {
        if (currentItem != null && currentItem.children != null) {
            int selected = 0;
            for (FileListItem copy : currentItem.children) {
                if (copy.selectState == 102) {
                    selected++;
                }
            }
            currentItem.selectState = selected == 0 ? 101 : (selected < currentItem.children.size() ? 103 : 102);
        }
        super.finish();
    }
}
