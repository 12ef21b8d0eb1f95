/*
 * Maps each of the duplicate screen's view types to a layout and its holder. createViewHolder
 * inflates the view through createItemView and wraps it in the matching holder. Item holders get
 * the item listener and the group holder gets the group listener. Any other type yields null from
 * both methods.
 */
package com.miletix.filesgo.ui.cleaner.duplicateclean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renbetor.studio.cleaner.R;

public class DuplicateHolderFactory {
    // View types: 1999 = grid item, 0 = list item, 2 = group header
    public static View createItemView(Context context, ViewGroup parent, int viewType) {
        View view = null;

        switch (viewType) {
            case 1999:
                view = LayoutInflater.from(context).inflate(R.layout.layout_list_item_duplicate_grid, parent, false);
                break;
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.layout_list_item_duplicate_list, parent, false);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.layout_list_item_base_group, parent, false);
                break;
        }

        return view;
    }

    public static RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType,
                                                           final DuplicateGroupHolder.GroupActionListener groupActionListener,
                                                           final DuplicateListHolder.ItemActionListener itemActionListener) {
        RecyclerView.ViewHolder viewHolder = null;

        View view = createItemView(context, parent, viewType);
        // This switch must list the same types as createItemView so that each holder receives the
        // layout whose view ids it looks up.
        switch (viewType) {
            case 1999:
                viewHolder = new DuplicateGridHolder(context, view, itemActionListener);
                break;

            case 0:
                viewHolder = new DuplicateListHolder(context, view, itemActionListener);
                break;

            case 2:
                viewHolder = new DuplicateGroupHolder(context, view, groupActionListener);
                break;

        }

        return viewHolder;
    }
}
