/*
 * Settings row that toggles the charging assistant. On bind, it picks the switch state from remote
 * config and a stored preference. On click, it flips the state, persists it, and animates the
 * switch. The field checked is the single source of truth that bind and click both update.
 */
package clov;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.renbetor.studio.cleaner.R;

public class ChargeAssistantViewHolder extends BaseViewHolder implements View.OnClickListener {

    private Context context;

    private TextView titleView;

    private TextView descView;

    private SwitchButton switchView;

    private SettingItem item;

    protected boolean checked;

    public ChargeAssistantViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        titleView = itemView.findViewById(R.id.name);
        descView = itemView.findViewById(R.id.desc);
        switchView = itemView.findViewById(R.id.switch_btn);
        // The whole row is the click target, so a tap anywhere on it toggles the switch.
        itemView.findViewById(com.renbetor.studio.cleaner.R.id.root).setOnClickListener(this);
    }


    @Override
    public void bind(BaseListItem baseItem) {
        super.bind(baseItem);
        // Items that are not SettingItem are ignored, and whatever the row showed before stays.
        if (baseItem == null || !(baseItem instanceof SettingItem)) {
            return;
        }
        item = (SettingItem) baseItem;
        if (titleView != null) {
            titleView.setText(context.getResources().getString(R.string.charging_assistant));
        }
        // The state is re-read on every bind, so a recycled row shows the current stored value
        // rather than the one from its previous position.
        checked = readDischargeState();
        applyChecked(checked);
    }

    /**
     * Uses the immediate setter so binding does not play the switch animation.
     */
    protected void applyChecked(boolean checked) {
        this.checked = checked;
        if (switchView != null) {
            switchView.setCheckedImmediately(checked);
        }
    }

    /**
     * Resolves the state in priority order. A forced config of 1 always means on. Otherwise a
     * stored value of 1 or 0 wins. Otherwise, when the key was never written (-1), the
     * battery_ass_switch config decides, and its default of 0 means off. For example, force 0,
     * stored -1, config 1 gives on. While force is 1, a click still writes the preference, but the
     * next bind shows on again.
     */
    private boolean readDischargeState() {
        int forceMode = AdFrequencyConfig.getInt(context.getApplicationContext(), "charge_helper_dialog_config.prop", "battery_ass_switch_force", 0);
        if (forceMode == 1) {
            return true;
        }
        int dischargeSwitch = PrefsHelper2.getInt(context.getApplicationContext(), "key_discharge_open", -1);
        if (dischargeSwitch == -1) {
            int configMode = AdFrequencyConfig.getInt(context.getApplicationContext(), "charge_helper_dialog_config.prop", "battery_ass_switch", 0);
            return configMode == 1;
        }
        return dischargeSwitch == 1;
    }

    @Override
    public void onClick(View v) {
        // The preference is written before the animated update, so a bind that happens
        // mid-animation reads the new value.
        checked = !checked;
        if (checked) {
            PrefsHelper2.setInt(context.getApplicationContext(), "key_discharge_open", 1);
        } else {
            PrefsHelper2.setInt(context.getApplicationContext(), "key_discharge_open", 0);
        }
        applyCheckedAnimated(checked);
    }

    protected void applyCheckedAnimated(boolean checked) {
        this.checked = checked;
        if (switchView != null) {
            switchView.setChecked(checked);
        }
    }
}
