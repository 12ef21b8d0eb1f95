/*
 * Shows three notification toggles and saves each tap straight to preferences. onCreate gives
 * NotificationSettingAdapter the row keys 0, 1 and 2. onItemClick looks up the key for the tapped
 * row, flips that row's switch_btn SwitchButton and writes the new state. Key 0 is saved through
 * ChargingPrefs, and keys 1 and 2 are saved as booleans in PrefsHelper2 under their own key names.
 * In each case the stored value equals the switch state after the flip.
 */
package com.miletix.filesgo.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import clov.BaseRecyclerActivity;
import clov.ChargingPrefs;
import clov.NotificationSettingAdapter;
import clov.PrefsHelper2;

import com.zenlenix.ui.quickadapter.BaseQuickAdapter;
import com.kyleduo.switchbutton.SwitchButton;
import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.StableLinearLayoutManager;
import com.notification.scene.SceneDialogHelper;
import com.renbetor.studio.cleaner.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationSettingActivity extends BaseRecyclerActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for non-activity contexts, which have no task to start
     * into.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, NotificationSettingActivity.class);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    private NotificationSettingAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleView.setText(R.string.notification_setting);

        setStatusBarColor(getResources().getColor(R.color.white));
        setLightStatusBar(true);

        recyclerView.setLayoutManager(new StableLinearLayoutManager(this));

        // Row keys for the adapter. onItemClick switches on these same values, so they must match
        // its cases.
        List<Integer> betItems=new ArrayList<>();
        betItems.add(0);
        betItems.add(1);
        betItems.add(2);

        backButton.setOnClickListener(this);

        adapter = new NotificationSettingAdapter(betItems);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);


    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Dispatch follows the stored key, not the position. The cast unboxes the Integer.
        Object o = adapter.getData().get(position);
        switch ((int) o) {
            case 0:
                SwitchButton switchButton = view.findViewById(R.id.switch_btn);

                if (null != switchButton) {
                    switchButton.setChecked(!switchButton.isChecked());
                    // The switch is flipped first so that its new state is the value saved.
                    ChargingPrefs.setChargingEnabled(this,switchButton.isChecked());
                }
                break;

            case 1:
                SwitchButton switchButton2 = view.findViewById(R.id.switch_btn);
                if (null != switchButton2) {
                    switchButton2.setChecked(!switchButton2.isChecked());
                    PrefsHelper2.putBoolean(NotificationSettingActivity.this, "key_dialog_clipboard_clean", switchButton2.isChecked());
                }
                // This call sits outside the null check, so it runs on every tap of row 1 with the
                // argument true.
                SceneDialogHelper.setClipboardCleanOperation(this, true);
                break;
            case 2:
                SwitchButton switchButton4 = view.findViewById(R.id.switch_btn);
                if (null != switchButton4) {
                    // The new value is computed once and used for both the switch and the saved
                    // preference. For example, an unchecked switch gives true for both.
                    final boolean reminderOpen = !switchButton4.isChecked();
                    switchButton4.setChecked(reminderOpen);

                    PrefsHelper2.putBoolean(NotificationSettingActivity.this, "key_dialog_remionder_open", reminderOpen);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button uses this listener, so any click closes the screen.
        finish();
    }

}
