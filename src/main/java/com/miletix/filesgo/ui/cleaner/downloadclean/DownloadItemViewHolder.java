/*
 * Binds one FileListItem to a grid cell in the cleaner lists, showing its name, type icon, size,
 * check state and a preview picked by file type. bind stores the item in currentItem and runs the
 * update steps in a fixed order. updatePreview reads the visibility that updateCheckState sets to
 * choose the size text colour. Previews load through Glide, with dedicated loaders for audio, APK
 * and PDF files. Callbacks compare their item with currentItem, so a reused holder ignores results
 * for an item it no longer shows. Taps on the check box or its frame report onCheckClick to the
 * listener, and taps on the cell report onItemClick.
 */
package com.miletix.filesgo.ui.cleaner.downloadclean;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import clov.FileIconUtils;
import clov.FileTypeUtils;
import clov.DateFormatter;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clov.DensityUtils;
import clov.ExpandableChild;
import clov.ExpandableGroup;
import clov.FileSizeFormatter;
import clov.PathDisplayFormatter;

import com.zenlenix.glidemodel.ApkGlide;
import com.zenlenix.glidemodel.AudioGlide;
import com.zenlenix.glidemodel.PdfGlide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.StickyChildViewHolder;
import de.hdodenhof.circleimageview.CircleImageView;
import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.renbetor.studio.cleaner.R;

import java.io.File;

public class DownloadItemViewHolder extends StickyChildViewHolder implements View.OnClickListener {

    private TextView nameText;
    private TextView timeText;
    private TextView sizeText;
    private ImageView nameIcon;
    private ImageView centerImage;
    private RoundedImageView bottomAvatar;
    private ImageView sideAvatar;
    private CircleImageView avatarView;
    private RelativeLayout itemLayout;
    private FrameLayout checkLayout;
    private ImageView checkImage;
    /**
     * This overlay is visible only while the item is checked. Its visibility decides whether the
     * size text is white or grey.
     */
    private View priorityView;
    private RelativeLayout rootLayout;

    /**
     * Receives check and item taps. If it is null, onClick ignores every tap.
     */
    private FileItemViewHolder.ItemActionListener listener;
    /**
     * The item from the last successful bind. It is null until then and is replaced each time the
     * holder is bound to another item.
     */
    private FileListItem currentItem;

    public DownloadItemViewHolder(Context context, View itemView, FileItemViewHolder.ItemActionListener listener) {
        super(context, itemView);
        this.listener = listener;
        // When itemView is null, no views are looked up and every view field stays null.
        if (itemView != null) {
            avatarView = itemView.findViewById(R.id.item_layout_download_gridcir_ivavatar);
            itemLayout = itemView.findViewById(R.id.item_layout_download_grid_rl);
            rootLayout = itemView.findViewById(R.id.item_layout_download_grid_root);
            priorityView = itemView.findViewById(R.id.item_layout_download_grid_pri);
            centerImage = itemView.findViewById(R.id.item_layout_download_grid_ivcenter);
            bottomAvatar = itemView.findViewById(R.id.item_layout_download_grid_bavatar);
            // Rounds the corners of the bottom preview by 4 dp, converted to pixels for the screen
            // density.
            bottomAvatar.setCornerRadius(DensityUtils.dp2px(context, 4.0F));
            sideAvatar = itemView.findViewById(R.id.item_layout_download_grid_savatar);
            timeText = itemView.findViewById(R.id.item_layout_download_grid_tv_time);
            sizeText = itemView.findViewById(R.id.item_layout_download_grid_tv_size);
            checkLayout = itemView.findViewById(R.id.item_layout_download_grid_checkfl);
            checkImage = itemView.findViewById(R.id.item_layout_download_grid_iv_check);
            nameIcon = itemView.findViewById(R.id.item_layout_download_grid_iv_name);
            nameText = itemView.findViewById(R.id.item_layout_download_grid_tv_name);
            // The check image and the frame around it both report a check tap. The root layout
            // reports an item tap.
            checkLayout.setOnClickListener(this);
            checkImage.setOnClickListener(this);
            rootLayout.setOnClickListener(this);
        }
    }


    /**
     * Formats currentItem.size through FileSizeFormatter. Before the first bind, or when the size
     * view is missing, it does nothing.
     */
    private void updateSizeText() {
        if (sizeText != null) {
            if (currentItem != null) {
                sizeText.setText(FileSizeFormatter.format(currentItem.size));
            }
        }
    }

