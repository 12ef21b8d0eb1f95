/*
 * Sticky header for a VoiceGroupItem, labeled with the group's dateLabel and childCount rather
 * than its item list. The arrow is a compound drawable at the end of the date text, swapped
 * between up and down versions by the expanded state. The checkbox mirrors the group's three-state
 * checkState. Row and checkbox taps pass the bound group to the GroupActionListener, which owns
 * all state changes.
 */
package clov;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.StickyGroupViewHolder;
import com.syvidor.applock.widget.CommonCheckBox;
import com.renbetor.studio.cleaner.R;

public class VoiceGroupLiteHolder extends StickyGroupViewHolder {

    private Context context;
    private GroupActionListener listener;

    private RelativeLayout rootLayout;
    private TextView dateView;
    private CommonCheckBox checkBox;

    /**
     * Null until the first bind, so an earlier tap hands null to the listener.
     */
    private VoiceGroupItem groupItem;

    private int position = -1;

    public VoiceGroupLiteHolder(Context context, View itemView, GroupActionListener listener) {
        super(context, itemView);

        this.context = context;
        this.listener = listener;

        rootLayout = itemView.findViewById(R.id.rl_root);
        dateView = itemView.findViewById(R.id.tv_date);
        checkBox = itemView.findViewById(R.id.item_group_checkbox);

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGroupClicked(groupItem);
                }
            }
        });

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGroupCheckClicked(groupItem);
                }
            }
        });
    }

    @Override
    public void bind(ExpandableGroup group, int position) {
        // The instanceof test also rejects null; any other group type leaves the previous binding
        // on screen.
        if (group == null || !(group instanceof VoiceGroupItem)) return;

        groupItem = (VoiceGroupItem) group;
        this.position = position;

        if (dateView != null) {
            // childCount is shown as stored; nothing here derives it from the group's items.
            dateView.setText(groupItem.dateLabel + " " + context.getString(R.string.string_voice_num, groupItem.childCount + ""));
        }

        dateView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        if (groupItem.isExpanded()) {
            // Passing 0 for the other three positions clears them, so only the end drawable is
            // set.
            dateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wechat_voice_list_first_arrow_up_icon, 0);
        } else {
            dateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wechat_voice_list_first_arrow_icon, 0);
        }

        // 选中状态
        if (checkBox != null) {
            // 101 unchecked, 102 fully checked, 103 partly checked; other values leave the
            // checkbox as it was.
            switch (groupItem.checkState) {
                case 101:
                    checkBox.setChecked(false);
                    break;
                case 102:
                    checkBox.setChecked(true);
                    checkBox.setType(CommonCheckBox.CheckType.CHECK);
                    break;
                case 103:
                    checkBox.setChecked(true);
                    checkBox.setType(CommonCheckBox.CheckType.PARTLY_CHECK);
                    break;
            }
        }
    }

    public interface GroupActionListener {
        void onGroupClicked(VoiceGroupItem voiceGroupItem);

        void onGroupCheckClicked(VoiceGroupItem voiceGroupItem);
    }
}
