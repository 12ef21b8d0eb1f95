/*
 * Maps a list view type to a layout and a matching view holder. Type 0 becomes a list row with
 * FileItemViewHolder, type 2 a group header with VideoCleanViewHolder, and type 1999 a grid cell
 * with DownloadItemViewHolder.
 */
package com.miletix.filesgo.ui.cleaner.downloadclean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.miletix.filesgo.ui.cleaner.videoclean.VideoCleanViewHolder;
import com.renbetor.studio.cleaner.R;

public class DownloadViewHolderFactory {
    public static View createView(Context context, ViewGroup parent, int viewType) {
        View v = null;
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(context)
                        .inflate(R.layout.layout_list_item_download_list, parent, false);
                break;
            case 2:
                v = LayoutInflater.from(context)
                        .inflate(R.layout.layout_list_item_base_group, parent, false);
                break;
            case 1999:
                v = LayoutInflater.from(context)
                        .inflate(R.layout.layout_list_item_download_grid, parent, false);
                break;
        }
        return v;
    }

    public static RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType,
                                                           VideoCleanViewHolder.VideoCleanListener groupListener,
                                                           FileItemViewHolder.ItemActionListener listener) {
        // Both methods switch on the same three values, so a new row type has to be added to both
        // switches.
        View v = createView(context, parent, viewType);
        switch (viewType) {
            case 0:
                return new FileItemViewHolder(context, v, listener);
            case 2:
                // The group header receives the group listener, not the item listener.
                return new VideoCleanViewHolder(context, v, groupListener, -1);
            case 1999:
                return new DownloadItemViewHolder(context, v, listener);
        }
        // An unknown view type yields a null holder.
        return null;
    }
}