    @Override
    public void bind(ExpandableGroup group, ExpandableChild child, int groupPosition, int childPosition) {
        // Rejects a null group, a null child, or a child that is not a FileListItem. In those
        // cases currentItem and all views keep showing the previous item.
        if (group == null || child == null || !(child instanceof FileListItem)) {
            return;
        }
        currentItem = (FileListItem) child;

        // updateCheckState must run before updatePreview, because updatePreview checks
        // priorityView's visibility to start the size text white or grey.
        updateNameAndIcon();
        updateCheckState();
        updatePreview();
        updateSizeText();

    }


    private void updateNameAndIcon() {
        if (nameText != null) {
            nameText.setText(currentItem.name);
        }
        if (nameIcon != null) {
            // The icon resource is picked from the item's path, not from its MIME type.
            int res = FileIconUtils.getIconRes(currentItem.path);
            nameIcon.setImageResource(res);
        }
    }

    // 101: unchecked, 102: checked, 103: partially checked
    private void updateCheckState() {
        // The overlay is hidden first, so only the checked state shows it again. A selectState
        // other than 101, 102 or 103 leaves the check image as the previous binding set it.
        priorityView.setVisibility(View.GONE);
        switch (currentItem.selectState) {
            case 101:
                checkImage.setImageResource(R.drawable.checkbox_grid_uncheck);
                break;
            case 102:
                priorityView.setVisibility(View.VISIBLE);
                checkImage.setImageResource(R.drawable.checkbox_checked);
                break;
            case 103:
                checkImage.setImageResource(R.drawable.checkbox_partialchecked);
                break;
        }
    }

