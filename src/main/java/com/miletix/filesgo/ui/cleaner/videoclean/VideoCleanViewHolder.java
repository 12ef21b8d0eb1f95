package com.miletix.filesgo.ui.cleaner.videoclean;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import clov.ExpandableGroup;
import clov.FileSizeFormatter;

import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.StickyGroupViewHolder;
import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;
import com.renbetor.studio.cleaner.R;

/**
 * Header row of one group in the file cleaners: its title, the file count and size, and a check
 * box that selects or clears the whole group.
 */
public class VideoCleanViewHolder extends StickyGroupViewHolder implements View.OnClickListener {

    public interface VideoCleanListener {
        void onGroupCheckClick(VideoCleanViewHolder holder, ListGroupItemForRubbish group);

        void onGroupClick(VideoCleanViewHolder holder, ListGroupItemForRubbish group);
    }

    private final VideoCleanListener listener;
    private final int setId;
    private TextView nameView;
    private TextView contentView;
    private ImageView checkView;
    private ListGroupItemForRubbish group;

    public VideoCleanViewHolder(Context context, View itemView, VideoCleanListener listener, int setId) {
        super(context, itemView);
        this.listener = listener;
        this.setId = setId;
        if (itemView != null) {
            nameView = itemView.findViewById(R.id.item_layout_base_group_tv_name);
            contentView = itemView.findViewById(R.id.item_layout_base_group_tv_content);
            checkView = itemView.findViewById(R.id.item_layout_base_group_iv_check);
            checkView.setOnClickListener(this);
            itemView.findViewById(R.id.item_layout_base_group_rl).setOnClickListener(this);
        }
    }

    @Override
    public void bind(ExpandableGroup expandableGroup, int flatPosition) {
        if (!(expandableGroup instanceof ListGroupItemForRubbish)) {
            return;
        }
        group = (ListGroupItemForRubbish) expandableGroup;
        nameView.setText(group.title);
        long size = 0;
        for (int i = 0; i < group.items.size(); i++) {
            size += group.items.get(i).size;
        }
        contentView.setText(context.getResources().getQuantityString(R.plurals.cleaner_group_files, group.items.size(), group.items.size())
                + " " + FileSizeFormatter.formatSize(size));
        // 101: unchecked, 102: checked, 103: partially checked
        switch (group.selectState) {
            case 102:
                checkView.setImageResource(R.drawable.checkbox_checked);
                break;
            case 103:
                checkView.setImageResource(R.drawable.checkbox_partialchecked);
                break;
            default:
                checkView.setImageResource(R.drawable.checkbox_unchecked);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (group == null || listener == null) {
            return;
        }
        if (v.getId() == R.id.item_layout_base_group_iv_check) {
            listener.onGroupCheckClick(this, group);
        } else {
            listener.onGroupClick(this, group);
        }
    }
}
