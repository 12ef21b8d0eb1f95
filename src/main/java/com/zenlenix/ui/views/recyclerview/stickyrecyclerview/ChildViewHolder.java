package com.zenlenix.ui.views.recyclerview.stickyrecyclerview;

import android.content.Context;
import android.view.View;

/** A child row of a StickyHeaderRecyclerView. */
public abstract class ChildViewHolder extends BaseChildViewHolder {

    public ChildViewHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
