/*
 * Adapter for the floating-dialog settings list. Each Integer from 0 to 6 selects one scene row:
 * rubbish, boost, anti, uninstall, high temperature, battery, and charge. convert fills the row's
 * title, subtitle and icon, and sets the switch to the scene's current state as reported by
 * SceneDialogHelper. It only displays state and does not attach any listener to the switch.
 */
package clov;

import android.view.View;
import android.widget.ImageView;

import com.zenlenix.ui.quickadapter.BaseQuickAdapter;
import com.kyleduo.switchbutton.SwitchButton;
import com.notification.scene.SceneDialogHelper;
import com.renbetor.studio.cleaner.R;

import java.util.List;

public class FloatPermissionSettingAdapter extends BaseQuickAdapter<Integer, com.zenlenix.ui.quickadapter.BaseViewHolder> {


    public FloatPermissionSettingAdapter(List<Integer> data) {
        super(R.layout.item_float_permission_setting,data);
    }
    @Override
    protected void convert(com.zenlenix.ui.quickadapter.BaseViewHolder helper, Integer item) {
        // The switch and icon are looked up once and null-checked in each case, so a layout
        // without them still shows text.
        SwitchButton switchButton =(SwitchButton)helper.getView(R.id.switch_chose);
        ImageView imageView = (ImageView) helper.getView(R.id.img);
        View view = helper.getView(R.id.spread_line);
        // The divider is reset to visible on every bind because holders are recycled. Only item 6
        // hides it again, so a row that last showed item 6 does not keep a hidden divider.
        view.setVisibility(View.VISIBLE);
        // The integer is a fixed code, not a position. For example, a data list of 4 then 6 shows
        // the high-temperature row first and the charge row, without a divider, second.
        switch (item) {
            case 0:
                helper.setText(R.id.name, ResourceHelper.getString(R.string.float_setting_rubbish_title));
                helper.setText(R.id.sub_title, ResourceHelper.getString(R.string.float_setting_rubbish_sub_title));
                if (switchButton != null) {
                    // The immediate setter avoids animating the switch while the list scrolls.
                    switchButton.setCheckedImmediately(SceneDialogHelper.isRubbishEnabled(context));
                }
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.setting_rubbish_icon);
                }
                break;
            case 1:
                helper.setText(R.id.name, ResourceHelper.getString(R.string.float_setting_boost_title));
                helper.setText(R.id.sub_title, ResourceHelper.getString(R.string.float_setting_boost_sub_title));

                if (switchButton != null) {
                    switchButton.setCheckedImmediately(SceneDialogHelper.isRamBoosterEnabled(context));
                }
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.setting_boost_icon);
                }
                break;
            case 2:
                helper.setText(R.id.name, ResourceHelper.getString(R.string.float_setting_anti_title));
                helper.setText(R.id.sub_title, ResourceHelper.getString(R.string.float_setting_anti_sub_title));

                if (switchButton != null) {
                    switchButton.setCheckedImmediately(SceneDialogHelper.isAntiEnabled(context));
                }
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.setting_anti_icon);
                }
                break;
            case 3:
                helper.setText(R.id.name, ResourceHelper.getString(R.string.float_setting_uninstall_title));
                helper.setText(R.id.sub_title, ResourceHelper.getString(R.string.float_setting_uninstall_sub_title));
                SwitchButton switchButton1 = (SwitchButton) helper.getView(R.id.switch_chose);
                if (switchButton1 != null) {
                    switchButton1.setCheckedImmediately(SceneDialogHelper.isUninstallDialogEnabled(context));
                }
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.setting_uninstall_icon);
                }
                break;
            case 4:

                helper.setText(R.id.name, ResourceHelper.getString(R.string.float_setting_high_tmp_title));
                helper.setText(R.id.sub_title, ResourceHelper.getString(R.string.float_setting_high_tmp_sub_title));

                if (switchButton != null) {
                    switchButton.setCheckedImmediately(SceneDialogHelper.isCpuEnabled(context));
                }
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.setting_tmp_icon);
                }
                break;
            case 5:
                helper.setText(R.id.name, ResourceHelper.getString(R.string.float_setting_battery_title));
                helper.setText(R.id.sub_title, ResourceHelper.getString(R.string.float_setting_battery_sub_title));

                if (switchButton != null) {
                    switchButton.setCheckedImmediately(SceneDialogHelper.isSavePowerDialogEnabled(context));
                }
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.setting_battery_icon);
                }
                break;
            case 6:
                helper.setText(R.id.name, ResourceHelper.getString(R.string.float_setting_charge_title));
                helper.setText(R.id.sub_title, ResourceHelper.getString(R.string.float_setting_charge_sub_title));
                // Item 6 is the only case that hides the divider. INVISIBLE keeps its space in the
                // layout, where GONE would collapse it.
                view.setVisibility(View.INVISIBLE);
                SwitchButton switchButton11 = (SwitchButton) helper.getView(R.id.switch_chose);
                if (switchButton11 != null) {
                    switchButton11.setCheckedImmediately(SceneDialogHelper.isPowerConnDialogEnabled(context));
                }
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.setting_charge_icon);
                }
                break;
            // Codes outside 0 to 6 change nothing except the divider, so a recycled row keeps its
            // previous texts, icon and switch state.
            default:
                break;
        }
    }
}
