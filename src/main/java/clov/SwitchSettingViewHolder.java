/*
 * Settings row for the notification switch. bind shows fixed name and description strings and
 * reads the state from NotificationPrefs. A click flips the state, animates the switch, stores the
 * new value, and then enables or disables AppLockSettings to match.
 */
package clov;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.renbetor.studio.cleaner.R;

public class SwitchSettingViewHolder extends BaseViewHolder implements View.OnClickListener {

    private Context context;

    private TextView nameView;

    private TextView descView;

    private SwitchButton switchView;

    private SettingItem item;

    protected boolean checked;

    public SwitchSettingViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        nameView = itemView.findViewById(R.id.name);
        descView = itemView.findViewById(R.id.desc);
        switchView = itemView.findViewById(R.id.switch_btn);
        itemView.findViewById(com.renbetor.studio.cleaner.R.id.root).setOnClickListener(this);
    }


    @Override
    public void bind(BaseListItem baseItem) {
        super.bind(baseItem);
        if (baseItem == null || !(baseItem instanceof SettingItem)) {
            return;
        }
        item = (SettingItem) baseItem;
        if (nameView != null) {
            Resources resources = context.getResources();
            String name = resources.getString(R.string.string_setting_list_item_open_notification1);
            nameView.setText(name);
        }

        if (descView != null) {
            // The description is wrapped in parentheses, so a string of text displays as "(text)".
            String desc = "(" + context.getString(R.string.string_setting_list_item_notification_desc1) + ")";
            descView.setText(desc);
        }

        // Re-read on every bind so a recycled row reflects the stored preference, not its old
        // state.
        checked = readState();
        applyChecked(checked);
    }

    protected void applyChecked(boolean checked) {
        this.checked = checked;
        if (switchView != null) {
            switchView.setCheckedImmediately(checked);
        }
    }

    private boolean readState() {
        return NotificationPrefs.isEnabled(context);
    }

    @Override
    public void onClick(View v) {
        // The local flag is flipped first, and that same value drives the animation, the stored
        // preference, and the AppLockSettings call, so all three agree.
        checked = !checked;
        applyCheckedAnimated(checked);
        NotificationPrefs.setEnabled(context, checked);
        // Enabling the notification also enables AppLockSettings, and disabling it disables them,
        // so the two are toggled together.
        if (checked) {
            AppLockSettings.enable(context);
        } else {
            AppLockSettings.disable(context);

        }
    }

    protected void applyCheckedAnimated(boolean checked) {
        this.checked = checked;
        if (switchView != null) {
            switchView.setChecked(checked);
        }
    }
}
