package com.miletix.filesgo.ui.cleaner.videoclean;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import clov.BaseCleanerFragment;
import clov.ExpandableGroup;

import com.miletix.filesgo.ui.cleaner.image.ImageListViewHolder;
import com.miletix.filesgo.ui.cleaner.image.ViewHolderFactory;
import com.miletix.filesgo.ui.preview.FilePreviewActivity;
import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;

import java.util.List;

/**
 * One page of the video cleaner, showing a single group's videos in 2 columns (the image page
 * with the video holders, setId -1).
 */
public class VideoCleanerFragment extends BaseCleanerFragment {
    private final VideoCleanViewHolder.VideoCleanListener videoCleanListener = new VideoCleanViewHolder.VideoCleanListener() {
        @Override
        public void onGroupCheckClick(VideoCleanViewHolder holder, ListGroupItemForRubbish group) {
            toggleGroupCheck(group);
            updateSelection();
            refreshList();
        }

        @Override
        public void onGroupClick(VideoCleanViewHolder holder, ListGroupItemForRubbish group) {
            group.setExpanded(!group.isExpanded());
            refreshList();
        }
    };

    private final ImageListViewHolder.ImageItemListener itemListener = new ImageListViewHolder.ImageItemListener() {
        @Override
        public void onCheckClicked(FileListItem item) {
            toggleItemCheck(item);
            updateSelection();
            refreshList();
        }

        @Override
        public void onItemClicked(FileListItem item) {
            List<FileListItem> childItems = listGroup.getChildItems();
            if (!childItems.isEmpty()) {
                FilePreviewActivity.fileItems.clear();
                FilePreviewActivity.fileItems.addAll(childItems);
                Intent intent = new Intent(getActivity(), FilePreviewActivity.class);
                intent.putExtra("VIEWPAGER_POS", selectPosition);
                intent.putExtra("child_position", childItems.indexOf(item));
                startActivity(intent);
            }
        }
    };

    public static VideoCleanerFragment newInstance(int selectedItem, ListGroupItemForRubbish selectedListGroup) {
        VideoCleanerFragment fragment = new VideoCleanerFragment();
        Bundle args = new Bundle();
        args.putInt("select_position", selectedItem);
        args.putParcelable("list_group_rubbish", selectedListGroup);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initArguments() {
        this.selectPosition = getArguments().getInt("select_position");
        this.listGroup = getArguments().getParcelable("list_group_rubbish");
        this.viewMode = 0;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int type) {
        return ViewHolderFactory.createViewHolder(mContext, parent, type, videoCleanListener, itemListener, -1);
    }

    @Override
    public void loadData(List<ExpandableGroup> list) {
        if (listGroup != null && !listGroup.items.isEmpty()) {
            onDataLoaded();
            list.add(listGroup);
        } else {
            handler.sendEmptyMessage(101);
        }
    }

    @Override
    public int getSpanCount() {
        return 2;
    }
}
