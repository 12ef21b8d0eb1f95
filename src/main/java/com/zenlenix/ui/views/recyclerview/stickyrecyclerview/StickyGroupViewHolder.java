package com.zenlenix.ui.views.recyclerview.stickyrecyclerview;

import android.content.Context;
import android.view.View;

import clov.ExpandableGroup;

/** A group row of a StickyHeaderRecyclerView. */
public abstract class StickyGroupViewHolder extends StickyViewHolder {

    public StickyGroupViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public abstract void bind(ExpandableGroup group, int flatPosition);
}
