/*
 * Shows one group of downloaded files, passed in through the fragment arguments, as a two-column
 * list inside the base cleaner screen. newInstance writes the arguments that initArguments reads
 * back. loadData hands the group to the base class for rendering, and DownloadViewHolderFactory
 * builds the rows with the two listeners held here. A file tap copies the group's children into
 * the preview activity's static list and opens the preview. A check tap, or a group check tap,
 * toggles selection and then refreshes the summary and the list.
 */
package com.miletix.filesgo.ui.cleaner.downloadclean;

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

import com.miletix.filesgo.ui.cleaner.videoclean.VideoCleanViewHolder;
import com.miletix.filesgo.ui.preview.FilePreviewActivity;
import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;

import java.util.List;
import java.util.concurrent.Callable;

public class DownloadGroupFragment extends BaseCleanerFragment {
    @Override
    public void initArguments() {
        // The keys read here must match the ones newInstance writes into the bundle.
        this.selectPosition = (getArguments().getInt("select_position"));
        this.listGroup = (ListGroupItemForRubbish) getArguments().getParcelable("list_group_rubbish");
        this.viewMode = 1;
        Log.i("position", this.selectPosition + "");
    }

    private VideoCleanViewHolder.VideoCleanListener videoCleanListener = new VideoCleanViewHolder.VideoCleanListener() {
        @Override
        public void onGroupClick(VideoCleanViewHolder holder, ListGroupItemForRubbish group) {
        }

        @Override
        public void onGroupCheckClick(VideoCleanViewHolder holder, final ListGroupItemForRubbish group) {
            // The group toggle runs as a task. The summary and list refresh run in the
            // continuation on the UI thread, after the toggle has finished.
            Task.callInBackground(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    toggleGroupCheck(group);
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

    private FileItemViewHolder.ItemActionListener itemListener = new FileItemViewHolder.ItemActionListener() {
        @Override
        public void onItemClick(FileListItem item) {
            // The shared static fileItems list is replaced with this group's children before
            // the preview opens. The index is -1 if the item is not in the list.
            List childList = listGroup.getChildItems();
            // An empty group returns early, so the preview's shared list is left as it was and no
            // preview starts.
            if (childList.isEmpty()) {
                return;
            }
            int index = childList.indexOf(item);

            // The list is cleared before it is filled, so its order matches childList and the
            // index sent as child_position points at the tapped item.
            FilePreviewActivity.fileItems.clear();
            FilePreviewActivity.fileItems.addAll(childList);

            Intent intent = new Intent(getActivity(), FilePreviewActivity.class);
            intent.putExtra("VIEWPAGER_POS", selectPosition);
            intent.putExtra("child_position", index);
            startActivity(intent);
        }

        @Override
        public void onCheckClick(FileListItem item) {
            // Unlike the group toggle, a single item is toggled on the calling thread, so the
            // refresh that follows already sees the new state.
            toggleItemCheck(item);

            updateSelection();
            refreshList();
        }
    };

    /**
     * Builds the fragment with its arguments set, so a fragment made this way always has both
     * values initArguments expects.
     */
    public static DownloadGroupFragment newInstance(int selectedPosition, ListGroupItemForRubbish group) {
        DownloadGroupFragment fragment = new DownloadGroupFragment();
        Bundle b = new Bundle();
        b.putInt("select_position", selectedPosition);
        b.putParcelable("list_group_rubbish", group);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
        // Passes mContext rather than the context parameter, together with both listeners, so
        // every row type reports back to this fragment.
        return DownloadViewHolderFactory.createViewHolder(mContext, parent, viewType, videoCleanListener, itemListener);
    }

    @Override
    public void loadData(List<ExpandableGroup> renderGroups) {
        // A null group, a null item list and an empty item list all take the message 101 path, and
        // nothing is added to renderGroups.
        if (listGroup == null || listGroup.items == null || listGroup.items.isEmpty()) {
            handler.sendEmptyMessage(101);
        } else {
            // onDataLoaded is called before the group is added to renderGroups.
            onDataLoaded();
            renderGroups.add(listGroup);
        }
    }

    @Override
    public int getSpanCount() {
        return 2;
    }
}
