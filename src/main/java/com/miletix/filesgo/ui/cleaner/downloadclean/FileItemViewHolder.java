/*
 * Binds one downloaded file to a list row. bind fills in the name, type icon, size, modified date
 * with parent folder, check state and a preview chosen from the file's type. Video, audio, APK and
 * PDF previews load through Glide, using custom model loaders for audio, APK and PDF. Other known
 * types get a fixed drawable. When a media duration is not yet known it is read on a background
 * task and stored back into the item. Row and check-box taps are forwarded to an
 * ItemActionListener, so the holder never changes selection itself.
 */
package com.miletix.filesgo.ui.cleaner.downloadclean;

import bolts.Continuation;
import bolts.Task;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import clov.MediaInfoUtils;
import clov.DateFormatter;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clov.FileIconUtils;
import clov.FileTypeUtils;
import clov.ExpandableChild;
import clov.ExpandableGroup;
import clov.RoundedCornerTransform;
import clov.DensityUtils;
import clov.FileSizeFormatter;
import clov.PathDisplayFormatter;

import com.zenlenix.glidemodel.ApkGlide;
import com.zenlenix.glidemodel.AudioGlide;
import com.zenlenix.glidemodel.PdfGlide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.StickyViewHolder;
import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.renbetor.studio.cleaner.R;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Uses the context inherited from StickyViewHolder for resources and Glide. The row and the check
 * box share the single onClick handler.
 */
public class FileItemViewHolder extends StickyViewHolder implements View.OnClickListener {
    public interface ItemActionListener {
        void onItemClick(FileListItem item);
        void onCheckClick(FileListItem item);
    }

    private ItemActionListener listener;

    /**
     * Set only by bind. It stays null until the first FileListItem is bound, which is why the
     * click handlers check it.
     */
    private FileListItem item;

    private RelativeLayout rootLayout;

    private ImageView checkImage;
    private TextView sizeText;
    private ImageView iconImage;
    private TextView nameText;
    private TextView timeText;
    private RoundedImageView avatarImage;
    private ImageView secondAvatarImage;
    private ImageView avatarArrow;
    private ImageView secondAvatarArrow;
    private TextView descriptionText;

    public FileItemViewHolder(Context context, View v, ItemActionListener listener) {
        super(context, v);

        this.listener = listener;

        // When the factory produced no view, the constructor returns here and every view field
        // stays null.
        if (v == null) {
            return;
        }
        rootLayout = v.findViewById(R.id.item_layout_download_root);

        avatarImage = v.findViewById(R.id.item_layout_download_iv_bavatar);
        // The 4 dp corner radius is converted to pixels for the current screen density.
        avatarImage.setCornerRadius(DensityUtils.dp2px(context, 4.0f));
        avatarArrow = v.findViewById(R.id.item_layout_download_iv_barrow);

        secondAvatarImage = v.findViewById(R.id.item_layout_download_iv_savatar);
        secondAvatarArrow = v.findViewById(R.id.item_layout_download_iv_arrow);

        timeText = v.findViewById(R.id.item_layout_download_tv_time);
        nameText = v.findViewById(R.id.item_layout_download_tv_name);
        iconImage = v.findViewById(R.id.item_layout_download_iv_icon);
        descriptionText = v.findViewById(R.id.item_layout_download_tv_des);
        sizeText = v.findViewById(R.id.item_layout_download_tv_size);

        checkImage = v.findViewById(R.id.item_layout_download_iv_check);
        checkImage.setOnClickListener(this);

        rootLayout.setOnClickListener(this);
    }

    @Override
    public void bind(ExpandableGroup group, ExpandableChild child, int groupPosition, int childIndex) {
        // A child that is not a FileListItem is ignored and leaves the previous content in place.
        if (group == null || child == null) {
            return;
        }
        if (child instanceof FileListItem) {
            this.item = (FileListItem) child;
            // loadPreview runs before loadFileSize and reads item.duration as it stands now. A
            // duration found by the background read is stored in the item, so the time label shows
            // up on the next bind.
            updateTitleAndIcon();
            loadPreview();
            loadFileSize();
            updateSize();
            updateCheckState();
        }
    }

