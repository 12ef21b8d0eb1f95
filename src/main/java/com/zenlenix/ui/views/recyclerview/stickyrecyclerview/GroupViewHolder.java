package com.zenlenix.ui.views.recyclerview.stickyrecyclerview;

import android.content.Context;
import android.view.View;

import clov.ExpandableGroup;

/** A group row of a StickyHeaderRecyclerView. */
public abstract class GroupViewHolder extends StickyViewHolder {

    public GroupViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public abstract void bind(ExpandableGroup group, int flatPosition);
}
