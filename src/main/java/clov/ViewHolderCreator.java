package clov;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes the view holder of a CardAdapter row for the view type of its item.
 */
public interface ViewHolderCreator {
    RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType);
}
