/*
 * Binds one duplicate entry into a grid cell; the entry is a FileListItem whose children are its
 * copies. bind stores the item and then fills the thumbnail, name, date, total size, check state
 * and count text in a fixed order. The check mark and the selected overlay come from how many
 * children are at state 102, and that result is written back onto the item before the count text
 * reads it. Taps on the cell and on its check box go to the ItemActionListener declared in
 * DuplicateListHolder. Video and audio entries also read their duration off the UI thread, and the
 * result is applied only if the cell still shows the same item.
 */
package com.miletix.filesgo.ui.cleaner.duplicateclean;

import bolts.Continuation;
import bolts.Task;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import clov.FileIconUtils;
import clov.MediaInfoUtils;
import clov.FileTypeUtils;
import clov.DateFormatter;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import clov.ExpandableChild;
import clov.ExpandableGroup;
import clov.DensityUtils;
import clov.FileSizeFormatter;
import clov.PathDisplayFormatter;
import clov.ThumbnailHelper;

import com.zenlenix.glidemodel.PdfGlide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.BaseChildViewHolder;
import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.renbetor.studio.cleaner.R;

import java.util.Locale;
import java.util.concurrent.Callable;

public class DuplicateGridHolder extends BaseChildViewHolder implements View.OnClickListener {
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
    private View selectView;
    private View bgView;
    /**
     * The entry currently bound. It is replaced on every bind, and loadDuration's callback
     * compares it by identity to drop results that arrive after the cell was recycled.
     */
    private FileListItem item;
    private ImageView iconView;
    private DuplicateListHolder.ItemActionListener listener;
    /**
     * Number of children at state 102. updateCheckState recomputes it on each bind and updateCount
     * reads it afterwards.
     */
    private int selectedCount = 0;

    public DuplicateGridHolder(Context context, View view, final DuplicateListHolder.ItemActionListener listener) {
        super(context, view);
        this.listener = listener;

        // Views and click listeners are wired only for a non-null view; with null, every view
        // field stays null and neither listener is attached.
        if (view != null) {
            rootView = view.findViewById(R.id.item_root);

            selectView = view.findViewById(R.id.select);
            playView = view.findViewById(R.id.item_play);
            dateView = view.findViewById(R.id.item_date);
            bgView = view.findViewById(R.id.bg);
            imageIcon = view.findViewById(R.id.item_image_icon);
            otherIcon = view.findViewById(R.id.item_other_icon);
            // Both thumbnail views get a 4dp corner radius, converted to pixels for this screen's
            // density.
            otherIcon.setCornerRadius(DensityUtils.dp2px(context, 4.0F));
            imageIcon.setCornerRadius(DensityUtils.dp2px(context, 4.0F));
            sizeView = view.findViewById(R.id.item_size);
            nameView = view.findViewById(R.id.item_name);
            minCountView = view.findViewById(R.id.item_min_count);
            countView = view.findViewById(R.id.item_count);
            durationView = view.findViewById(R.id.item_duration);
            checkView = view.findViewById(R.id.item_check);
            iconView = view.findViewById(R.id.item_iv_icon);
            // The check box and the cell root share one handler; onClick tells them apart by view
            // id.
            checkView.setOnClickListener(this);

            rootView.setOnClickListener(this);
        }

    }

    @Override
    public void bind(ExpandableGroup group, ExpandableChild child, int childIndex, int childrenPosition) {
        // A child that is not a FileListItem is ignored, so the cell keeps whatever its previous
        // bind showed.
        if (group == null || child == null || !(child instanceof FileListItem)) {
            return;
        }
        item = (FileListItem) child;
        // Order matters. loadThumbnail sets the size/duration text colour and updateCheckState may
        // override it with white. updateCheckState must also run before updateCount, which reads
        // the selectedCount and item.selectState it writes.
        loadThumbnail();
        updateName();
        updateDate();
        updateSize();
        updateCheckState();
        updateCount();
    }

    // Check state values: 101 = unchecked, 102 = checked
    private void updateCheckState() {

        // Reset before counting so that a recycled holder does not add to the previous item's
        // count.
        selectedCount = 0;
        for (FileListItem child : item.children) {
            if (child.selectState == 102) {
                selectedCount++;
            }
        }

        // With no copy selected, the cell shows the plain grid box, hides the overlay and writes
        // the entry itself back as unchecked.
        if (selectedCount == 0) {
            checkView.setImageResource(R.drawable.checkbox_grid_uncheck);
            selectView.setVisibility(View.GONE);
            item.selectState = 101;
        } else {
            // Any selected copy marks the whole entry as checked and forces white size and
            // duration text, overriding the grey that loadThumbnail sets for non-media files.
            checkView.setImageResource(R.drawable.checkbox_checked);
            selectView.setVisibility(View.VISIBLE);
            item.selectState = 102;
            sizeView.setTextColor(context.getResources().getColor(R.color.white));
            durationView.setTextColor(context.getResources().getColor(R.color.white));
        }

        // This runs after the branch so that it overrides the plain checked icon. For example, 3
        // of 3 selected shows the red box and 2 of 3 keeps the ordinary one. An entry with no
        // children also matches, because 0 equals 0.
        if (selectedCount == item.children.size()) {
            checkView.setImageResource(R.drawable.checkbox_checked_red);
        }
    }

    private void updateSize() {
        if (sizeView == null || item == null) {
            return;
        }
        // An entry without children leaves the previous size text in place.
        if (item.children == null || item.children.size() <= 0) {
            return;
        }
        // The first child's size stands for every copy. For example, 3 children of 2,000,000 bytes
        // each show the formatted value of 6,000,000.
        long size = item.children.size() * item.children.get(0).size;
        sizeView.setText(FileSizeFormatter.format(size));
    }

