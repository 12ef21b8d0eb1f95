/*
 * Maps a RecyclerView view type to a layout and a matching holder. Type 2 is the group row built
 * as VideoCleanViewHolder. 2000 and 2002 are the image grid and list, and 2001 and 2003 are the
 * video grid and list. Types 0 and 1999 are a list and a grid whose media kind depends on setId,
 * with -1 meaning video. The two switches must stay in step, because each holder looks up view ids
 * of the layout inflated for the same type.
 */
package com.miletix.filesgo.ui.cleaner.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;


import com.miletix.filesgo.ui.cleaner.videoclean.VideoCleanViewHolder;
import com.miletix.filesgo.ui.cleaner.videoclean.VideoGridViewHolder;
import com.miletix.filesgo.ui.cleaner.videoclean.VideoListViewHolder;
import com.renbetor.studio.cleaner.R;

public class ViewHolderFactory {

    // A setId of -1 selects the video layouts for the mixed view types 0 and 1999
    public static View createItemView(Context context, ViewGroup rootView, int viewType, int setId) {
        // View types not listed leave this null, and createViewHolder then returns a null holder.
        View cDropView = null;
        switch (viewType) {
            case 2:
                // Inflated with attachToRoot false, so the RecyclerView attaches the view itself.
                cDropView = LayoutInflater.from(context).inflate(R.layout.layout_list_item_base_group, rootView, false);
                break;
            case 0:
                if (setId == -1) {
                    cDropView = LayoutInflater.from(context).inflate(R.layout.layout_list_item_video_list, rootView, false);
                } else {
                    cDropView = LayoutInflater.from(context).inflate(R.layout.layout_list_item_image_list, rootView, false);
                }
                break;
            case 2002:
                cDropView = LayoutInflater.from(context).inflate(R.layout.layout_list_item_image_list, rootView, false);
                break;
            case 2003:
                cDropView = LayoutInflater.from(context).inflate(R.layout.layout_list_item_video_list, rootView, false);
                break;
            case 2000:
                cDropView = LayoutInflater.from(context).inflate(R.layout.layout_list_item_image_grid, rootView, false);
                break;
            case 2001:
                cDropView = LayoutInflater.from(context).inflate(R.layout.layout_list_item_video_grid, rootView, false);
                break;
            case 1999:
                if (setId == -1) {
                    cDropView = LayoutInflater.from(context).inflate(R.layout.layout_list_item_video_grid, rootView, false);
                } else {
                    cDropView = LayoutInflater.from(context).inflate(R.layout.layout_list_item_image_grid, rootView, false);
                }
                break;
        }
        return cDropView;
    }

    /**
     * Inflates the layout first, then builds the holder around it, passing setId as the holder's
     * position argument. Only the group holder receives videoCleanListener, and every child holder
     * receives imageCleanListener. For example, viewType 1999 with setId 1 yields the image grid
     * layout and an ImageGridViewHolder.
     */
    public static RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup rootView,
                                                           int viewType, VideoCleanViewHolder.VideoCleanListener videoCleanListener, ImageListViewHolder.ImageItemListener imageCleanListener, int setId) {
        RecyclerView.ViewHolder cViewHolder = null;
        View cDropView = createItemView(context, rootView, viewType, setId);
        switch (viewType) {
            case 2:
                cViewHolder = new VideoCleanViewHolder(context, cDropView, videoCleanListener, setId);
                break;
            case 0:
                if (setId == -1) {
                    cViewHolder = new VideoListViewHolder(context, cDropView, imageCleanListener, setId);
                } else {
                    cViewHolder = new ImageListViewHolder(context, cDropView, imageCleanListener, setId);
                }
                break;
            case 2002:
                cViewHolder = new ImageListViewHolder(context, cDropView, imageCleanListener, setId);
                break;
            case 2003:
                cViewHolder = new VideoListViewHolder(context, cDropView, imageCleanListener, setId);
                break;
            case 2000:
                cViewHolder = new ImageGridViewHolder(context, cDropView, imageCleanListener, setId);
                break;
            case 2001:
                cViewHolder = new VideoGridViewHolder(context, cDropView, imageCleanListener, setId);
                break;
            case 1999:
                if (setId == -1) {
                    cViewHolder = new VideoGridViewHolder(context, cDropView, imageCleanListener, setId);
                } else {
                    cViewHolder = new ImageGridViewHolder(context, cDropView, imageCleanListener, setId);
                }
                break;
        }
        return cViewHolder;
    }

}
