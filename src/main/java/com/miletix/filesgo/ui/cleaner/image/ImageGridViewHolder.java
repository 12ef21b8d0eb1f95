/*
 * Grid cell for one image item. Binding loads a 310 by 300 centre-cropped bitmap, shows the
 * formatted size and sets the check icon from selectState. The check icon and its frame report
 * onCheckClicked, and the rest of the cell reports onItemClicked. For drag selection the cell
 * calls onCheckClicked only when its state differs from the one the drag is applying.
 */
package com.miletix.filesgo.ui.cleaner.image;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clov.ExpandableChild;
import clov.ExpandableGroup;
import clov.DensityUtils;
import clov.FileSizeFormatter;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.ChildViewHolder;
import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.DragSelectable;
import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.renbetor.studio.cleaner.R;

public class ImageGridViewHolder extends ChildViewHolder implements View.OnClickListener, DragSelectable {

	private ImageListViewHolder.ImageItemListener listener;
	private RoundedImageView avatarIv;
	private TextView sizeTv;
	private FrameLayout checkFl;
	private ImageView checkIv;
	private FileListItem item;
	private int position;
	/**
	 * Overlay that is visible only while the item is checked.
	 */
	private View priorityView;
	private RelativeLayout rootLayout;

	public ImageGridViewHolder(Context context, View itemView,
			ImageListViewHolder.ImageItemListener listener, int position) {
		super(context, itemView);
		this.listener = listener;
		this.position = position;
		// With a null itemView every view field stays null and no click listeners are set.
		if (itemView != null) {
			this.priorityView = itemView.findViewById(R.id.item_layout_image_grid_pri);
			this.rootLayout = (RelativeLayout) itemView
					.findViewById(R.id.item_layout_image_grid_root);
			avatarIv = (RoundedImageView) itemView
					.findViewById(R.id.item_layout_image_grid_ivavatar);
			avatarIv.setCornerRadius(DensityUtils.dp2px(context, 4.0F));
			sizeTv = (TextView) itemView
					.findViewById(R.id.item_layout_image_grid_tv_size);
			checkFl = (FrameLayout) itemView
					.findViewById(R.id.item_layout_image_grid_checkfl);
			checkIv = (ImageView) itemView
					.findViewById(R.id.item_layout_image_grid_iv_check);

			checkFl.setOnClickListener(this);
			checkIv.setOnClickListener(this);
			rootLayout.setOnClickListener(this);

		}

	}

	/**
	 * Lets the fragment clear Glide on this image when the cell is recycled.
	 */
	public ImageView getAvatarView() {
		if (avatarIv != null) {
			return avatarIv;
		}
		return null;
	}

	private void updateSize() {
		if (sizeTv != null && item != null) {
			sizeTv.setText(FileSizeFormatter.formatSize(item.size));
		}
	}

	@Override
	public void bind(ExpandableGroup group,
			ExpandableChild child, int groupPos, int gridItemPos) {
		// Other child types leave the cell showing its previous item.
		if (group != null && child != null && child instanceof FileListItem) {
			item = (FileListItem) child;
			loadImage();
			updateSize();
			updateCheckState();
		}
	}

	// 101: unchecked, 102: checked, 103: partially checked
	private void updateCheckState() {
		// Reset to GONE first so a recycled cell that was checked does not keep the overlay; only
		// state 102 turns it back on, and unknown states leave the previous icon in place.
		priorityView.setVisibility(View.GONE);
		switch (item.selectState) {
		case 101:
			checkIv.setImageResource(R.drawable.checkbox_grid_uncheck);
			break;
		case 102:
			priorityView.setVisibility(View.VISIBLE);
			checkIv.setImageResource(R.drawable.checkbox_checked);
			break;
		case 103:
			checkIv.setImageResource(R.drawable.checkbox_partialchecked);
			break;
		default:
			break;
		}
	}

	private void loadImage() {
		if (context != null && item != null && avatarIv != null) {
			// dontAnimate skips the crossfade, which would otherwise replay each time a recycled
			// cell is rebound.
			Glide.with(context).load(item.path).asBitmap()
					.placeholder(R.drawable.pic_grid_imageclean_place)
					.error(R.drawable.pic_grid_imageclean_error).centerCrop().dontAnimate()
					.override(310, 300).into(avatarIv);
		}
	}

	@Override
	public void onClick(View v) {
		// The three checks are not chained with else, but a view has a single id, so each click
		// triggers at most one callback.
		if (v.getId() == R.id.item_layout_image_grid_iv_check) {
			if (item != null && listener != null) {
				listener.onCheckClicked(item);
			}
		}
		if (v.getId() == R.id.item_layout_image_grid_checkfl) {
			if (item != null && listener != null) {
				listener.onCheckClicked(item);
			}
		}
		if (v.getId() == R.id.item_layout_image_grid_root) {
			if (item != null && listener != null) {
				listener.onItemClicked(item);
			}
		}
	}

	// 0: dragging selects unchecked items, 2: dragging deselects checked items
	@Override
	public boolean onDragSelect(int type) {
		// Returns true only when it toggled. For example, type 0 with state 101 or 103 calls
		// onCheckClicked and returns true, while type 0 with state 102 returns false. Any other
		// type returns false.
		switch (type) {
		case 0:
			if (item.selectState == 102) {
				return false;
			} else {
				if (item != null && listener != null) {
					listener.onCheckClicked(item);
				}
				return true;
			}
		case 2:
			if (item.selectState == 101) {
				return false;
			} else {
				if (item != null && listener != null) {
					listener.onCheckClicked(item);
				}
				return true;
			}
		}
		return false;
	}

}
