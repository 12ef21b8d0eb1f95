package com.miletix.filesgo.ui.cleaner.videoclean;

import android.content.Context;
import android.view.View;

import com.miletix.filesgo.ui.cleaner.image.ImageListViewHolder;

/**
 * List row for one video file. The image row already shows a frame of the file and reads its
 * duration, so a video row is an image row on the video layout.
 */
public class VideoListViewHolder extends ImageListViewHolder {

    public VideoListViewHolder(Context context, View itemView, ImageItemListener listener, int position) {
        super(context, itemView, listener, position);
    }
}
