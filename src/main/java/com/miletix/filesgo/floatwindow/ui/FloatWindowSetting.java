package com.miletix.filesgo.floatwindow.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import clov.AdPreloader;
import clov.PermissionUtils;

import com.miletix.filesgo.floatwindow.service.StartFloatBallService;
import com.renbetor.studio.cleaner.R;
import com.zenlenix.permissionguide.PermissionGuideLauncher;
import com.zenlenix.ui.activity.BaseActivity;

/**
 * Float window settings: the floating-ball switch. Turning it on first asks for the permission to
 * draw over other apps when that is missing, and completes once the user comes back with it.
 */
public class FloatWindowSetting extends BaseActivity implements View.OnClickListener {

    private Switch ballSwitch;
    private boolean waitingForPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_float_window_setting);
        ballSwitch = findViewById(R.id.switch_float_ball);
        findViewById(R.id.iv_float_back).setOnClickListener(this);
        findViewById(R.id.ll_float_ball).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (waitingForPermission && PermissionUtils.hasOverlayPermission(this)) {
            setBallEnabled(true);
        }
        waitingForPermission = false;
        ballSwitch.setChecked(AdPreloader.isFloatBallEnabled(this) && PermissionUtils.hasOverlayPermission(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_float_back) {
            finish();
        } else if (ballSwitch.isChecked()) {
            setBallEnabled(false);
        } else if (PermissionUtils.hasOverlayPermission(this)) {
            setBallEnabled(true);
        } else {
            waitingForPermission = true;
            PermissionGuideLauncher.overlayGuide(this);
        }
    }

    private void setBallEnabled(boolean enabled) {
        AdPreloader.setFloatBallEnabled(enabled);
        ballSwitch.setChecked(enabled);
        if (enabled) {
            StartFloatBallService.start(getApplicationContext());
        } else {
            StartFloatBallService.stop(getApplicationContext());
        }
    }
}
