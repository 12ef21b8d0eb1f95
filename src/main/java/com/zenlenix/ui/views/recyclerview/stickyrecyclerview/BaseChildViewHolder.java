package com.zenlenix.ui.views.recyclerview.stickyrecyclerview;

import android.content.Context;
import android.view.View;

import clov.ExpandableChild;
import clov.ExpandableGroup;

/** A child row of a StickyHeaderRecyclerView. */
public abstract class BaseChildViewHolder extends StickyViewHolder {

    public BaseChildViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public abstract void bind(ExpandableGroup group, ExpandableChild child, int groupPosition, int childPosition);
}
