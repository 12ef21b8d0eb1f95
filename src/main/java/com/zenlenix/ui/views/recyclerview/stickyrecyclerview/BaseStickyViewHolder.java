package com.zenlenix.ui.views.recyclerview.stickyrecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A row of a CommonRecyclerView that binds its own item. */
public abstract class BaseStickyViewHolder extends RecyclerView.ViewHolder {

    public BaseStickyViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData(Object o);
}
