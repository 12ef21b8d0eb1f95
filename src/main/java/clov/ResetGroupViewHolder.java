/*
 * Binds a ResetGroupItem header, showing the summed size of its children as the title and the
 * child count as the description; the check icon stays hidden. Taps on the root layout go to the
 * item's own ResetGroupClickListener.
 */
package clov;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.GroupViewHolder;
import com.renbetor.studio.cleaner.R;

public class ResetGroupViewHolder extends GroupViewHolder implements
		View.OnClickListener {

	private Context context;
	private RelativeLayout rootLayout;
	private TextView titleView;
	private TextView countView;
	private ImageView checkView;
	private ResetGroupItem item;

    public ResetGroupViewHolder(Context context, View itemView) {
        super(context, itemView);
        this.context = context;
        if (itemView != null) {
        	titleView = itemView.findViewById(R.id.item_layout_uninstall_group_tv);
        	countView = itemView.findViewById(R.id.item_layout_uninstall_group_des);
        	checkView = itemView.findViewById(R.id.item_layout_uninstall_group_iv);
        	// Reset groups reuse the uninstall header layout but have no selection, so the
        	// checkbox is hidden here and again on every bind.
        	checkView.setVisibility(View.GONE);
        	rootLayout = itemView.findViewById(R.id.item_layout_uninstall_root);
        	rootLayout.setOnClickListener(this);
        }
    }

	@Override
	public void bind(ExpandableGroup group, int flatPos) {
		if (group != null && group instanceof ResetGroupItem) {
			item = (ResetGroupItem) group;
			updateSize(item);
			updateCount(item);
			checkView.setVisibility(View.GONE);
		}
	}
	
	private void updateCount(ResetGroupItem item) {
		// Uses the plain child count; for example, 4 children give "4 " followed by the string
		// resource.
		countView.setText(item.getChildItems().size() + " "+ context
				.getString(R.string.string_app_pro));
	}
	
	private void updateSize(ResetGroupItem item) {
		if (titleView != null && item != null) {
			long size = 0;
			// Sums info.size over all children; for example, children of 3 MB and 2 MB give 5 MB.
			// A total of exactly zero hides the title.
			for (ResetChildItem child : item.getChildItems()) {
				size += child.info.size;
			}
			if (size != 0) {
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(
						FileSizeFormatter.format(size));
			} else {
				titleView.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.item_layout_uninstall_root) {
			if (item != null && item.listener != null) {
				item.listener.onResetGroupClick(this, item);
			}
		} 
	}

	public interface ResetGroupClickListener {
		void onResetGroupClick(ResetGroupViewHolder holder, ResetGroupItem item);
	}

}
