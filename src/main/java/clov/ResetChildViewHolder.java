/*
 * Binds one ResetChildItem into a reset list row: icon and title, total size, and a line about
 * install or last-use time. bind acts only on a ResetChildItem under a non-null group; it stores
 * the item and then runs the three updates, which all read item.info. The icon loads through Glide
 * with disk caching off. Its callback also refreshes the title and writes the label back onto the
 * AppCacheInfo. Taps on the row root go to the item's own listener.
 */
package clov;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.zenlenix.glidemodel.ContextChecker;
import com.zenlenix.glidemodel.IconModel;
import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.ChildViewHolder;
import com.renbetor.studio.cleaner.R;

import java.util.Locale;

public class ResetChildViewHolder extends ChildViewHolder implements View
		.OnClickListener {

	private TextView titleView;
	private TextView descView;
	private TextView sizeView;
	private ImageView iconView;
	private LinearLayout rootLayout;
	private ResetChildItem item;

    public ResetChildViewHolder(Context context, View itemView) {
        super(context, itemView);
        // With a null view no fields are set, and each update method then returns early on its
        // null check.
        if (itemView != null) {
        	descView = itemView.findViewById(R.id.item_layout_reset_child_des);
			rootLayout = itemView.findViewById(R.id.item_layout_reset_child_root);
			titleView = itemView.findViewById(R.id.item_layout_reset_child_title1);
			sizeView = itemView.findViewById(R.id.item_layout_reset_child_size);
			iconView = itemView.findViewById(R.id.item_layout_reset_child_iv);
			rootLayout.setOnClickListener(this);
        }
    }

	@Override
	public void bind(ExpandableGroup group, ExpandableChild child, int
			flatChildPosition, int expandedListPosition) {
		if (group != null && child != null && (child instanceof ResetChildItem)){
			item = (ResetChildItem) child;
			loadIcon();
			updateSize();
			updateTime();
		}
	}
	/**
	 * Uses the install time when there are no usage stats and the last-used time otherwise. Either
	 * time is compared with now minus four 365-day years, which is 126,144,000,000 ms. For
	 * example, an install time five years back falls before that cutoff and shows the preinstalled
	 * text.
	 */
	private void updateTime() {
		if (descView != null && item != null) {
			if (!item.info.hasUsageStats) {
				// Installed more than four years ago: shown as preinstalled.
				if (System.currentTimeMillis() - 1000L * 60 * 60 * 24 * 365 *4 >  item.info.installTime) {
					descView.setText(context.getString(R.string.string_pre_install_apps));
				} else {
					descView.setText(context.getString(R.string.string_install_time) + " " + DateFormatter.formatDate(item.info.installTime));
				}
			} else {
				// Not used within the last four years: shown as never used.
				if (System.currentTimeMillis() - 1000L * 60 * 60 * 24 * 365 *4 >  item.info.lastUsedTime) {
					descView.setText(context.getString(R.string.string_never_used));
				} else {
					descView.setText(String.format(Locale.US, context.getString(R.string.string_lastused_text), DateFormatter.formatDate(item.info.lastUsedTime)));
				}
			}
		}
	}
	
	private void updateSize() {
		if (sizeView != null && item != null) {
			// Only a size of exactly zero hides the size text; any other value goes to the
			// formatter.
			if (item.info.size == 0) {
				sizeView.setVisibility(View.GONE);
			} else {
				sizeView.setVisibility(View.VISIBLE);
				sizeView.setText(FileSizeFormatter.format(item.info
						.size));
			}
			
		}
	}
	
	/**
	 * The title is set before the load starts and again inside the load callback, which also
	 * caches it in info.label.
	 */
	private void loadIcon() {
		if (titleView != null && item != null) {
			titleView.setText(com.zenlenix.glidemodel.AppLabels.getLabel(item.info.packageName));
		}
		if (iconView != null
				&& item != null
				&& ContextChecker.isValid(context)) {
			// Skips Glide's disk cache for this icon; the request is made only while the context
			// passes ContextChecker.
			Glide.with(context)
					.from(IconModel.class)
					.load(new IconModel(item.info.packageName))
					.diskCacheStrategy(DiskCacheStrategy.NONE).into(new ImageViewTarget<GlideDrawable>(iconView) {
				@Override
				protected void setResource(GlideDrawable resource) {
					iconView.setImageDrawable(resource);
					titleView.setText(com.zenlenix.glidemodel.AppLabels.getLabel(item.info.packageName));
					// Replaces the package-name label that createAppInfo set, so later readers of
					// info.label get the app label.
					item.info.label = com.zenlenix.glidemodel.AppLabels.getLabel(item.info.packageName);
				}
			});
		}
	}
    
	@Override
	public void onClick(View view) {
		// The row root is the only view given this click listener.
		if (view.getId() == R.id.item_layout_reset_child_root) {
			if (item != null && item.listener != null) {
				item.listener.onResetChildClick(this, item);
			}
		} 
	}

	public interface ResetChildClickListener {
		void onResetChildClick(ResetChildViewHolder holder, ResetChildItem item);
	}

}
