/*
 * Binds one voice item that acts as a collapsible subgroup inside a sticky expandable list. The
 * row shows the item's file name with its child count, an arrow flipped by the item's flagged
 * state, and a three-state checkbox. Row and checkbox taps hand the bound item to the
 * GroupActionListener, which decides what to expand or select; this holder only shows the state it
 * is given on the next bind.
 */
package clov;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.StickyChildViewHolder;
import com.syvidor.applock.widget.CommonCheckBox;
import com.renbetor.studio.cleaner.R;

import java.text.SimpleDateFormat;

/**
 * 微信语音文件列表，分组数据展示
 */
public class StickyVoiceGroupHolder extends StickyChildViewHolder implements View.OnClickListener {

    private Context context;
    private GroupActionListener listener;

    private RelativeLayout rootLayout;
    private TextView dateView;
    private ImageView arrowView;
    private CommonCheckBox checkBox;

    /**
     * Set only by bind; before the first bind, both click handlers pass null to the listener.
     */
    private WechatVoiceItem groupItem;

    private int lastPosition = -1;

    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    public StickyVoiceGroupHolder(Context context, View itemView, GroupActionListener listener) {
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
    public void bind(ExpandableGroup group, ExpandableChild child, int groupPosition, int childPosition) {
        // The instanceof test also rejects null, so any other child type returns early and the row
        // keeps what the previous binding showed.
        if (group == null || child == null || !(child instanceof WechatVoiceItem)) return;

        groupItem = (WechatVoiceItem) child;

        if (dateView != null && groupItem.children != null) {
            // The count is the size of the children list, turned into text to fill the string
            // resource; when children is null the label is not updated.
            dateView.setText(groupItem.fileName + " " + context.getString(R.string.string_voice_num, groupItem.children.size() + ""));
        }

        if (groupItem.flagged) {
            // Rotating 180 degrees around the X axis turns the arrow upside down to mark an opened
            // subgroup.
            arrowView.setRotationX(180);
        } else {
            arrowView.setRotationX(0);
        }

        // 选中状态
        if (checkBox != null) {
            // 101, 102 and 103 mean unchecked, fully checked and partly checked, as in
            // VoiceGroupItem; any other value leaves the checkbox as its last binding left it.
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

    @Override
    public void onClick(View v) {

    }

    public interface GroupActionListener {
        void onGroupClicked(WechatVoiceItem wechatVoiceItem);

        void onGroupCheckClicked(WechatVoiceItem wechatVoiceItem);
    }
}
