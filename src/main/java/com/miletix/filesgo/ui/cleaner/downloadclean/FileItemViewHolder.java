package com.miletix.filesgo.ui.cleaner.downloadclean;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clov.aaq;
import clov.ago;
import clov.ahi;
import clov.FileIconUtils;
import clov.FileTypeUtils;
import clov.MediaUtils;
import clov.do_;
import clov.dq;
import clov.ExpandableChild;
import clov.ExpandableGroup;
import clov.RoundedCornerTransform;
import clov.TimeFormatter;
import clov.DensityUtils;
import clov.FileSizeFormatter;
import clov.PathDisplayFormatter;

import com.zenlenix.glidemodel.ApkGlide;
import com.zenlenix.glidemodel.AudioGlide;
import com.zenlenix.glidemodel.PdfGlide;
import com.zenlenix.ui.views.RoundedImageView;
import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.StickyViewHolder;
import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.renbetor.studio.cleaner.R;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Row holder for one file in a download-clean list. It binds a FileListItem to the icon, name,
 * preview, size and description views, and passes row and check clicks to the listener.
 */
public class FileItemViewHolder extends StickyViewHolder implements View.OnClickListener {
    public interface ItemActionListener {
        void onItemClick(FileListItem item);
        void onCheckClick(FileListItem item);
    }

    private ItemActionListener listener;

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

    /**
     * When v is null, only the listener is kept and every view field stays null.
     */
    public FileItemViewHolder(Context context, View v, ItemActionListener listener) {
        super(context, v);

        this.listener = listener;

        if (v == null) {
            return;
        }
        rootLayout = (RelativeLayout) v.findViewById(R.id.item_layout_download_root);

        avatarImage = (RoundedImageView) v.findViewById(R.id.item_layout_download_iv_bavatar);
        // A 4dp corner radius, converted to pixels for the device density.
        avatarImage.setCornerRadius(DensityUtils.dip2px(context, 4.0f));
        avatarArrow = (ImageView) v.findViewById(R.id.item_layout_download_iv_barrow);

        secondAvatarImage = (ImageView) v.findViewById(R.id.item_layout_download_iv_savatar);
        secondAvatarArrow = (ImageView) v.findViewById(R.id.item_layout_download_iv_arrow);

        timeText = (TextView) v.findViewById(R.id.item_layout_download_tv_time);
        nameText = (TextView) v.findViewById(R.id.item_layout_download_tv_name);
        iconImage = (ImageView) v.findViewById(R.id.item_layout_download_iv_icon);
        descriptionText = (TextView) v.findViewById(R.id.item_layout_download_tv_des);
        sizeText = (TextView) v.findViewById(R.id.item_layout_download_tv_size);

        checkImage = (ImageView) v.findViewById(R.id.item_layout_download_iv_check);
        // The check icon and the whole row share this holder as their click handler; onClick tells
        // them apart by view id.
        checkImage.setOnClickListener(this);

        rootLayout.setOnClickListener(this);
    }

    @Override
    public void bind(ExpandableGroup group, ExpandableChild child, int groupPosition, int childIndex) {
        // A null group or child, or a child that is not a FileListItem, leaves the row as it was
        // last bound.
        if (group == null || child == null) {
            return;
        }
        if (child instanceof FileListItem) {
            this.item = (FileListItem) child;
            // loadPreview reads item.duration as already cached. The lookup started by
            // loadFileSize stores the value back on the item, so a later bind shows it.
            updateTitleAndIcon();
            loadPreview();
            loadFileSize();
            updateSize();
            updateCheckState();
        }
    }

