package com.zenlenix.ui.views.recyclerview.stickyrecyclerview;

import android.content.Context;
import android.view.View;

/** A group row of a StickyHeaderRecyclerView. */
public abstract class StickyGroupViewHolder extends BaseGroupViewHolder {

    public StickyGroupViewHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
