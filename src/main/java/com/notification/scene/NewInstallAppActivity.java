/*
 * Popup for a newly installed app that shows the app's icon and offers a quick antivirus scan.
 * onCreate logs a view event, reads the "packageName" extra and wires three buttons. The scan
 * button logs a click, starts AntiVirusFastScanActivity with source "RetainPopup" and finishes;
 * close only finishes; settings opens AppSettingsOpener and leaves the popup open.
 */
package com.notification.scene;

import com.renbetor.studio.cleaner.R;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import clov.AppIconLoader;
import clov.AppSettingsOpener;
import clov.EventTracker;

import com.zenlenix.ui.activity.BaseActivity;
import com.dranetix.av.ui.activity.AntiVirusFastScanActivity;

/**
 * 新安装应用弹窗
 */
public class NewInstallAppActivity extends BaseActivity {

    /**
     * Stays null when the extra is absent, and AppIconLoader.loadIcon then receives null.
     */
    private String packageName;
    private ImageView iconView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_dialog);
        EventTracker.logView("newapp", null, "DesktopPopup");
        // Assignment happens only when the extra is non-null, so a missing extra leaves the field
        // untouched.
        if (getIntent() != null && getIntent().getStringExtra("packageName") != null) {
            packageName = getIntent().getStringExtra("packageName");
        }
        initViews();
    }

    private void initViews() {
        findViewById(R.id.app_install_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logClick("DesktopPopup", "newapp", null);
                Intent intent = new Intent(NewInstallAppActivity.this, AntiVirusFastScanActivity.class);
                intent.putExtra("key_statistic_constants_from_source", "RetainPopup");
                startActivity(intent);
                finish();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other buttons this does not finish, so the popup is still there when
                // the user comes back.
                AppSettingsOpener.getInstance().open(NewInstallAppActivity.this) ;
            }
        });
        iconView = findViewById(R.id.iv_icon);
        // The application context is passed to the icon loader rather than the activity.
        Drawable drawable = AppIconLoader.loadIcon(getApplicationContext(), packageName);
        iconView.setImageDrawable(drawable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