    private void updateCheckState() {
        // 101 shows the unchecked box and clears row selection. 102 shows the checked box and
        // selects the row. 103 only swaps in the partial icon. Any other value leaves the icon
        // unchanged.
        switch (item.checkState) {
            case 101:
                rootLayout.setSelected(false);
                checkImage.setImageResource(R.drawable.checkbox_unchecked);
                break;
            case 102:
                rootLayout.setSelected(true);
                checkImage.setImageResource(R.drawable.checkbox_checked);
                break;
            case 103:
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

    /**
     * The duration is looked up at most until it is known. Once item.duration is positive, later
     * binds skip the task.
     */
    private void loadFileSize() {
        if (item != null) {
            updateDescription(item.duration);
            if (item.duration <= 0) {
                dq.a(new Callable<Long>() {

                    @Override
                    public Long call() throws Exception {
                        // Checked again inside the task because another bind of the same item may
                        // have filled the duration already.
                        if (item != null && item.duration <= 0) {
                            item.duration = MediaUtils.getDuration(item.path);
                        }
                        return item.duration;
                    }
                }).c(new do_<Long, Object>() {
                    @Override
                    public Object b(dq<Long> task) throws Exception {
                        // Refreshes the description when the lookup task has finished.
                        updateDescription(item.duration);
                        return null;
                    }
                }, dq.b);
            }
        }
    }

    /**
     * Builds two lines: the formatted modify time, then the parent folder of the path ending in
     * '/'.
     */
    private void updateDescription(long size) {
        if(descriptionText != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(TimeFormatter.formatDate(item.modifyTime)).append("\n")
                    .append(TextUtils.concat(PathDisplayFormatter.getParentPath(item.path), "/"));
            descriptionText.setText(sb);
        }
    }

    private void updateTitleAndIcon() {
        int resId = FileIconUtils.getIconRes(item.path);
        iconImage.setImageResource(resId);
        nameText.setText(item.fileName);
    }

    private void loadPreview() {
        // Every preview view and the time label are hidden first because holders are reused across
        // rows; each branch then shows only its own views.
        Context ctx = context;

        if (ctx == null || item == null) {
            return;
        }
        avatarImage.setVisibility(View.GONE);
        secondAvatarArrow.setVisibility(View.GONE);
        avatarArrow.setVisibility(View.GONE);
        secondAvatarImage.setVisibility(View.GONE);
        timeText.setVisibility(View.GONE);

        String absPath = PathDisplayFormatter.getAbsolutePath(item.path);
        // Video, audio, image and archive are judged by this suffix. The apk, pdf, office and txt
        // checks take the absolute path instead.
        String suffix = FileTypeUtils.getSuffix(absPath);

        if (FileTypeUtils.isVideo(suffix)) {//video
            // The duration label appears only once a positive duration is cached on the item.
            if (item.duration > 0) {
                timeText.setVisibility(View.VISIBLE);
                timeText.setTextColor(ctx.getResources().getColor(R.color.color_white));
                timeText.setText(TimeFormatter.formatDuration(item.duration));
            }
            if (ctx == null || avatarImage == null) {
                return;
            }
            // A preview is loaded only when no existing thumbnail file is recorded. When one
            // exists, the preview views stay hidden.
            if (TextUtils.isEmpty(item.thumbnailPath)
                    || !new File(item.thumbnailPath).exists()) {
                avatarImage.setVisibility(View.VISIBLE);
                // After one failed load, the error image is shown directly, so later binds do not
                // retry the decode.
                if (item.loadFailed) {
                    aaq.b(ctx)
                            .a(R.drawable.pic_list_video_error)
                            .a(avatarImage);
                } else {
                    aaq.b(ctx)
                            .a(Uri.fromFile(new File(item.path)))
                            .j()
                            .a()
                            .a(R.drawable.ic_default_list_video)
                            .b(R.drawable.pic_list_video_error)
                            .a(new ago<Uri, Bitmap>() {
                                @Override
                                public boolean a(Exception e, Uri model, ahi<Bitmap> target, boolean isFirstResource) {
                                    // Marks the failure on the item, so the next bind takes the
                                    // error branch.
                                    item.loadFailed = true;
                                    return false;
                                }

                                @Override
                                public boolean a(Bitmap resource, Uri model,
                                                 ahi<Bitmap> target, boolean isFromMemoryCache,
                                                 boolean isFirstResource) {
                                    // The arrow overlay is shown only once a frame has actually
                                    // been decoded.
                                    avatarArrow.setVisibility(View.VISIBLE);
                                    return false;
                                }
                            })
                            .a(avatarImage);
                }
            }
        } else if (FileTypeUtils.isAudio(suffix)) {
            //audio
            if (item.duration > 0) {
                timeText.setTextColor(ctx.getResources().getColor(R.color.color_grid_text_grey));
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(TimeFormatter.formatDuration(item.duration));
            }
            if (TextUtils.isEmpty(item.thumbnailPath)
                    || !new File(item.thumbnailPath).exists()) {
                secondAvatarImage.setVisibility(View.VISIBLE);
                // A 25dp radius in pixels, with all four corner flags passed as false.
                RoundedCornerTransform rt = new RoundedCornerTransform(ctx, DensityUtils.dip2px(context, 25.0f));
                rt.setCorners(false, false, false, false);
                if (item.loadFailed) {
                    aaq.b(ctx)
                            .a(R.drawable.pic_list_audio_error)
                            .a(secondAvatarImage);
                } else {
                    final AudioGlide.AudioLoader fbm = new AudioGlide.AudioLoader();
                    final AudioGlide.AudioInfo mc = new AudioGlide.AudioInfo(item.path);
                    aaq.b(ctx)
                            .a(fbm)
                            .a(new AudioGlide.AudioSource() {
                                @Override
                                public AudioGlide.AudioInfo getInfo() {
                                    return mc;
                                }
                            })
                            .j()
                            .a(new ago<AudioGlide.AudioSource, Bitmap>() {
                                @Override
                                public boolean a(Exception e, AudioGlide.AudioSource model, ahi<Bitmap> target, boolean isFirstResource) {
                                    // Same failure marking as for video, so audio rows also stop
                                    // retrying.
                                    item.loadFailed = true;
                                    return false;
                                }

                                @Override
                                public boolean a(Bitmap resource, AudioGlide.AudioSource model, ahi<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    // The arrow overlay is shown only after album art was
                                    // produced.
                                    secondAvatarArrow.setVisibility(View.VISIBLE);
                                    return false;
                                }
                            })
                            .a(rt)
                            .a(R.drawable.ic_default_list_audio)
                            .b(R.drawable.pic_list_audio_error)
                            .a(secondAvatarImage);
                }
            }
        } else if (FileTypeUtils.isImage(suffix)) {
            // image
            avatarImage.setVisibility(View.VISIBLE);
            aaq.b(ctx)
                    .a(item.path)
                    .j()
                    .a(R.drawable.ic_default_list_pic)
                    .b(R.drawable.pic_list_image_error)
                    .a()
                    .a(avatarImage);
        } else if(FileTypeUtils.isApk(absPath)) {
            // apk
            timeText.setVisibility(View.VISIBLE);
            // The label reads install in grey or installed in green, following item.installed.
            if (!item.installed) {
                timeText.setTextColor(ctx.getResources().getColor(R.color.color_grid_text_grey));
                timeText.setText(R.string.install);
            } else {
                timeText.setTextColor(ctx.getResources().getColor(R.color.color_text_green));
                timeText.setText(R.string.apk_installed);
            }
            secondAvatarImage.setVisibility(View.VISIBLE);
            final ApkGlide.ApkLoader apm = new ApkGlide.ApkLoader();
            final ApkGlide.ApkInfo mc = new ApkGlide.ApkInfo(ctx, item.path);
            aaq.b(ctx)
                    .a(apm)
                    .a(new ApkGlide.ApkSource() {
                        @Override
                        public ApkGlide.ApkInfo getInfo() {
                            return mc;
                        }
                    })
                    .j()
                    .a()
                    .a(R.drawable.ic_default_list_app)
                    .a(secondAvatarImage);
        } else if(FileTypeUtils.isPdf(absPath)) {
            final PdfGlide.PdfLoader pdmnln = new PdfGlide.PdfLoader();
            secondAvatarImage.setVisibility(View.VISIBLE);
            PdfGlide.PdfInfo pmc = new PdfGlide.PdfInfo(context, item.path);
            aaq.b(context)
                    .a(pdmnln)
                    .a(new PdfGlide.PdfSource() {
                        @Override
                        public PdfGlide.PdfInfo getInfo() {
                            return pmc;
                        }
                    })
                    .j()
                    .a()
                    .b(R.drawable.ic_default_list_pdf)
                    .a(secondAvatarImage);
        } else if(FileTypeUtils.isWord(absPath)) {
            secondAvatarImage.setVisibility(View.VISIBLE);
            aaq.b(ctx)
                    .a(R.drawable.ic_default_list_doc)
                    .a(secondAvatarImage);
        } else if(FileTypeUtils.isExcel(absPath)) {
            secondAvatarImage.setVisibility(View.VISIBLE);
            aaq.b(ctx)
                    .a(R.drawable.ic_default_list_exl)
                    .a(secondAvatarImage);
        } else if(FileTypeUtils.isPpt(absPath)) {
            secondAvatarImage.setVisibility(View.VISIBLE);
            aaq.b(ctx)
                    .a(R.drawable.ic_default_list_ppt)
                    .a(secondAvatarImage);
        } else if(FileTypeUtils.isTxt(absPath)) {
            secondAvatarImage.setVisibility(View.VISIBLE);
            aaq.b(ctx)
                    .a(R.drawable.ic_default_list_txt)
                    .a(secondAvatarImage);
        } else if(FileTypeUtils.isArchive(suffix)) {
            secondAvatarImage.setVisibility(View.VISIBLE);
            aaq.b(ctx)
                    .a(R.drawable.ic_default_list_zip)
                    .a(secondAvatarImage);
        } else{
            // Any type not matched above gets the generic file icon.
            secondAvatarArrow.setVisibility(View.GONE);
            avatarArrow.setVisibility(View.GONE);
            secondAvatarImage.setVisibility(View.VISIBLE);
            aaq.b(ctx)
                    .a(R.drawable.ic_default_list_file)
                    .a(secondAvatarImage);
        }
    }

    @Override
    public void onClick(View v) {
        // The two ids differ, so at most one callback runs per click.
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
