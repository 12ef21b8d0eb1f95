/*
 * List row for one media item, showing a thumbnail, the name, the formatted size, a two-line
 * description of the modified date and parent folder, and a check icon with a matching row
 * selection. When the item's duration is unknown it is read on a background thread and stored in
 * the item, and the description is refreshed on the UI thread if the row is still bound to that
 * item. ImageItemListener declared here also serves the grid and video holders built by
 * ViewHolderFactory.
 */
package com.miletix.filesgo.ui.cleaner.image;

import bolts.Continuation;
import bolts.Task;
import com.bumptech.glide.Glide;
import clov.MediaInfoUtils;
import clov.DateFormatter;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clov.ExpandableChild;
import clov.ExpandableGroup;
import clov.DensityUtils;
import clov.FileSizeFormatter;
import clov.PathDisplayFormatter;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.ChildViewHolder;
import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.renbetor.studio.cleaner.R;

import java.util.concurrent.Callable;

public class ImageListViewHolder extends ChildViewHolder implements View.OnClickListener {
    private ImageItemListener listener;
    private RoundedImageView avatarIv;
    private TextView nameTv;
    private TextView dscTv;
    private TextView sizeTv;
    private ImageView checkIv;
    private FileListItem item;
    private int position;
    private RelativeLayout rootLayout;

    /**
     * onCheckClicked is reported for the check icon and onItemClicked for the rest of the row;
     * ImageCleanerFragment implements both.
     */
    public interface ImageItemListener {
        void onCheckClicked(FileListItem item);

        void onItemClicked(FileListItem item);
    }

    public ImageListViewHolder(Context context, View itemView, ImageItemListener listener, int position) {
        super(context, itemView);

        this.listener = listener;
        this.position = position;

        // With a null itemView the view fields stay null and no click listeners are set.
        if (itemView != null) {
            rootLayout = itemView.findViewById(R.id.item_layout_image_root);
            avatarIv = itemView.findViewById(R.id.item_layout_image_iv_avatar);
            avatarIv.setCornerRadius(DensityUtils.dp2px(context, 4.0F));
            nameTv = itemView.findViewById(R.id.item_layout_image_tv_name);
            dscTv = itemView.findViewById(R.id.item_layout_image_tv_des);
            sizeTv = itemView.findViewById(R.id.item_layout_image_tv_size);
            checkIv = itemView.findViewById(R.id.item_layout_image_iv_check);

            checkIv.setOnClickListener(this);
            rootLayout.setOnClickListener(this);

        }

    }

    @Override
    public void bind(ExpandableGroup group, ExpandableChild child, int groupPos, int gridItemPos) {
        if (group != null && child != null && child instanceof FileListItem) {
            item = (FileListItem) child;
            loadImage();
            updateName();
            loadFileSize();
            updateSize();
            // Reads selectState last, after the text fields are filled.
            updateCheckState();
        }

    }

    // 101: unchecked, 102: checked, 103: partially checked
    private void updateCheckState() {
        // For 103 the icon changes and the row is shown as not selected.
        switch (item.selectState) {
            case 101:
                rootLayout.setSelected(false);
                checkIv.setImageResource(R.drawable.checkbox_unchecked);
                break;
            case 102:
                rootLayout.setSelected(true);
                checkIv.setImageResource(R.drawable.checkbox_checked);
                break;
            case 103:
                rootLayout.setSelected(false);
                checkIv.setImageResource(R.drawable.checkbox_partialchecked);
                break;
            default:
                break;
        }
    }

    private void updateSize() {
        if (sizeTv != null && item != null) {
            sizeTv.setText(FileSizeFormatter.formatSize(item.size));
        }
    }

    private void loadFileSize() {
        if (item != null) {
            // Fills the description at once so the row never waits on the background read.
            updateDescription(item.duration);
            // Read the value in the background when it is not known yet, then refresh on the UI thread
            if (item.duration <= 0) {
                // Captures the item so the background work and the later identity check refer to
                // this item even if the holder is rebound meanwhile.
                final FileListItem current = item;
                Task.callInBackground(new Callable<Long>() {
                    @Override
                    public Long call() throws Exception {
                        // Rechecked because another bind of the same item may already have stored
                        // a value.
                        if (current.duration <= 0) {
                            // The value is stored in the item, so later binds skip the read; if
                            // the result is still 0 or less, the next bind reads again.
                            current.duration = MediaInfoUtils.getDuration(current.path);
                        }
                        return current.duration;
                    }
                }).continueWith(new Continuation<Long, Object>() {
                    @Override
                    public Object then(Task<Long> task) throws Exception {
                        // The description is refreshed only while the holder is still bound to
                        // the item that was read.
                        if (item == current) {
                            updateDescription(current.duration);
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }
        }
    }

    /**
     * The text is built from item.modifiedTime and item.path. For example, if getParentPath
     * returns /sdcard/DCIM, the second line reads /sdcard/DCIM/.
     */
    private void updateDescription(long size) {
        if (dscTv != null) {
            StringBuilder des = new StringBuilder();
            des.append(DateFormatter.formatDate(item.modifiedTime))
                    .append("\n")
                    .append(TextUtils.concat(PathDisplayFormatter.getParentPath(item.path), "/"));
            dscTv.setText(des);
        }
    }

    private void updateName() {
        nameTv.setText(item.name);
    }

    private void loadImage() {
        if (context != null && item != null && avatarIv != null) {
            // Without override, Glide sizes the bitmap to the measured avatar view.
            Glide.with(context)
                    .load(item.path).asBitmap()
                    .placeholder(R.drawable.ic_default_list_pic)
                    .error(R.drawable.pic_list_image_error).centerCrop()
                    .into(avatarIv);
        }
    }


    @Override
    public void onClick(View v) {
        // Row and check icon have distinct ids, so each click reaches exactly one of the two
        // callbacks.
        if (v.getId() == R.id.item_layout_image_root) {
            if (item != null && listener != null) {
                listener.onItemClicked(item);
            }
        }

        if (v.getId() == R.id.item_layout_image_iv_check) {
            if (item != null && listener != null) {
                listener.onCheckClicked(item);
            }
        }
    }
}
