/*
 * Binds one duplicate entry into a list row. It follows the grid cell's order and selection rules,
 * but marks selection through the row's selected state rather than an overlay and text colours.
 * The entry's check state comes from how many of its children are at 102, and it is written back
 * before updateCount reads it. Only videos get the play mark and a duration lookup off the UI
 * thread. ItemActionListener, declared here, receives row and check-box taps from both this holder
 * and DuplicateGridHolder.
 */
package com.miletix.filesgo.ui.cleaner.duplicateclean;

import bolts.Continuation;
import bolts.Task;
import com.bumptech.glide.Glide;
import clov.FileIconUtils;
import clov.MediaInfoUtils;
import clov.FileTypeUtils;
import clov.DateFormatter;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import clov.ExpandableChild;
import clov.ExpandableGroup;
import clov.DensityUtils;
import clov.FileSizeFormatter;
import clov.PathDisplayFormatter;
import clov.ThumbnailHelper;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.BaseChildViewHolder;
import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.renbetor.studio.cleaner.R;

import java.util.Locale;
import java.util.concurrent.Callable;

public class DuplicateListHolder extends BaseChildViewHolder implements View.OnClickListener {
    private ItemActionListener listener;
    private TextView dateView;
    private TextView nameView;
    private TextView durationView;
    private TextView sizeView;
    private TextView minCountView;
    private TextView countView;
    private View playView;
    private RoundedImageView imageIcon;
    private RoundedImageView otherIcon;
    private ImageView checkView;
    private View rootView;
    /**
     * The entry currently bound; loadDuration's callback compares it by identity to ignore results
     * for a recycled row.
     */
    private FileListItem item;
    private boolean checkedFlag = false;
    private ImageView iconView;
    /**
     * Copies at state 102, set by updateCheckState and read by updateCount during the same bind.
     */
    private int selectedCount = 0;

    public DuplicateListHolder(Context context, View view, final ItemActionListener listener) {
        super(context, view);
        this.listener = listener;

        if (view != null) {
            rootView = view.findViewById(R.id.item_root);
            otherIcon = view.findViewById(R.id.item_other_icon);
            imageIcon = view.findViewById(R.id.item_image_icon);
            // Both thumbnail views get a 4dp corner radius, converted to pixels.
            imageIcon.setCornerRadius(DensityUtils.dp2px(context, 4.0F));
            otherIcon.setCornerRadius(DensityUtils.dp2px(context, 4.0F));
            durationView = view.findViewById(R.id.item_duration);
            nameView = view.findViewById(R.id.item_name);
            dateView = view.findViewById(R.id.item_date);
            playView = view.findViewById(R.id.item_play);

            minCountView = view.findViewById(R.id.item_min_count);
            countView = view.findViewById(R.id.item_count);
            sizeView = view.findViewById(R.id.item_size);
            checkView = view.findViewById(R.id.item_check);
            iconView = view.findViewById(R.id.item_iv_icon);
            checkView.setOnClickListener(this);
            rootView.setOnClickListener(this);
        }
    }

    @Override
    public void bind(ExpandableGroup group, ExpandableChild child, int childIndex, int childrenPosition) {
        if (group == null || child == null) {
            return;
        }
        if (!(child instanceof FileListItem)) {
            return;
        }
        item = (FileListItem) child;
        // updateCheckState must run before updateCount, which reads the selectedCount and
        // item.selectState it sets.
        loadThumbnail();
        updateName();
        updateDate();
        updateSize();
        updateCheckState();
        updateCount();
    }

    // Check state values: 101 = unchecked, 102 = checked
    private void updateCheckState() {
        // Reset before the null check, so an entry without children leaves the count at 0 but
        // keeps the icon and item state from the previous bind.
        selectedCount = 0;
        if (item == null || item.children == null) {
            return;
        }
        for (FileListItem child : item.children) {
            if (child.selectState == 102) {
                selectedCount++;
            }
        }

        if (selectedCount == 0) {
            checkView.setImageResource(R.drawable.checkbox_unchecked);
            item.selectState = 101;
            // The row's selected state takes the place of the grid's overlay as the selection
            // marker.
            rootView.setSelected(false);
        } else {
            checkView.setImageResource(R.drawable.checkbox_checked);
            item.selectState = 102;
            rootView.setSelected(true);
        }

        // A full selection such as 2 of 2 swaps in the red box. An empty children list also
        // matches, because 0 equals 0.
        if (selectedCount == item.children.size()) {
            checkView.setImageResource(R.drawable.checkbox_checked_red);
        }

    }

