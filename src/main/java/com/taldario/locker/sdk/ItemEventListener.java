/*
 * Callbacks for selecting a list position and for binding a view holder.
 */
package com.taldario.locker.sdk;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemEventListener {
    void onPositionSelected(int position);

    void onHolderBound(RecyclerView.ViewHolder vh);
}