    private void updatePreview() {
        // Returns before any view is touched when there is no context or no bound item.
        if (context == null || currentItem == null) {
            return;
        }
        // Kept as a final local so the asynchronous Glide callbacks mark this exact item and can
        // tell whether the holder still shows it.
        final FileListItem item = currentItem;
        // The size text starts grey, or white when the checked overlay is visible. The image,
        // video and later branches may turn it white again.
        sizeText.setTextColor(context.getResources().getColor(R.color.color_grid_text_grey));
        if (priorityView.getVisibility() == View.VISIBLE) {
            sizeText.setTextColor(context.getResources().getColor(R.color.white));
        }
        // Every preview view is reset first because holders are reused. Without this, views from a
        // previous file type would stay visible. Each branch below then shows only what it needs.
        avatarView.setVisibility(View.GONE);
        centerImage.setVisibility(View.INVISIBLE);
        sideAvatar.setVisibility(View.GONE);
        bottomAvatar.setVisibility(View.GONE);
        timeText.setVisibility(View.GONE);
        itemLayout.setBackgroundResource(R.drawable.shape_bg_gray_corner_4);

        // Video, audio, image and archive are detected from the MIME type of the absolute path.
        // APK, PDF, doc, Excel, PPT and text are detected from the path itself.
        String path = PathDisplayFormatter.getAbsolutePath(currentItem.path);
        String type = FileTypeUtils.getMimeType(path);
        if (FileTypeUtils.isVideo(type)) {

            // A duration appears only when it is positive, in white over the video frame. A
            // duration of 0 keeps the time label hidden.
            if (currentItem.duration > 0) {
                timeText.setVisibility(View.VISIBLE);
                timeText.setTextColor(context.getResources().getColor(R.color.color_white));
                timeText.setText(DateFormatter.formatDuration(currentItem.duration));
            }
            if (context == null || bottomAvatar == null) {
                return;
            }
            bottomAvatar.setVisibility(View.VISIBLE);
            // After a load has failed once, the item goes straight to the error image and is not
            // decoded again.
            if (currentItem.loadFailed) {
                Glide.with(context).load(Integer.valueOf(R.drawable.pic_grid_video_big_error)).into(bottomAvatar);
            } else {
                // With no thumbnail path, or a path whose file no longer exists, the frame is
                // decoded from the video file itself. Otherwise the stored thumbnail file is
                // loaded.
                if (TextUtils.isEmpty(currentItem.thumbnailPath) || !new File(currentItem.thumbnailPath).exists()) {
                    Glide.with(context).load(Uri.fromFile(new File(currentItem.path))).asBitmap().centerCrop().placeholder(
                            R.drawable.pic_place_video_grid).error(R.drawable.pic_grid_video_big_error)
                            .listener(
                                    new RequestListener<Uri, Bitmap>() {
                                        @Override
                                        public boolean onException(Exception e, Uri model, Target<Bitmap> target,
                                                                    boolean isFirstResource) {
                                            // Records the failure on the item, not on the holder,
                                            // so later binds skip the decode. Returning false lets
                                            // Glide still show the error drawable.
                                            item.loadFailed = true;
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Bitmap resource, Uri model,
                                                                       Target<Bitmap> target, boolean isFromMemoryCache,
                                                                       boolean isFirstResource) {
                                            // Only when the holder still shows the same item does
                                            // it reveal the centre image and switch the size text
                                            // to white over the loaded frame.
                                            if (item == currentItem) {
                                                centerImage.setVisibility(View.VISIBLE);
                                                sizeText.setTextColor(context.getResources().getColor(R.color.white));
                                            }
                                            return false;
                                        }
                                    }).into(bottomAvatar);
                } else {
                    // Loads the existing thumbnail with the same crop, placeholder and error
                    // images, but with no listener. loadFailed is therefore never set on this
                    // path.
                    Glide.with(context).load(new File(currentItem.thumbnailPath)).asBitmap().centerCrop().placeholder(
                            R.drawable.pic_place_video_grid).error(R.drawable.pic_grid_video_big_error).into(bottomAvatar);
                }
            }
        } else if (FileTypeUtils.isAudio(type)) {
            itemLayout.setBackgroundResource(R.drawable.shape_bg_gray_corner_4);
            if (currentItem.duration > 0) {
                timeText.setTextColor(context.getResources().getColor(R.color.color_grid_text_grey));
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(DateFormatter.formatDuration(currentItem.duration));
            }
            // Loads nothing when a thumbnail file exists. The circular avatar stays hidden and the
            // cell shows only the grey background and the labels.
            if (TextUtils.isEmpty(currentItem.thumbnailPath) || !new File(currentItem.thumbnailPath).exists()) {
                avatarView.setVisibility(View.VISIBLE);
                if (currentItem.loadFailed) {
                    Glide.with(context).load(R.drawable.pic_grid_audio_big_error).into(avatarView);
                } else {
                    // The AudioGlide loader builds the bitmap from an AudioFile that wraps
                    // currentItem.path. A failure marks the item so the error image is used
                    // directly next time.
                    final AudioGlide.AudioModelLoader MODEL_LOADER = new AudioGlide.AudioModelLoader();
                    final AudioGlide.AudioFile source = new AudioGlide.AudioFile(currentItem.path);
                    Glide.with(context).using(MODEL_LOADER).load(new AudioGlide.AudioModel() {
                        @Override
                        public AudioGlide.AudioFile getAudioFile() {
                            return source;
                        }
                    }).asBitmap().listener(
                            new RequestListener<AudioGlide.AudioModel, Bitmap>() {
                                @Override
                                public boolean onException(Exception e, AudioGlide.AudioModel model,
                                                            Target<Bitmap> target, boolean isFirstResource) {
                                    item.loadFailed = true;
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, AudioGlide.AudioModel model,
                                                               Target<Bitmap> target,
                                                               boolean isFromMemoryCache, boolean isFirstResource) {
                                    // The centre image appears only if the holder still shows this
                                    // item. A recycled holder ignores the result.
                                    if (item == currentItem) {
                                        centerImage.setVisibility(View.VISIBLE);
                                    }
                                    return false;
                                }
                            }).placeholder(R.drawable.pic_place_audio_grid).error(R.drawable.pic_grid_audio_big_error).into(
                            avatarView);
                }
            }
        } else if (FileTypeUtils.isImage(type)) {
            // Image files fill the bottom preview, cropped to the cell, with white size text on
            // top.
            bottomAvatar.setVisibility(View.VISIBLE);
            sizeText.setTextColor(context.getResources().getColor(R.color.white));
            Glide.with(context).load(currentItem.path).asBitmap().placeholder(R.drawable.pic_place_image_grid).error(
                    R.drawable.pic_grid_image_big_error).centerCrop().into(bottomAvatar);
        } else if (FileTypeUtils.isApk(path)) {
            timeText.setVisibility(View.VISIBLE);
            sideAvatar.setVisibility(View.VISIBLE);
            itemLayout.setBackgroundResource(R.drawable.shape_bg_gray_corner_4);
            // The label under an APK shows whether it is installed, in green when installed and
            // grey otherwise.
            if (!currentItem.installed) {
                timeText.setTextColor(context.getResources().getColor(R.color.color_list_text_gray));
                timeText.setText(R.string.install);
            } else {
                timeText.setTextColor(context.getResources().getColor(R.color.color_text_green));
                timeText.setText(R.string.apk_installed);
            }

            // The ApkGlide loader produces the APK's icon for the side avatar. There is no
            // listener and no error image, so a failed load leaves the placeholder.
            final ApkGlide.ApkModelLoader MODEL_LOADER = new ApkGlide.ApkModelLoader();
            final ApkGlide.ApkFile source = new ApkGlide.ApkFile(context, currentItem.path);
            Glide.with(context).using(MODEL_LOADER).load(new ApkGlide.ApkModel() {
                @Override
                public ApkGlide.ApkFile getApkFile() {
                    return source;
                }
            }).asBitmap().centerCrop().placeholder(R.drawable.ic_default_grid_app).into(sideAvatar);


        } else if (FileTypeUtils.isPdf(path)) {
            // The cell starts on a red background. onResourceReady switches it to grey once a
            // rendered page arrives. On failure it stays red behind the default PDF icon.
            itemLayout.setBackgroundResource(R.drawable.shape_bg_red_corner_4);
            bottomAvatar.setVisibility(View.VISIBLE);


            final PdfGlide.PdfModelLoader MODEL_LOADER = new PdfGlide.PdfModelLoader();
            final PdfGlide.PdfFile source = new PdfGlide.PdfFile(context, currentItem.path);
            Glide.with(context).using(MODEL_LOADER).load(new PdfGlide.PdfModel() {
                @Override
                public PdfGlide.PdfFile getPdfFile() {
                    return source;
                }
            }).asBitmap().centerCrop().listener(
                    new RequestListener<PdfGlide.PdfModel, Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, PdfGlide.PdfModel model,
                                                       Target<Bitmap> target,
                                                       boolean isFromMemoryCache, boolean isFirstResource) {
                            itemLayout.setBackgroundResource(R.drawable.shape_bg_gray_corner_4);
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, PdfGlide.PdfModel model, Target<Bitmap> target,
                                                    boolean isFirstResource) {
                            return false;
                        }
                    }).placeholder(R.drawable.ic_default_grid_pdf).error(R.drawable.ic_default_grid_pdf).into(bottomAvatar);

        } else if (FileTypeUtils.isDoc(path)) {
            // Word documents get a fixed icon on a blue background, and no file is decoded.
            itemLayout.setBackgroundResource(R.drawable.shape_bg_blue_corner_4);
            bottomAvatar.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.drawable.ic_default_grid_doc).into(bottomAvatar);

        } else if (FileTypeUtils.isExcel(path)) {
            // Excel files get a fixed icon on a green background.
            itemLayout.setBackgroundResource(R.drawable.shape_bg_green_corner_4);
            bottomAvatar.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.drawable.ic_default_grid_exl).into(bottomAvatar);

        } else if (FileTypeUtils.isPpt(path)) {
            // PPT files get a fixed icon on red, the same colour as an unloaded PDF.
            itemLayout.setBackgroundResource(R.drawable.shape_bg_red_corner_4);
            bottomAvatar.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.drawable.ic_default_grid_ppt).into(bottomAvatar);
        } else if (FileTypeUtils.isTxt(path)) {
            // Text files get a fixed icon on yellow.
            itemLayout.setBackgroundResource(R.drawable.shape_bg_yellow_corner_4);
            bottomAvatar.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.drawable.ic_default_grid_txt).into(bottomAvatar);

        } else if (FileTypeUtils.isArchive(type)) {

            // Archives are matched by MIME type and share the yellow background with text files.
            itemLayout.setBackgroundResource(R.drawable.shape_bg_yellow_corner_4);
            bottomAvatar.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.drawable.ic_default_grid_zip).into(bottomAvatar);

        } else {
            // Any other type hides the centre image and shows a generic file icon on grey.
            centerImage.setVisibility(View.GONE);
            itemLayout.setBackgroundResource(R.drawable.shape_bg_gray_corner_4);
            bottomAvatar.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.drawable.ic_default_grid_file).into(bottomAvatar);
        }
    }

    @Override
    public void onClick(View v) {
        // The three view ids are checked separately, and each clicked view matches at most one of
        // them. Nothing is reported before the first bind or when there is no listener.
        if (v.getId() == R.id.item_layout_download_grid_iv_check) {
            if (currentItem != null && listener != null) {
                listener.onCheckClick(currentItem);
            }
        }
        if (v.getId() == R.id.item_layout_download_grid_checkfl) {
            if (currentItem != null && listener != null) {
                listener.onCheckClick(currentItem);
            }
        }
        if (v.getId() == R.id.item_layout_download_grid_root) {
            if (currentItem != null && listener != null) {
                listener.onItemClick(currentItem);
            }
        }
    }
}