    private void updateSize() {
        if (sizeView == null || item == null) {
            return;
        }
        if (item.children == null || item.children.size() <= 0) {
            return;
        }
        // The first child's size counts for each copy. For example, 4 copies of 500,000 bytes show
        // the formatted value of 2,000,000.
        long size = item.children.size() * item.children.get(0).size;
        sizeView.setText(FileSizeFormatter.format(size));
    }


    private void updateDate() {
        if (dateView != null && item != null) {
            // Uses DateFormatter.format, whereas the grid uses formatDate.
            dateView.setText(DateFormatter.format(item.modifiedTime));
        }
    }

    private void loadDuration() {
        if (item != null) {
            // The local copy keeps the background task and callback tied to this item after a
            // rebind.
            final FileListItem target = item;
            setDuration(target.duration);
            if (target.duration <= 0) {
                Task.callInBackground(new Callable<Long>() {
                    @Override
                    public Long call() throws Exception {
                        // Checked again off the UI thread because an earlier lookup may already
                        // have stored a value.
                        if (target.duration <= 0) {
                            target.duration = MediaInfoUtils.getDuration(target.path);
                        }
                        return target.duration;
                    }
                }).continueWith(new Continuation<Long, Object>() {
                    @Override
                    public Object then(Task<Long> task) throws Exception {
                        // The stored duration is applied only while the row still shows the same
                        // item.
                        if (item == target) {
                            setDuration(target.duration);
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);

            }
        }
    }

    private void setDuration(long duration) {
        if (durationView != null) {
            durationView.setText(DateFormatter.formatDuration(duration));
        }
    }

    private void updateName() {
        if (nameView == null || item == null) {
            return;
        }
        int iconRes = FileIconUtils.getIconRes(item.path);
        iconView.setImageResource(iconRes);
        nameView.setText(item.name);
    }

    private void updateCount() {
        if (countView != null && item != null && item.children != null) {
            if (item.selectState == 101) {
                // An unchecked entry shows its total number of copies. A checked entry shows the
                // selected number, in the singular only for exactly 1.
                countView.setText(String.format(Locale.US, context.getResources().getString(R.string.string_x_duplicate_files), item.children.size() + ""));
            } else {
                if (selectedCount == 1) {
                    countView.setText(String.format(Locale.US, context.getResources().getString(R.string.x_duplicate_selected), selectedCount + ""));
                } else {
                    countView.setText(String.format(Locale.US, context.getResources().getString(R.string.x_duplicates_selected), selectedCount + ""));
                }
            }
        }
        // The badge shows the total number of copies whenever the children list exists.
        if (item != null && item.children != null) {
            minCountView.setText(item.children.size() + "");
        }
    }

    private void loadThumbnail() {
        // The absolute path is used only for MIME detection; the loads below use item.path.
        String path = PathDisplayFormatter.getAbsolutePath(item.path);
        String category = FileTypeUtils.getMimeType(path);
        if (context != null && item != null && imageIcon != null && otherIcon != null) {
            if (FileTypeUtils.isImage(category) || FileTypeUtils.isVideo(category)) {
                otherIcon.setVisibility(View.GONE);
                imageIcon.setVisibility(View.VISIBLE);
                // The thumbnail size comes from a dimension resource in pixels, where the grid
                // uses a fixed 120.
                int thumbnailSize = context.getResources().getDimensionPixelSize(R.dimen.qb_px_60);
                Glide.with(context).load(item.path).override(thumbnailSize, thumbnailSize).into(imageIcon);
            } else {
                imageIcon.setVisibility(View.GONE);
                otherIcon.setVisibility(View.VISIBLE);
                // Non-media files get ThumbnailHelper's icon with 0 as the last argument, where
                // the grid passes 120.
                ThumbnailHelper.loadInto(context, otherIcon, item.path, item.mimeType, 0);
            }
        }

        // Only video shows the play mark and duration here; audio rows hide both.
        if (FileTypeUtils.isVideo(category)) {
            playView.setVisibility(View.VISIBLE);
            durationView.setVisibility(View.VISIBLE);
            loadDuration();
        } else {
            playView.setVisibility(View.GONE);
            durationView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_root) {
            if (item != null && listener != null) {
                listener.onItemClick(item);
            }
        }
        if (v.getId() == R.id.item_check) {
            if (item != null && listener != null) {
                listener.onCheckClick(item);
            }
        }
    }

    /**
     * Receives the bound FileListItem from both item holders. Neither holder changes a child's
     * state, so selection changes only through these callbacks.
     */
    public interface ItemActionListener {
        void onItemClick(FileListItem data);

        void onCheckClick(FileListItem data);
    }
}
