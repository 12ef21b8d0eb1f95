package com.miletix.filesgo.ui.cleaner.videoclean;

import android.content.Context;
import android.view.View;

import com.miletix.filesgo.ui.cleaner.image.ImageGridViewHolder;
import com.miletix.filesgo.ui.cleaner.image.ImageListViewHolder;

/**
 * Grid cell for one video file: a frame of the video, its size and a check box, on the video
 * layout.
 */
public class VideoGridViewHolder extends ImageGridViewHolder {

    public VideoGridViewHolder(Context context, View itemView, ImageListViewHolder.ImageItemListener listener, int position) {
        super(context, itemView, listener, position);
    }
}
