package com.zenlenix.ui.views.recyclerview.stickyrecyclerview;

import android.content.Context;
import android.view.View;

/** A group row of a StickyHeaderRecyclerView. */
public abstract class GroupViewHolder extends BaseGroupViewHolder {

    public GroupViewHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
