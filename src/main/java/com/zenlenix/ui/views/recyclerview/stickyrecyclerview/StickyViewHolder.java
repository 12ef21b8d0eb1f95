package com.zenlenix.ui.views.recyclerview.stickyrecyclerview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import clov.ExpandableChild;
import clov.ExpandableGroup;

/**
 * A row of a StickyHeaderRecyclerView. Group rows get bind(group, flatPosition), child rows
 * bind(group, child, groupPosition, childPosition); a holder overrides the one of its kind.
 */
public class StickyViewHolder extends RecyclerView.ViewHolder {

    protected Context context;

    public StickyViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    public void bind(ExpandableGroup group, int flatPosition) {
        throw new UnsupportedOperationException(getClass().getName() + " binds no group rows");
    }

    public void bind(ExpandableGroup group, ExpandableChild child, int groupPosition, int childPosition) {
        throw new UnsupportedOperationException(getClass().getName() + " binds no child rows");
    }
}
