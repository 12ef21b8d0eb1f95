/*
 * Sticky header for a VoiceGroupItem, labeled with the group title and the size of its top-level
 * item list. A separate arrow image is flipped by rotation when the group is expanded. The
 * checkbox mirrors the group's three-state checkState. Row and checkbox taps pass the bound group
 * to the GroupActionListener; this holder changes no state itself and only shows what the next
 * bind supplies.
 */
package clov;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.StickyGroupViewHolder;
import com.syvidor.applock.widget.CommonCheckBox;
import com.renbetor.studio.cleaner.R;

public class VoiceGroupViewHolder extends StickyGroupViewHolder {

    private Context context;
    private GroupActionListener listener;

    private RelativeLayout rootLayout;
    private TextView dateView;
    private ImageView arrowView;
    private CommonCheckBox checkBox;

    /**
     * Null until the first bind, so an earlier tap hands null to the listener.
     */
    private VoiceGroupItem groupItem;

    private int position = -1;

    public VoiceGroupViewHolder(Context context, View itemView, GroupActionListener listener) {
        super(context, itemView);

        this.context = context;
        this.listener = listener;

        rootLayout = itemView.findViewById(R.id.rl_root);
        dateView = itemView.findViewById(R.id.tv_date);
        arrowView = itemView.findViewById(R.id.item_group_arrow);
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
        // The instanceof test also rejects null; any other group type returns early and leaves the
        // previous binding on screen.
        if (group == null || !(group instanceof VoiceGroupItem)) return;

        groupItem = (VoiceGroupItem) group;
        this.position = position;

        if (dateView != null && groupItem.items != null) {
            // items.size() counts top-level items only, so expanded children of flagged items are
            // not included; when items is null the label is left unchanged.
            dateView.setText(groupItem.title + " " + context.getString(R.string.string_voice_num, groupItem.items.size() + ""));
        }

        dateView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        if (groupItem.isExpanded()) {
            // 180 degrees around the X axis turns the arrow upside down for an expanded group.
            arrowView.setRotationX(180);
        } else {
            arrowView.setRotationX(0);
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
