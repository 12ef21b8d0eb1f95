/*
 * Binds the header of a group of duplicate entries. bind shows the group's file count and combined
 * size, then recomputes the group's three-way check state from its items and writes that state
 * back onto the group. Taps on the check icon and on the header row go to a GroupActionListener
 * along with this holder.
 */
package com.miletix.filesgo.ui.cleaner.duplicateclean;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clov.ExpandableGroup;
import clov.FileSizeFormatter;

import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.BaseGroupViewHolder;
import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;
import com.renbetor.studio.cleaner.R;

import java.util.List;
import java.util.Locale;

public class DuplicateGroupHolder extends BaseGroupViewHolder implements View.OnClickListener {

    private TextView nameView;
    private TextView contentView;
    private ImageView checkView;
    private ListGroupItemForRubbish item;
    private GroupActionListener listener;
    private RelativeLayout rootLayout;
    /**
     * Kept here for the string lookups in setTitle.
     */
    private Context context;

    public DuplicateGroupHolder(Context context, View view, GroupActionListener listener) {
        super(context, view);

        this.context = context;
        this.listener = listener;

        if (view != null) {
            nameView = view.findViewById(R.id.item_layout_base_group_tv_name);
            contentView = view.findViewById(R.id.item_layout_base_group_tv_content);
            checkView = view.findViewById(R.id.item_layout_base_group_iv_check);
            checkView.setOnClickListener(this);
            rootLayout = view.findViewById(R.id.item_layout_base_group_rl);
            rootLayout.setOnClickListener(this);
        }
    }

    @Override
    public void bind(ExpandableGroup parent, int type) {
        if (parent == null || !(parent instanceof ListGroupItemForRubbish)) {
            return;
        }


        item = (ListGroupItemForRubbish) parent;
        setTitle(item);
        setContent(item);
        // Group state is recomputed from the items on every bind, overwriting item.selectState.
        updateCheckState();

    }

    // Check state values: 101 = unchecked, 102 = checked, 103 = partially checked
    private void updateCheckState() {
        // Each item counts as checked at state 102; one at 103 makes the group partial.
        int checkedCount = 0;
        boolean partial = false;
        for (FileListItem child : item.items) {
            if (child.selectState == 102) {
                checkedCount++;
            } else if (child.selectState == 103) {
                partial = true;
            }
        }

        if (checkedCount == 0 && !partial) {
            checkView.setImageResource(R.drawable.checkbox_unchecked);
            item.selectState = 101;
        } else {
            // For example, items at 102, 101 and 102 give 2 of 3, so the group becomes 103; with
            // all three at 102 it becomes 102. A single item at 103 keeps the count below the
            // total, so the group stays partial.
            if (checkedCount == item.items.size()) {
                item.selectState = 102;
                checkView.setImageResource(R.drawable.checkbox_checked);
            } else {
                item.selectState = 103;
                checkView.setImageResource(R.drawable.checkbox_partialchecked);
            }
        }
    }

    private void setContent(ListGroupItemForRubbish group) {
        long size = 0;
        // Child sizes are summed from getChildItems, skipping null entries, while the count shown
        // is that list's full size.
        for (FileListItem child : (List<FileListItem>) group.getChildItems()) {
            if (child == null) {
                continue;
            }
            size += child.size;
        }

        // For example, 4 children totalling 3,145,728 bytes show "4 " followed by the formatted
        // size.
        contentView.setText(group.getChildItems().size() + " " + FileSizeFormatter.format(size));
    }

    private void setTitle(ListGroupItemForRubbish group) {
        if (nameView == null || group == null) {
            return;
        }

        int size = group.items.size();
        // Only exactly one item selects the singular string; 0 and 2 or more use the plural
        // string.
        if (size == 1) {
            nameView.setText(String.format(Locale.US, context.getResources().getString(R.string.file_count_one), size));
        } else {
            nameView.setText(String.format(Locale.US, context.getResources().getString(R.string.file_count_other), size));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_layout_base_group_iv_check) {
            if (item != null && listener != null) {
                listener.onGroupCheckClick(this, item);
            }
        }
        if (v.getId() == R.id.item_layout_base_group_rl) {
            if (item != null && listener != null) {
                listener.onGroupClick(this, item);
            }
        }
    }

    public interface GroupActionListener {
        void onGroupClick(DuplicateGroupHolder holder, ListGroupItemForRubbish group);

        void onGroupCheckClick(DuplicateGroupHolder holder, ListGroupItemForRubbish group);
    }
}
