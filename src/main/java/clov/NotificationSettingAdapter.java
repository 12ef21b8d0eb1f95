/*
 * Adapter for the notification settings list. Codes 0, 1 and 2 each map to a titled row whose
 * switch reflects a stored setting. Any other code leaves the recycled row's title and switch
 * unchanged.
 */
package clov;

import com.zenlenix.ui.quickadapter.BaseQuickAdapter;
import com.kyleduo.switchbutton.SwitchButton;
import com.renbetor.studio.cleaner.R;

import java.util.List;

public class NotificationSettingAdapter extends BaseQuickAdapter<Integer, com.zenlenix.ui.quickadapter.BaseViewHolder> {
    public NotificationSettingAdapter(List<Integer> data) {
        super(R.layout.item_notification_setting, data);
    }

    @Override
    protected void convert(com.zenlenix.ui.quickadapter.BaseViewHolder helper, Integer item) {
        if (item == 0) {
            // This title is a fixed literal rather than a string resource, and its switch follows
            // ChargingPrefs.
            helper.setText(R.id.name, "\u5929\u6c14\u901a\u77e5");
            SwitchButton checkBox = (SwitchButton) helper.getView(R.id.switch_btn);
            if (checkBox != null) {
                checkBox.setCheckedImmediately(ChargingPrefs.isChargingEnabled(context));
            }
        } else if (item == 1) {
            helper.setText(R.id.name, ResourceHelper.getString(com.renbetor.studio.cleaner.R.string.clipboard_safe_notify));
            SwitchButton checkBox = (SwitchButton) helper.getView(R.id.switch_btn);
            if (checkBox != null) {
                // The stored boolean defaults to true, so the switch shows on until the preference
                // is first written.
                checkBox.setCheckedImmediately(PrefsHelper2.getBoolean(context, "key_dialog_clipboard_clean", true));
            }
        } else if (item == 2) {

            helper.setText(R.id.name, ResourceHelper.getString(com.renbetor.studio.cleaner.R.string.reminder_setting_title));
            SwitchButton checkBox = (SwitchButton) helper.getView(R.id.switch_btn);
            if (checkBox != null) {
                checkBox.setCheckedImmediately(PrefsHelper2.getBoolean(context, "key_dialog_remionder_open", true));
            }
        }
    }
}
