/*
 * Lists seven floating-reminder toggles and saves each change through SceneDialogHelper. onCreate
 * gives the adapter the row keys 0 to 6. onItemClick reads the key for the tapped row, flips that
 * row's switch_chose SwitchButton and passes 1 or 0 to the matching SceneDialogHelper setter,
 * logging an EventTracker event for keys 0 to 5. Turning off key 0 is handled differently: it
 * opens a ReminderDialog and flips the switch only if the user confirms through onClose. The
 * dialog and the last tapped switch are kept in fields so the dialog callbacks and onDestroy can
 * reach them.
 */
package com.miletix.filesgo.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import clov.BaseRecyclerActivity;
import clov.EventTracker;
import clov.FloatPermissionSettingAdapter;

import com.zenlenix.ui.quickadapter.BaseQuickAdapter;
import com.kyleduo.switchbutton.SwitchButton;
import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.StableLinearLayoutManager;
import com.miletix.filesgo.ui.ui.ReminderDialog;
import com.notification.scene.SceneDialogHelper;
import com.renbetor.studio.cleaner.R;

import java.util.ArrayList;
import java.util.List;

public class FloatPermissionSettingActivity extends BaseRecyclerActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private FloatPermissionSettingAdapter adapter;

    public static void launch(Context context) {
        Intent intent = new Intent(context, FloatPermissionSettingActivity.class);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * Kept as a field so the listener callbacks can dismiss it, and so onDestroy can close it if
     * the screen goes away while it is showing.
     */
    private ReminderDialog dialog;
    /**
     * The switch of the most recently tapped row. It is shared between onItemClick and the
     * dialog's onClose callback, which flips it after confirmation.
     */
    private SwitchButton switchButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarColor(getResources().getColor(R.color.white));
        setLightStatusBar(true);

        titleView.setText(R.string.float_permission_setting);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        recyclerView.setLayoutManager(new StableLinearLayoutManager(this));

        // Row keys. The adapter receives these as its data and onItemClick switches on the same
        // values, so adding a row means adding an integer here and a matching case below.
        List<Integer> betItems=new ArrayList<>();
        betItems.add(0);
        betItems.add(1);
        betItems.add(2);
        betItems.add(3);
        betItems.add(4);
        betItems.add(5);
        betItems.add(6);

        // The back button is the only view registered with onClick, which finishes the activity.
        backButton.setOnClickListener(this);

        adapter = new FloatPermissionSettingAdapter(betItems);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);


    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The value at position is one of the keys from onCreate. The cast unboxes that Integer,
        // so dispatch follows the key rather than the row index.
        Object o = adapter.getData().get(position);
        switch ((int) o) {
            case 0:
                // If the row has no switch_chose view, the tap does nothing.
                switchButton = view.findViewById(R.id.switch_chose);
                if (null != switchButton) {
                    // A checked switch means the user is turning this reminder off, so
                    // confirmation is asked first instead of flipping at once.
                    if (switchButton.isChecked()) {
                        EventTracker.logEvent("floating_settings", "clean_reminder_off", "");
                        dialog = new ReminderDialog(this);
                        dialog.show();

                        dialog.setListener(new ReminderDialog.Listener() {
                            @Override
                            public void onKeep() {
                                EventTracker.logEvent("floating_garbage_confirmation", "clean_confirmation_keep", "");
                                // Choosing keep leaves the switch and the stored setting unchanged
                                // and only closes the dialog.
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void onClose() {
                                EventTracker.logEvent("floating_garbage_confirmation", "clean_confirmation_close", "");
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();

                                    // Confirming flips the checked switch to unchecked, so open
                                    // becomes 0 and 0 is stored. The flip and save happen only if
                                    // the dialog was still showing.
                                    switchButton.setChecked(!switchButton.isChecked());
                                    int open =switchButton.isChecked()?1:0;

                                    SceneDialogHelper.setRubbishShowOpen(getApplicationContext(), open);
                                }
                            }
                        });
                    } else {
                        // Turning the reminder on needs no confirmation. An unchecked switch flips
                        // to checked, so open is 1 and 1 is stored.
                        EventTracker.logEvent("floating_settings", "clean_reminder_on", "");
                        switchButton.setChecked(!switchButton.isChecked());
                        int open = switchButton.isChecked() ? 1 : 0;
                        SceneDialogHelper.setRubbishShowOpen(this, open);
                    }
                }
                break;
            case 1:
                switchButton = view.findViewById(R.id.switch_chose);
                if (null != switchButton) {
                    // Keys 1 to 6 all follow one pattern: flip first, then derive 1 for on or 0
                    // for off from the new state. For example, a switch that was off becomes on,
                    // stores 1 and logs the "_on" event name.
                    switchButton.setChecked(!switchButton.isChecked());
                    int open = switchButton.isChecked() ? 1 : 0;
                    SceneDialogHelper.setBoosterDialogOpen(this, open);
                    if (open == 1) {
                        EventTracker.logEvent("floating_settings", "acceleration_reminder_on", "");
                    } else {
                        EventTracker.logEvent("floating_settings", "acceleration_reminder_off", "");
                    }
                }
                break;
            case 2:
                switchButton = view.findViewById(R.id.switch_chose);
                if (null != switchButton) {
                    switchButton.setChecked(!switchButton.isChecked());
                    int open2 = switchButton.isChecked() ? 1 : 0;
                    SceneDialogHelper.setAntiShowOpen(this, open2);

                    if (open2 == 1) {
                        EventTracker.logEvent("floating_settings", "virus_on", "");
                    } else {
                        EventTracker.logEvent("floating_settings", "virus_off", "");
                    }
                }
                break;
            case 3:
                switchButton = view.findViewById(R.id.switch_chose);
                if (null != switchButton) {
                    switchButton.setChecked(!switchButton.isChecked());
                    int open = switchButton.isChecked() ? 1 : 0;
                    SceneDialogHelper.setUninstallShowOpen(this, open);

                    if (open == 1) {
                        EventTracker.logEvent("floating_settings", "weather_notification_on", "");
                    } else {
                        EventTracker.logEvent("floating_settings", "weather_notification_off", "");
                    }
                }
                break;
            case 4:
                switchButton = view.findViewById(R.id.switch_chose);
                if (null != switchButton) {
                    switchButton.setChecked(!switchButton.isChecked());
                    int open2 = switchButton.isChecked() ? 1 : 0;
                    SceneDialogHelper.setCpuShowOpen(this, open2);

                    if (open2 == 1) {
                        EventTracker.logEvent("floating_settings", "temperature_reminder_on", "");
                    } else {
                        EventTracker.logEvent("floating_settings", "temperature_reminder_off", "");
                    }
                }
                break;
            case 5:
                switchButton = view.findViewById(R.id.switch_chose);
                if (null != switchButton) {
                    switchButton.setChecked(!switchButton.isChecked());
                    int open = switchButton.isChecked() ? 1 : 0;
                    SceneDialogHelper.setBatteryDialogOpen(this, open);

                    if (open == 1) {
                        EventTracker.logEvent("floating_settings", "battery_reminder_on", "");
                    } else {
                        EventTracker.logEvent("floating_settings", "battery_reminder_off", "");
                    }
                }
                break;
            case 6:
                switchButton = view.findViewById(R.id.switch_chose);
                if (null != switchButton) {
                    switchButton.setChecked(!switchButton.isChecked());
                    int open2 = switchButton.isChecked() ? 1 : 0;
                    // This toggle saves its value but logs no event.
                    SceneDialogHelper.setPowerConnShowOpen(this, open2);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing is dismissed here so it does not outlive the activity's window.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();

    }
}
