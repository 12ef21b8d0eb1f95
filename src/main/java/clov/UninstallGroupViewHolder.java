/*
 * Binds a ListGroupItemForRubbish header for the uninstall list, showing the total child size as
 * the title, a child count as the description, and a checkbox drawn from selectState. The checkbox
 * and the root layout send taps to the listener given at construction, as onGroupCheck and
 * onGroupClick. The checkbox is hidden whenever the group's total size is zero.
 */
package clov;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.GroupViewHolder;
import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;
import com.renbetor.studio.cleaner.R;

import java.util.List;

public class UninstallGroupViewHolder extends GroupViewHolder implements
		View.OnClickListener {

	private Context context;
	private RelativeLayout rootLayout;
	private TextView titleView;
	private TextView countView;
	private ImageView checkView;
	
	private GroupClickListener listener;
	private ListGroupItemForRubbish item;

    public UninstallGroupViewHolder(Context context, View itemView, GroupClickListener listener) {
        super(context, itemView);
        this.context = context;
        this.listener = listener;
        if (itemView != null) {
        	titleView = itemView.findViewById(R.id.item_layout_uninstall_group_tv);
        	countView = itemView.findViewById(R.id.item_layout_uninstall_group_des);
        	checkView = itemView.findViewById(R.id.item_layout_uninstall_group_iv);
        	checkView.setOnClickListener(this);
        	rootLayout = itemView.findViewById(R.id.item_layout_uninstall_root);
        	rootLayout.setOnClickListener(this);
        }
    }

	@Override
	public void bind(ExpandableGroup group, int flatPos) {
		if (group != null && group instanceof ListGroupItemForRubbish) {
			item = (ListGroupItemForRubbish) group;
			updateSize(item);
			updateCount(item);
			// Uses the same state values as the child rows: 102 checked, 103 partial and 101
			// unchecked; any other value leaves the previous image.
			switch (item.selectState) {
				case 102:
					checkView.setImageResource(R.drawable.checkbox_checked);
					break;
				case 103:
					checkView.setImageResource(R.drawable.checkbox_partialchecked);
					break;
				case 101:
					checkView.setImageResource(R.drawable.checkbox_unchecked);
					break;
				default:
					break;
			}
		}
	}
	
	private void updateCount(ListGroupItemForRubbish item) {
		// With hasExtraItem set, one child is left out of the count; for example, 5 children show
		// 4.
		if (item.hasExtraItem) {
			countView.setText((item.getChildItems().size()-1) + " "
					+ context.getResources().getString(R.string
							.no_use_apk_count));
		} else {
			countView.setText(item.getChildItems().size() + " "+ context
					.getResources().getString(R.string
							.no_use_apk_count));
		}
	}
	
	private void updateSize(ListGroupItemForRubbish item) {
		if (titleView != null && item != null) {
			long size = 0;
			// Children are read as FileListItem and their size fields summed, including any extra
			// item.
			for (FileListItem child : (List<FileListItem>) item.getChildItems()) {
				size += child.size;
			}
			titleView.setText(FileSizeFormatter.format(size));
			// A zero total hides the checkbox, so such a group cannot be checked from its header,
			// though the root layout still takes taps.
			if (size == 0l) {
				checkView.setVisibility(View.GONE);
			} else {
				checkView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.item_layout_uninstall_group_iv) {
			if (item != null && listener != null) {
				listener.onGroupCheck(this, item);
			}
		} 
		if (view.getId() == R.id.item_layout_uninstall_root) {
			if (item != null && listener != null) {
				listener.onGroupClick(this, item);
			}
		}
	}
	
	public interface GroupClickListener {
		void onGroupClick(UninstallGroupViewHolder holder, ListGroupItemForRubbish item);
		void onGroupCheck(UninstallGroupViewHolder holder, ListGroupItemForRubbish item);
	}
}
