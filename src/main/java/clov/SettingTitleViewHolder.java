/*
 * Title row in the settings list. Its text is chosen from the item's type code, and a tap anywhere
 * on the row is passed to the item's listener.
 */
package clov;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.renbetor.studio.cleaner.R;

public class SettingTitleViewHolder extends BaseViewHolder implements View.OnClickListener {

    private Context context;

    private TextView titleView;

    private ClickableSettingItem item;

    public SettingTitleViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        titleView = itemView.findViewById(R.id.name);
        itemView.findViewById(com.renbetor.studio.cleaner.R.id.root).setOnClickListener(this);
    }

    @Override
    public void bind(BaseListItem baseItem) {
        super.bind(baseItem);
        // Any other item type is ignored, and the previously bound item and title stay in place.
        if (baseItem == null || !(baseItem instanceof ClickableSettingItem)) {
            return;
        }
        item = (ClickableSettingItem) baseItem;
        if (titleView != null) {
            Resources resources = context.getResources();
            // The type goes through getTitleRes. For example, 102 gives the notification setting
            // string and 100 gives about us.
            String title = resources.getString(getTitleRes(item.type));
            titleView.setText(title);
        }
    }

    @Override
    public void onClick(View view) {
        // Does nothing until a ClickableSettingItem with a listener has been bound.
        if (this.item != null && this.item.listener != null) {
            this.item.listener.onItemClick(this.item);
        }
    }

    /**
     * Codes 100 to 106 map to resource ids, and any other code returns 0.
     */
    private int getTitleRes(int type) {
        switch (type) {
            case 101:
                return R.string.string_open_av_settings;
            case 102:
                return R.string.notification_setting;
            case 103:
                return R.string.string_privacy_policy;
            case 104:
                return R.string.string_user_agreement;
            case 105:
                return R.string.float_window;
            case 106:
                return R.string.float_permission_setting;
            case 100:
                return R.string.string_about_us;
            default:
                return 0;
        }
    }

    public interface OnItemClickListener {

        void onItemClick(ClickableSettingItem item);
    }
}
