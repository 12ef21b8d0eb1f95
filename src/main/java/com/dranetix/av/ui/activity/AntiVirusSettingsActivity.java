/*
 * Shows the antivirus settings: switches for real-time protection and automatic database updates,
 * a row for ignored threats, and a row that requests a database update. The switches cannot be
 * clicked themselves; their rows take the clicks, and each toggle writes the new value to AvPrefs
 * before it moves the switch. onResume reads both prefs again, along with the database version and
 * update time, so the screen matches the stored values whenever it returns to the front.
 */
package com.dranetix.av.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import clov.AvConfig;
import clov.AvScanner;
import clov.DateFormatter;
import com.renbetor.studio.cleaner.R;

import com.zenlenix.ui.activity.BaseActivity;
import com.kyleduo.switchbutton.SwitchButton;
import com.dranetix.av.lib.helper.AvDbUpdater;
import com.dranetix.av.lib.helper.AvPrefs;

import java.util.Locale;

public class AntiVirusSettingsActivity extends BaseActivity implements
        View.OnClickListener {
    private ImageView backView;
    private TextView titleView;

    private SwitchButton realTimeSwitch;

    private View realTimeLayout;
    private View ignoredThreatsLayout;

    private View autoUpdateDbLayout;

    private View checkDbUpdateLayout;
    private TextView versionDescView;
    private TextView dbUpdateDateView;

    private SwitchButton autoUpdateSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_av_settings);

        setStatusBarColor(getResources().getColor(R.color.color_white));
        setLightStatusBar(true);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so values changed elsewhere appear without the
        // switch animation.
        refreshSwitches();
        refreshDbInfo();
    }

    private void refreshSwitches() {
        if (realTimeSwitch != null) {
            realTimeSwitch.setCheckedImmediately(AvPrefs.isRealTimeProtectionOn(getApplicationContext()));
        }

        if (autoUpdateSwitch != null) {
            autoUpdateSwitch.setCheckedImmediately(AvPrefs.isAutoUpdateOn(getApplicationContext()));
        }
    }

    private void refreshDbInfo() {
        // Both the config flag and an available database are needed; otherwise the two text views
        // stay as the layout left them.
        boolean dbExists = AvConfig.isDbInfoEnabled() && AvScanner.isDbAvailable(getApplicationContext());
        if (!dbExists) {
            return;
        }

        if (versionDescView != null) {
            String versionDesc = String.format(Locale.US,
                    getString(R.string.db_update_current_ver_text), AvScanner.getDbVersion());
            versionDescView.setVisibility(View.VISIBLE);
            versionDescView.setText(versionDesc);
        }

        if (dbUpdateDateView != null) {
            // The database update time is formatted by DateFormatter and then placed into the
            // string resource, just as the version is above.
            String lastOnlineUpdate = DateFormatter.format(this, AvScanner.getDbUpdateTime(), true);
            String lastUpdatedDesc = String.format(Locale.US,
                    getString(R.string.string_av_db_last_updated_date), lastOnlineUpdate);
            dbUpdateDateView.setVisibility(View.VISIBLE);
            dbUpdateDateView.setText(lastUpdatedDesc);
        }
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        titleView.setText(R.string.string_av_settings_title);

        realTimeSwitch = findViewById(R.id.av_settings_real_time_switch);
        autoUpdateSwitch = findViewById(R.id.av_settings_auto_update_switch);

        backView = findViewById(R.id.iv_back);

        realTimeLayout = findViewById(R.id.av_settings_real_time_layout);
        ignoredThreatsLayout = findViewById(R.id.av_settings_ignored_threats_layout);

        autoUpdateDbLayout = findViewById(R.id.av_settings_auto_update_db_layout);
        checkDbUpdateLayout = findViewById(R.id.av_settings_check_db_update_layout);
        versionDescView = findViewById(R.id.av_current_version_desc);
        dbUpdateDateView = findViewById(R.id.av_db_last_update_date_text);

        // With the switches not taking clicks, each change goes through a toggle method that also
        // writes AvPrefs.
        realTimeSwitch.setClickable(false);
        autoUpdateSwitch.setClickable(false);
        backView.setOnClickListener(this);
        realTimeLayout.setOnClickListener(this);
        ignoredThreatsLayout.setOnClickListener(this);
        autoUpdateDbLayout.setOnClickListener(this);
        checkDbUpdateLayout.setOnClickListener(this);
    }

    private void toggleRealTime() {
        if (realTimeSwitch == null) {
            return;
        }

        // The new value is the opposite of what the switch shows: a switch shown off gives true,
        // which is stored first, and then the switch animates on.
        boolean newChecked = !realTimeSwitch.isChecked();
        AvPrefs.setRealTimeProtection(getApplicationContext(), newChecked);

        realTimeSwitch.setChecked(newChecked);
    }

    private void toggleAutoUpdate() {
        if (autoUpdateSwitch == null) {
            return;
        }

        // Works the same way as toggleRealTime, but for the auto-update pref.
        boolean newChecked = !autoUpdateSwitch.isChecked();
        AvPrefs.setAutoUpdate(getApplicationContext(), newChecked);

        autoUpdateSwitch.setChecked(newChecked);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.av_settings_real_time_layout) {
            toggleRealTime();
        } else if (viewId == R.id.av_settings_ignored_threats_layout) {
            // 忽略的威胁：暂无操作
        } else if (viewId == R.id.av_settings_auto_update_db_layout) {
            toggleAutoUpdate();
        } else if (viewId == R.id.av_settings_check_db_update_layout) {
            // A new AvDbUpdater is made on each tap, tagged with the page name "Menu", and asked
            // for an update.
            AvDbUpdater dbUpdater = new AvDbUpdater(this);
            dbUpdater.setPageName("Menu");
            dbUpdater.requestDbUpdate();
        }

    }
}
