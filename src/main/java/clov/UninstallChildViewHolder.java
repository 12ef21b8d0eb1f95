/*
 * Binds one FileListItem into an uninstall list row: icon, title, description with creation date,
 * size and check state. Once it has a FileListItem under a non-null group, bind runs the five
 * updates in order. The row root and the checkbox report taps to the listener given at
 * construction, as onChildClick and onChildCheck. The icon is the item's own drawable when it has
 * one. Otherwise Glide loads it by package name, or by file path for type 101 items that are not
 * installed.
 */
package clov;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.zenlenix.glidemodel.ContextChecker;
import com.zenlenix.glidemodel.IconModel;
import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.ChildViewHolder;
import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.renbetor.studio.cleaner.R;

public class UninstallChildViewHolder extends ChildViewHolder implements View
		.OnClickListener {

	private RelativeLayout rootLayout;
	private TextView titleView;
	private TextView descView;
	private TextView sizeView;
	private ImageView iconView;
	private ImageView checkView;
	private ChildClickListener listener;
	private FileListItem selectedItem;
	
	public UninstallChildViewHolder(Context context, View itemView, ChildClickListener listener) {
		super(context, itemView);
		this.listener = listener;
		if (itemView != null) {
			rootLayout = itemView.findViewById(R.id
					.item_layout_uninstall_child_root);
			titleView = itemView.findViewById(R.id
					.item_layout_uninstall_child_title);
			descView = itemView.findViewById(R.id
					.item_layout_uninstall_child_des);
			sizeView = itemView.findViewById(R.id
					.item_layout_uninstall_child_size);
			iconView = itemView.findViewById(R.id
					.item_layout_uninstall_child_iv);
			checkView = itemView.findViewById(R.id
					.item_layout_uninstall_child_check);
			checkView.setOnClickListener(this);
			rootLayout.setOnClickListener(this);
		}
	}

	@Override
	public void bind(ExpandableGroup group, ExpandableChild child, int
			flatChildPosition, int expandedListPosition) {
		if (group != null && child != null && (child instanceof FileListItem)){
			selectedItem = (FileListItem) child;
			updateIcon();
			updateTitle();
			updateDescription();
			updateSize();
			updateCheckState();
		}
	}
	
	private void updateCheckState() {
		// 102 shows a checked box and a selected row, and 101 shows an unchecked box and an
		// unselected row. 103 shows a partial box but leaves the row's selected state as the
		// previous bind set it. Any other value changes nothing, so a recycled row keeps its old
		// look.
		switch (selectedItem.selectState) {
			case 102:
				checkView.setImageResource(R.drawable.checkbox_checked);
				rootLayout.setSelected(true);
				break;
			case 103:
				checkView.setImageResource(R.drawable.checkbox_partialchecked);
				break;
			case 101:
				rootLayout.setSelected(false);
				checkView.setImageResource(R.drawable.checkbox_unchecked);
				break;
			default:
				break;
		}
	}
	
	private void updateSize() {
		if (sizeView != null && selectedItem != null) {
			sizeView.setText(FileSizeFormatter.format(selectedItem.size));
		}
	}

	private void updateIcon() {
		// Cancels any Glide load still pending on this recycled view, so a late result cannot
		// overwrite the new row's icon.
		Glide.clear(iconView);
		final Drawable iconDrawable = selectedItem.getIcon(context);
		if (iconDrawable != null) {
			iconView.setImageDrawable(iconDrawable);
			return;
		}
		// The default APK icon shows while any async load is pending, and stays when no load
		// starts.
		iconView.setImageResource(R.drawable.default_apk_icon);
		// A type 101 item that is not installed loads from its file path, and only when both
		// package name and path are non-empty.
		if (selectedItem.type == 101) {
			if (selectedItem.installed) {
				loadIconAsync();
			} else if (selectedItem.getIcon(context) != null) {
				iconView.setImageDrawable(selectedItem.getIcon(context));
			} else if (context != null && ContextChecker.isValid(context) && iconView != null &&
					!TextUtils.isEmpty(selectedItem.packageName)
					&& !TextUtils.isEmpty(selectedItem.path)) {
				Glide.with(context)
						.from(IconModel.class)
						.load(new IconModel(selectedItem.packageName, false, selectedItem
								.path)).diskCacheStrategy(DiskCacheStrategy.NONE).into(iconView);
			}
		} else {
			loadIconAsync();
		}
	}
	
	private void loadIconAsync() {
		if (selectedItem != null && context != null && ContextChecker.isValid(context)
				&& iconView != null && !TextUtils.isEmpty(selectedItem.packageName)) {
			// The callback also overwrites the title with the app label, after updateTitle has
			// already run.
			Glide.with(context)
					.from(IconModel.class).load(new IconModel(selectedItem
					.packageName)).diskCacheStrategy(DiskCacheStrategy
					.NONE).into(new ImageViewTarget<GlideDrawable>(iconView) {
				@Override
				protected void setResource(GlideDrawable resource) {
					iconView.setImageDrawable(resource);
					titleView.setText(com.zenlenix.glidemodel.AppLabels
							.getLabel(selectedItem.packageName));
				}
			});
		}
	}
	
	/**
	 * The title uses the item's name first, then the app label for its package, and finally the
	 * package name itself.
	 */
	private void updateTitle() {
		if (selectedItem != null && titleView != null) {
			if (TextUtils.isEmpty(selectedItem.name) &&
					TextUtils.isEmpty(com.zenlenix.glidemodel.AppLabels.getLabel(selectedItem.packageName))) {
				titleView.setText(selectedItem.packageName);
			} else if (TextUtils.isEmpty(selectedItem.name)){
				titleView.setText(com.zenlenix.glidemodel.AppLabels.getLabel(selectedItem.packageName));
			} else {
				titleView.setText(selectedItem.name);
			}
		}
	}
	
	private void updateDescription() {
		if (descView != null && selectedItem != null) {
			StringBuilder sb = new StringBuilder();
			// The description is appended as it is, and StringBuilder writes a null value as the
			// text "null".
			sb.append(selectedItem.description);
			sb.append("\n").append(context.getString(R.string.created_on,
					DateFormatter.formatDate(selectedItem.createdTime)));
			descView.setText(sb);
		}
	}

	@Override
	public void onClick(View view) {
		// A view has one id, so at most one of these two checks matches per tap.
		if (view.getId() == R.id.item_layout_uninstall_child_check) {
			if (selectedItem != null && listener != null) {
				listener.onChildCheck(this, selectedItem);
			}
		} 
		if (view.getId() == R.id.item_layout_uninstall_child_root) {
			if (selectedItem != null && listener != null) {
				listener.onChildClick(this, selectedItem);
			}
		}
	}

	public interface ChildClickListener {
		void onChildClick(UninstallChildViewHolder holder, FileListItem item);
		void onChildCheck(UninstallChildViewHolder holder, FileListItem item);
	}
}
