/*
 * Shows one rubbish group as a two-column grid page inside the cleaner activity. newInstance packs
 * the page index and the group into the fragment arguments, and initArguments reads them back.
 * loadData then hands the group to the base fragment's list, or sends message 101 when there is
 * nothing to show. View holders come from DownloadViewHolderFactory with two listeners. Check taps
 * toggle the selection on a background thread, then update the selection and refresh the list on
 * the UI thread. Item taps open FilePreviewActivity on the tapped file within this group.
 */
package com.miletix.filesgo.ui.cleaner.docclean;

import bolts.Continuation;
import bolts.Task;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import clov.BaseCleanerFragment;
import clov.ExpandableGroup;

import com.miletix.filesgo.ui.cleaner.downloadclean.DownloadViewHolderFactory;
import com.miletix.filesgo.ui.cleaner.downloadclean.FileItemViewHolder;
import com.miletix.filesgo.ui.cleaner.videoclean.VideoCleanViewHolder;
import com.miletix.filesgo.ui.preview.FilePreviewActivity;
import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;

import java.util.List;
import java.util.concurrent.Callable;

public class DocCleanerPage extends BaseCleanerFragment {

    @Override
    public void initArguments() {
        // These keys must match the ones newInstance writes. getArguments() is null for a page
        // that was not built through newInstance.
        selectPosition = getArguments().getInt("select_position");
        listGroup = getArguments().getParcelable("list_group_rubbish");
        viewMode = 1;
        Log.i("position", "" + selectPosition);
    }


    private VideoCleanViewHolder.VideoCleanListener cleanCallback = new VideoCleanViewHolder.VideoCleanListener() {

        @Override
        public void onGroupCheckClick(VideoCleanViewHolder viewHolder, final ListGroupItemForRubbish rubbish) {
            // The toggle runs off the UI thread. The continuation runs on the UI thread only after
            // the toggle finishes, so updateSelection and refreshList see the new check state.
            // Bolts runs continueWith even when the toggle throws.
            Task.callInBackground(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    toggleGroupCheck(rubbish);
                    return null;
                }
            }).continueWith(new Continuation<Void, Object>() {
                @Override
                public Object then(Task<Void> task) throws Exception {
                    updateSelection();
                    refreshList();
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }

        // Tapping a group header does nothing on this page.
        @Override
        public void onGroupClick(VideoCleanViewHolder viewHolder, ListGroupItemForRubbish rubbish) {

        }
    };

    private FileItemViewHolder.ItemActionListener itemCallback = new FileItemViewHolder.ItemActionListener() {
        @Override
        public void onItemClick(FileListItem fileItem) {
            // An empty group returns early. For a non-empty group, indexOf gives -1 if the tapped
            // item is not among the children.
            List items = listGroup.getChildItems();
            if (items.isEmpty()) {
                return;
            }
            int childPosition = items.indexOf(fileItem);
            // The preview screen reads its list from a static field, so the field is cleared and
            // refilled with this group's items before the launch. For example, tapping the third
            // file on page 1 sends VIEWPAGER_POS 1 and child_position 2.
            FilePreviewActivity.fileItems.clear();
            FilePreviewActivity.fileItems.addAll(items);
            Intent intent = new Intent(getActivity(), FilePreviewActivity.class);
            intent.putExtra("VIEWPAGER_POS", selectPosition);
            intent.putExtra("child_position", childPosition);
            startActivity(intent);
        }

        @Override
        public void onCheckClick(final FileListItem fileItem) {
            // Runs the same sequence as the group check for a single file: toggle in the
            // background, then update and refresh on the UI thread.
            Task.callInBackground(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    toggleItemCheck(fileItem);
                    return null;
                }
            }).continueWith(new Continuation<Void, Object>() {
                @Override
                public Object then(Task<Void> task) throws Exception {
                    updateSelection();
                    refreshList();
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    };

    @Override
    public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
        // Passes the mContext field instead of the context argument, along with both listeners.
        return DownloadViewHolderFactory.createViewHolder(mContext, parent, viewType, cleanCallback, itemCallback);
    }

    @Override
    public void loadData(List<ExpandableGroup> rvGroups) {
        // When the group is absent or has no items, message 101 goes to the base handler and the
        // method returns. onDataLoaded is skipped and no group is added.
        if (listGroup == null || listGroup.items == null || listGroup.items.isEmpty()) {
            handler.sendEmptyMessage(101);
            return;
        }
        onDataLoaded();
        rvGroups.add(listGroup);

    }

    /**
     * Stores the index and the group as arguments, so initArguments can read them again when the
     * system recreates the fragment.
     */
    public static DocCleanerPage newInstance(int selectPosition, ListGroupItemForRubbish rubbishGroup) {

        DocCleanerPage fragment = new DocCleanerPage();
        Bundle args = new Bundle();
        args.putInt("select_position", selectPosition);
        args.putParcelable("list_group_rubbish", rubbishGroup);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getSpanCount() {
        // The grid shows two cells per row.
        return 2;
    }
}
