/*
 * Binds the header row of a duplicate-file group. It shows the file count, the formatted total
 * size and the name, plus a select button whose text and the item's selectState come from the host
 * callback. It then picks a thumbnail by file type: Glide for images and videos, a PDF model
 * loader for PDFs, or a generic type icon for anything else. Taps on either icon or on the select
 * text are forwarded to DuplicateDetailCallback. bind must have run at least once before an icon
 * tap can report a non-null item.
 */
package com.miletix.filesgo.ui.cleaner.duplicatedetail;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import clov.IconLoader;
import clov.BaseListItem;
import clov.FileTypeUtils;
import clov.BaseViewHolder;
import clov.DensityUtils;
import clov.FileSizeFormatter;
import clov.PathDisplayFormatter;

import com.zenlenix.glidemodel.PdfGlide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.renbetor.studio.cleaner.R;

import java.util.Locale;

public class DuplicateDetailHeaderViewHolder extends BaseViewHolder implements
		View.OnClickListener {

	/**
	 * Gates the size log in bind; while false nothing is logged.
	 */
	private boolean debug = false;
	private Context mContext;
	private TextView selectTv;
	private TextView photosCountTv;
	private TextView photosSizeTv;
	private TextView nameTv;
	private View playBtn;
	/**
	 * May be null; every use is guarded, and with no callback bind falls back to the auto-select
	 * text and state 101.
	 */
	private DuplicateDetailCallback callback;

	/**
	 * Only one of the two icon views is visible at a time: imageIcon receives Glide thumbnails for
	 * images, videos and PDFs, and otherIcon shows generic type icons.
	 */
	private RoundedImageView imageIcon;
	private RoundedImageView otherIcon;

	/**
	 * Last item passed to bind; null until the first bind, and onClick hands it to the callback as
	 * it is.
	 */
	private DuplicateDetailHeaderItem mDetailHeaderItem;

	/**
	 * Implemented by the host. isSelected is asked on every bind and decides both the select
	 * button text and the item's selectState.
	 */
	public interface DuplicateDetailCallback {
		void onIconClicked(BaseListItem item);

		void onSelectClicked();

		boolean isSelected();
	}

	/**
	 * Looks up the row's views, rounds both icons with 4dp corners and makes this holder the click
	 * listener of both icons and the select text; the play button gets no listener.
	 */
	public DuplicateDetailHeaderViewHolder(Context context, View view,
			DuplicateDetailCallback callback) {
		super(view);
		this.mContext = context;
		this.callback = callback;
		selectTv = view.findViewById(R.id.select);
		photosCountTv = view.findViewById(R.id.count);
		photosSizeTv = view.findViewById(R.id.size);
		nameTv = view.findViewById(R.id.name);
		playBtn = view.findViewById(R.id.item_play);

		imageIcon = view.findViewById(R.id.item_image_icon);
		otherIcon = view.findViewById(R.id.item_other_icon);
		otherIcon.setCornerRadius(DensityUtils.dp2px(context, 4.0F));
		imageIcon.setCornerRadius(DensityUtils.dp2px(context, 4.0F));

		imageIcon.setOnClickListener(this);
		otherIcon.setOnClickListener(this);

		selectTv.setOnClickListener(this);
	}

	@Override
	public void bind(BaseListItem baseListItem) {
		super.bind(baseListItem);
		// Items of any other type return without touching the views, so the row keeps whatever an
		// earlier bind showed.
		if (baseListItem != null
				&& baseListItem instanceof DuplicateDetailHeaderItem) {
			mDetailHeaderItem = (DuplicateDetailHeaderItem) baseListItem;
			// The count is concatenated with "" so the format string receives a String argument,
			// for example count 3 gives "3"; Locale.US keeps the formatting independent of the
			// device locale.
			photosCountTv.setText(String.format(
					Locale.US,
					mContext.getResources().getString(
							R.string.string_x_duplicate_files), ""
							+ mDetailHeaderItem.count));

			photosSizeTv.setText(FileSizeFormatter
					.formatSize(mDetailHeaderItem.size));
			if (debug) {
				Log.d("DuplicateDetailHeaderViewHolder",
						":mDetailHeaderItem.size  " + mDetailHeaderItem.size);
			}
			nameTv.setText(mDetailHeaderItem.name);

			// 102: checked, 101: unchecked
			if (callback != null && callback.isSelected()) {
				// The callback overwrites selectState on every bind, so whatever the item held
				// before does not survive a rebind.
				mDetailHeaderItem.selectState = 102;
				selectTv.setText(mContext.getResources().getString(
						R.string.string_unselect));
			} else {
				mDetailHeaderItem.selectState = 101;
				selectTv.setText(mContext.getResources().getString(
						R.string.string_auto_select));
			}

			// Runs after the text fields are set and relies on mDetailHeaderItem having just been
			// assigned above.
			loadThumbnail();
		}
	}

	/**
	 * Derives a mime type from the file name of the item's path and picks one of three thumbnail
	 * routes. The play overlay is set outside the null guard, so it is updated even when the icon
	 * views are missing.
	 */
	private void loadThumbnail() {
		String fullPath = PathDisplayFormatter
				.getFileName(mDetailHeaderItem.path);
		String mimeType = FileTypeUtils
				.getMimeType(fullPath);
		if (mContext != null && mDetailHeaderItem != null
				&& imageIcon != null && otherIcon != null) {
			if (FileTypeUtils.isImage(mimeType)
					|| FileTypeUtils.isVideo(mimeType)) {

				otherIcon.setVisibility(View.GONE);
				imageIcon.setVisibility(View.VISIBLE);

				// override(120, 120) asks Glide to decode at 120 by 120 pixels rather than at the
				// view's measured size.
				Glide.with(mContext)
						.load(mDetailHeaderItem.path).override(120, 120)
						.into(imageIcon);

			} else if (FileTypeUtils.isPdf(fullPath)) {
				otherIcon.setVisibility(View.GONE);
				imageIcon.setVisibility(View.VISIBLE);
				final PdfGlide.PdfModelLoader pdfEntity = new PdfGlide.PdfModelLoader();
				// The anonymous PdfModel below returns this key, which carries the context and
				// path the PDF loader needs to render a page.
				final PdfGlide.PdfFile key = new PdfGlide.PdfFile(mContext,
						mDetailHeaderItem.path);
				Glide.with(mContext)
						.using(pdfEntity).load(new PdfGlide.PdfModel() {
							@Override
							public PdfGlide.PdfFile getPdfFile() {
								return key;
							}
						}).asBitmap().centerCrop()
						.listener(new RequestListener<PdfGlide.PdfModel, Bitmap>() {
							// Both callbacks return false, so Glide keeps its normal handling: it
							// sets the error drawable on failure and the bitmap on success.
							@Override
							public boolean onException(Exception e, PdfGlide.PdfModel model,
									Target<Bitmap> target, boolean isFirstResource) {
								return false;
							}

							@Override
							public boolean onResourceReady(Bitmap resource, PdfGlide.PdfModel model,
									Target<Bitmap> target, boolean isFromMemoryCache,
									boolean isFirstResource) {
								return false;
							}
						}).placeholder(R.drawable.ic_default_grid_pdf)
						.error(R.drawable.ic_default_grid_pdf)
						.into(imageIcon);
			} else {
				imageIcon.setVisibility(View.GONE);
				otherIcon.setVisibility(View.VISIBLE);
				// Passes the item's own mimeType field, not the one derived from the file name,
				// with a size of 120.
				IconLoader.loadFileIcon(mContext, otherIcon,
						mDetailHeaderItem.path, mDetailHeaderItem.mimeType, 120);
			}
		}

		// The play overlay appears for video and audio types and is hidden for all others.
		if(FileTypeUtils.isVideo(mimeType) || FileTypeUtils.isAudio(mimeType)){
			playBtn.setVisibility(View.VISIBLE);
		}else{
			playBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_image_icon:
		case R.id.item_other_icon:
			if (callback != null) {
				// Sends the bound item, or null if the icon is tapped before any bind.
				callback.onIconClicked(mDetailHeaderItem);
			}
			break;
		case R.id.select:
			if (callback != null) {
				callback.onSelectClicked();
			}
			break;
		}
	}

}
