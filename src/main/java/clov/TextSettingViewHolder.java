/*
 * Settings row that shows a fixed notification title and description. The bound SettingItem's
 * value does not affect the text. The row is registered as a click target, but onClick has an
 * empty body, so a tap changes nothing.
 */
package clov;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renbetor.studio.cleaner.R;

public class TextSettingViewHolder extends BaseViewHolder implements View.OnClickListener {

    private Context context;

    private TextView titleView;

    private TextView descView;

    private SettingItem item;

    public TextSettingViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        titleView = itemView.findViewById(R.id.name);
        descView = itemView.findViewById(R.id.desc);
        itemView.findViewById(com.renbetor.studio.cleaner.R.id.root).setOnClickListener(this);
    }


    @Override
    public void bind(BaseListItem baseItem) {
        super.bind(baseItem);
        // Other item types are ignored, and the row keeps whatever text it showed before.
        if (baseItem == null || !(baseItem instanceof SettingItem)) {
            return;
        }
        item = (SettingItem) baseItem;
        if (titleView != null) {
            // Both texts come from resources, so every bound SettingItem produces the same two
            // strings.
            titleView.setText(context.getResources().getString(R.string.string_setting_list_item_open_notification));
        }

        if (descView != null) {
            descView.setText(context.getResources().getString(R.string.string_setting_list_item_notification_desc));
        }
    }

    @Override
    public void onClick(View v) {

    }
}