    private void updateDate() {
        if (dateView != null && item != null) {
            dateView.setText(DateFormatter.formatDate(item.modifiedTime));
        }
    }

    private void loadDuration() {
        if (item != null) {
            // The item is captured in a final local so the background task and the callback keep
            // referring to this item after the holder is rebound.
            final FileListItem target = item;
            // The stored duration is shown at once. A value of zero or less starts the lookup.
            setDuration(target.duration);
            if (target.duration <= 0) {
                Task.callInBackground(new Callable<Long>() {
                    @Override
                    public Long call() throws Exception {
                        // Checked again on the worker thread because an earlier lookup may already
                        // have filled the field.
                        if (target.duration <= 0) {
                            // The result is stored on the item, so later binds of the same entry
                            // skip the lookup.
                            target.duration = MediaInfoUtils.getDuration(target.path);
                        }
                        return target.duration;
                    }
                }).continueWith(new Continuation<Long, Object>() {
                    @Override
                    public Object then(Task<Long> task) throws Exception {
                        // Uses the stored duration rather than the task result, and only while the
                        // cell is still bound to the same item.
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
            // setDuration is used for both the immediate value and the late value, so until the
            // lookup finishes the view shows whatever formatDuration makes of zero or less.
            durationView.setText(DateFormatter.formatDuration(duration));
        }
    }

    private void updateName() {
        if (nameView == null || item == null) {
            return;
        }
        // The small type icon is chosen from the path alone, independently of the thumbnail.
        int iconRes = FileIconUtils.getIconRes(item.path);
        iconView.setImageResource(iconRes);
        nameView.setText(item.name);
    }

    private void updateCount() {
        if (countView != null && item != null && item.children != null) {
            // An unchecked entry shows its total number of copies; otherwise the text shows the
            // selected number. The singular string is used only when exactly one copy is selected,
            // so 1 uses x_duplicate_selected and 2 uses x_duplicates_selected.
            if (item.selectState == 101) {
                countView.setText(String.format(Locale.US, context.getResources().getString(R.string.string_x_duplicate_files), item.children.size() + ""));
            } else {
                if (selectedCount == 1) {
                    countView.setText(String.format(Locale.US, context.getResources().getString(R.string.x_duplicate_selected), selectedCount + ""));
                } else {
                    countView.setText(String.format(Locale.US, context.getResources().getString(R.string.x_duplicates_selected), selectedCount + ""));
                }
            }
        }
        // The badge shows the total number of copies whatever the selection.
        minCountView.setText(item.children.size() + "");
    }

    private void loadThumbnail() {
        // The absolute path is used only to detect the MIME type; the image loads below use
        // item.path as stored.
        String path = PathDisplayFormatter.getAbsolutePath(item.path);
        String category = FileTypeUtils.getMimeType(path);
        if (context != null && item != null && imageIcon != null && otherIcon != null) {
            // Images and videos load into imageIcon at 120 by 120 pixels with white overlay text.
            // PDFs are rendered into the same view, and every other type gets ThumbnailHelper's
            // icon in otherIcon with grey text.
            if (FileTypeUtils.isImage(category) || FileTypeUtils.isVideo(category)) {
                otherIcon.setVisibility(View.GONE);
                imageIcon.setVisibility(View.VISIBLE);
                sizeView.setTextColor(context.getResources().getColor(R.color.white));
                durationView.setTextColor(context.getResources().getColor(R.color.white));

                Glide.with(context).load(item.path).override(120, 120).into(imageIcon);
            } else {
                // PDF detection tests the path rather than the MIME string.
                if (FileTypeUtils.isPdf(path)) {
                    otherIcon.setVisibility(View.GONE);
                    imageIcon.setVisibility(View.VISIBLE);
                    sizeView.setTextColor(context.getResources().getColor(R.color.white));
                    durationView.setTextColor(context.getResources().getColor(R.color.white));
                    final PdfGlide.PdfModelLoader pdfKey = new PdfGlide.PdfModelLoader();
                    final PdfGlide.PdfFile pdfSource = new PdfGlide.PdfFile(context, item.path);
                    // The anonymous PdfModel hands back the PdfFile built above, for the
                    // PdfModelLoader passed to using().
                    Glide.with(context).using(pdfKey).load(new PdfGlide.PdfModel() {
                        @Override
                        public PdfGlide.PdfFile getPdfFile() {
                            return pdfSource;
                        }
                    }).asBitmap().centerCrop().listener(new RequestListener<PdfGlide.PdfModel, Bitmap>() {
                        // Both listener callbacks return false, so Glide itself still applies the
                        // bitmap, or the error drawable on failure.
                        @Override
                        public boolean onResourceReady(Bitmap resource, PdfGlide.PdfModel model, Target<Bitmap> imageTarget, boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, PdfGlide.PdfModel model, Target<Bitmap> imageTarget, boolean isFirstResource) {
                            return false;
                        }
                    }).placeholder(R.drawable.ic_default_grid_pdf).error(R.drawable.ic_default_grid_pdf).into(imageIcon);
                } else {
                    imageIcon.setVisibility(View.GONE);
                    otherIcon.setVisibility(View.VISIBLE);
                    sizeView.setTextColor(context.getResources().getColor(R.color.color_grid_text_grey));
                    durationView.setTextColor(context.getResources().getColor(R.color.color_grid_text_grey));
                    ThumbnailHelper.loadInto(context, otherIcon, item.path, item.mimeType, 120);
                }

            }
        }

        // Video and audio show the play mark and the duration; other types hide both, which clears
        // them from a recycled cell.
        if (FileTypeUtils.isVideo(category) || FileTypeUtils.isAudio(category)) {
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
        // These are two independent checks, but a view has one id, so at most one listener call
        // runs per tap.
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
}