    private void updateCheckState() {
        // 101 shows unchecked, 102 checked and selects the row, 103 shows partly checked. Any
        // other value leaves the recycled row's earlier look unchanged.
        switch (item.selectState) {
            case 101:
                rootLayout.setSelected(false);
                checkImage.setImageResource(R.drawable.checkbox_unchecked);
                break;
            case 102:
                rootLayout.setSelected(true);
                checkImage.setImageResource(R.drawable.checkbox_checked);
                break;
            case 103:
                rootLayout.setSelected(false);
                checkImage.setImageResource(R.drawable.checkbox_partialchecked);
                break;
            default:
                break;
        }
    }

    private void updateSize() {
        if (sizeText != null && item != null) {
            sizeText.setText(FileSizeFormatter.formatSize(item.size));
        }
    }

    private void loadFileSize() {
        if (item != null) {
            updateDescription(item.duration);
            // A duration of zero or less means it has not been read yet, so only those items start
            // a background read.
            if (item.duration <= 0) {
                // The item is captured in a local so the result is written to the item that
                // started the read, even if the holder is rebound before the task ends.
                final FileListItem current = item;
                Task.callInBackground(new Callable<Long>() {

                    @Override
                    public Long call() throws Exception {
                        // Checked again inside the task, because an earlier read for the same item
                        // may already have stored a value.
                        if (current.duration <= 0) {
                            current.duration = MediaInfoUtils.getDuration(current.path);
                        }
                        return current.duration;
                    }
                }).continueWith(new Continuation<Long, Object>() {
                    @Override
                    public Object then(Task<Long> task) throws Exception {
                        // Runs on the UI thread. continueWith runs even if the read threw.
                        // updateDescription reads the holder's current item, so it shows whichever
                        // item is bound when the continuation runs.
                        updateDescription(current.duration);
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }
        }
    }

    private void updateDescription(long size) {
        if(descriptionText != null) {
            StringBuilder sb = new StringBuilder();
            // Produces two lines: the formatted modified date, then the parent folder path
            // followed by a slash.
            sb.append(DateFormatter.formatDate(item.modifiedTime)).append("\n")
                    .append(TextUtils.concat(PathDisplayFormatter.getParentPath(item.path), "/"));
            descriptionText.setText(sb);
        }
    }

    private void updateTitleAndIcon() {
        int resId = FileIconUtils.getIconRes(item.path);
        iconImage.setImageResource(resId);
        nameText.setText(item.name);
    }

    private void loadPreview() {
        Context ctx = context;

        if (ctx == null || item == null) {
            return;
        }
        // Recycled rows may still show another file's preview, so all preview views are hidden
        // first and each branch turns on only what it needs.
        avatarImage.setVisibility(View.GONE);
        secondAvatarArrow.setVisibility(View.GONE);
        avatarArrow.setVisibility(View.GONE);
        secondAvatarImage.setVisibility(View.GONE);
        timeText.setVisibility(View.GONE);

        String absPath = PathDisplayFormatter.getAbsolutePath(item.path);
        // Video, audio, image and archive checks use this suffix. APK, PDF, Word, Excel,
        // PowerPoint and text checks take the whole absolute path.
        String suffix = FileTypeUtils.getSuffix(absPath);

        if (FileTypeUtils.isVideo(suffix)) {//video
            // The duration label is shown only when a positive duration is already known.
            if (item.duration > 0) {
                timeText.setVisibility(View.VISIBLE);
                timeText.setTextColor(ctx.getResources().getColor(R.color.color_white));
                timeText.setText(DateFormatter.formatDuration(item.duration));
            }
            if (ctx == null || avatarImage == null) {
                return;
            }
            // A Glide load starts only when thumbnailPath is empty or names a file that does not
            // exist.
            if (TextUtils.isEmpty(item.thumbnailPath)
                    || !new File(item.thumbnailPath).exists()) {
                avatarImage.setVisibility(View.VISIBLE);
                // After an earlier failure the error drawable is loaded directly, and decoding the
                // video is not tried again.
                if (item.loadFailed) {
                    Glide.with(ctx)
                            .load(R.drawable.pic_list_video_error)
                            .into(avatarImage);
                } else {
                    Glide.with(ctx)
                            .load(Uri.fromFile(new File(item.path)))
                            .asBitmap()
                            .centerCrop()
                            .placeholder(R.drawable.ic_default_list_video)
                            .error(R.drawable.pic_list_video_error)
                            .listener(new RequestListener<Uri, Bitmap>() {
                                @Override
                                public boolean onException(Exception e, Uri model, Target<Bitmap> target, boolean isFirstResource) {
                                    // Marks the item so later binds skip decoding. Returning false
                                    // lets Glide still show the error drawable.
                                    item.loadFailed = true;
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Uri model,
                                                 Target<Bitmap> target, boolean isFromMemoryCache,
                                                 boolean isFirstResource) {
                                    // The arrow overlay appears only after a frame has actually
                                    // decoded.
                                    avatarArrow.setVisibility(View.VISIBLE);
                                    return false;
                                }
                            })
                            .into(avatarImage);
                }
            }
        } else if (FileTypeUtils.isAudio(suffix)) {
            //audio
            if (item.duration > 0) {
                timeText.setTextColor(ctx.getResources().getColor(R.color.color_grid_text_grey));
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(DateFormatter.formatDuration(item.duration));
            }
            if (TextUtils.isEmpty(item.thumbnailPath)
                    || !new File(item.thumbnailPath).exists()) {
                secondAvatarImage.setVisibility(View.VISIBLE);
                // Corner radius of 25 dp converted to pixels for the current screen density.
                RoundedCornerTransform rt = new RoundedCornerTransform(ctx, DensityUtils.dp2px(context, 25.0f));
                rt.setCorners(false, false, false, false);
                if (item.loadFailed) {
                    Glide.with(ctx)
                            .load(R.drawable.pic_list_audio_error)
                            .into(secondAvatarImage);
                } else {
                    // Audio art is loaded through AudioGlide's loader, with a model that returns a
                    // file object built from the item's path.
                    final AudioGlide.AudioModelLoader fbm = new AudioGlide.AudioModelLoader();
                    final AudioGlide.AudioFile mc = new AudioGlide.AudioFile(item.path);
                    Glide.with(ctx)
                            .using(fbm)
                            .load(new AudioGlide.AudioModel() {
                                @Override
                                public AudioGlide.AudioFile getAudioFile() {
                                    return mc;
                                }
                            })
                            .asBitmap()
                            .listener(new RequestListener<AudioGlide.AudioModel, Bitmap>() {
                                @Override
                                public boolean onException(Exception e, AudioGlide.AudioModel model, Target<Bitmap> target, boolean isFirstResource) {
                                    // Same failure handling as the video branch: the flag makes
                                    // the next bind use the error drawable directly.
                                    item.loadFailed = true;
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, AudioGlide.AudioModel model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    secondAvatarArrow.setVisibility(View.VISIBLE);
                                    return false;
                                }
                            })
                            .transform(rt)
                            .placeholder(R.drawable.ic_default_list_audio)
                            .error(R.drawable.pic_list_audio_error)
                            .into(secondAvatarImage);
                }
            }
        } else if (FileTypeUtils.isImage(suffix)) {
            // image
            avatarImage.setVisibility(View.VISIBLE);
            // Images load straight from the path. They have no loadFailed tracking, so every bind
            // tries to decode again.
            Glide.with(ctx)
                    .load(item.path)
                    .asBitmap()
                    .placeholder(R.drawable.ic_default_list_pic)
                    .error(R.drawable.pic_list_image_error)
                    .centerCrop()
                    .into(avatarImage);
        } else if(FileTypeUtils.isApk(absPath)) {
            // apk
            timeText.setVisibility(View.VISIBLE);
            // The label reads as an install prompt in grey for items not yet installed, or as
            // installed in green.
            if (!item.installed) {
                timeText.setTextColor(ctx.getResources().getColor(R.color.color_grid_text_grey));
                timeText.setText(R.string.install);
            } else {
                timeText.setTextColor(ctx.getResources().getColor(R.color.color_text_green));
                timeText.setText(R.string.apk_installed);
            }
            secondAvatarImage.setVisibility(View.VISIBLE);
            // The APK icon loads through ApkGlide's loader, with a model wrapping the context and
            // the item path. No error drawable is set.
            final ApkGlide.ApkModelLoader apm = new ApkGlide.ApkModelLoader();
            final ApkGlide.ApkFile mc = new ApkGlide.ApkFile(ctx, item.path);
            Glide.with(ctx)
                    .using(apm)
                    .load(new ApkGlide.ApkModel() {
                        @Override
                        public ApkGlide.ApkFile getApkFile() {
                            return mc;
                        }
                    })
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.drawable.ic_default_list_app)
                    .into(secondAvatarImage);
        } else if(FileTypeUtils.isPdf(absPath)) {
            // The PDF preview loads through PdfGlide's loader. It has an error drawable but no
            // placeholder.
            final PdfGlide.PdfModelLoader pdmnln = new PdfGlide.PdfModelLoader();
            secondAvatarImage.setVisibility(View.VISIBLE);
            PdfGlide.PdfFile pmc = new PdfGlide.PdfFile(context, item.path);
            Glide.with(context)
                    .using(pdmnln)
                    .load(new PdfGlide.PdfModel() {
                        @Override
                        public PdfGlide.PdfFile getPdfFile() {
                            return pmc;
                        }
                    })
                    .asBitmap()
                    .centerCrop()
                    .error(R.drawable.ic_default_list_pdf)
                    .into(secondAvatarImage);
        } else if(FileTypeUtils.isWord(absPath)) {
            secondAvatarImage.setVisibility(View.VISIBLE);
            Glide.with(ctx)
                    .load(R.drawable.ic_default_list_doc)
                    .into(secondAvatarImage);
        } else if(FileTypeUtils.isExcel(absPath)) {
            secondAvatarImage.setVisibility(View.VISIBLE);
            Glide.with(ctx)
                    .load(R.drawable.ic_default_list_exl)
                    .into(secondAvatarImage);
        } else if(FileTypeUtils.isPpt(absPath)) {
            secondAvatarImage.setVisibility(View.VISIBLE);
            Glide.with(ctx)
                    .load(R.drawable.ic_default_list_ppt)
                    .into(secondAvatarImage);
        } else if(FileTypeUtils.isTxt(absPath)) {
            secondAvatarImage.setVisibility(View.VISIBLE);
            Glide.with(ctx)
                    .load(R.drawable.ic_default_list_txt)
                    .into(secondAvatarImage);
        } else if(FileTypeUtils.isArchive(suffix)) {
            secondAvatarImage.setVisibility(View.VISIBLE);
            Glide.with(ctx)
                    .load(R.drawable.ic_default_list_zip)
                    .into(secondAvatarImage);
        } else{
            // Fallback for unrecognized types: a generic file drawable in the second image view.
            secondAvatarArrow.setVisibility(View.GONE);
            avatarArrow.setVisibility(View.GONE);
            secondAvatarImage.setVisibility(View.VISIBLE);
            Glide.with(ctx)
                    .load(R.drawable.ic_default_list_file)
                    .into(secondAvatarImage);
        }
    }

    @Override
    public void onClick(View v) {
        // Both ids are tested in turn, and each tap is forwarded only when an item is bound and a
        // listener is present.
        if (v.getId() == R.id.item_layout_download_root) {
            if (item != null && listener != null) {
                listener.onItemClick(item);
            }
        }

        if (v.getId() == R.id.item_layout_download_iv_check) {
            if (item != null && listener != null) {
                listener.onCheckClick(item);
            }
        }
    }
}
