package com.notification.nc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import clov.ConnectivityHelper;
import clov.EventTracker;
import com.renbetor.studio.cleaner.R;

import com.miletix.filesgo.ui.result.ResultCommonTransitionActivity;
import com.zenlenix.permissionguide.PermissionGuideLauncher;
import com.zenlenix.ui.activity.BaseActivity;

/**
 * Entry of the notification cleaner: explains it and asks for notification access; once the app
 * has access it clears other apps' notifications and goes on to the cleaner's result (type 308).
 */
public class NCIntroActivity extends BaseActivity implements View.OnClickListener {

    public static void start(Context context) {
        Intent intent = new Intent(context, NCIntroActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nc_intro);
        EventTracker.logView("NotificationCleanerIntro", null, "Activity");
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.nc_intro_enable).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ConnectivityHelper.isAvailable(this)) {
            Intent intent = new Intent(this, ResultCommonTransitionActivity.class);
            intent.putExtra("commontransition_title_text", getString(R.string.string_notification_clean));
            int cleared = NCListenerService.cleanOtherApps();
            if (cleared > 0) {
                intent.putExtra("commontransition_bottomtitle_text", String.valueOf(cleared));
                intent.putExtra("commontransition_bottomcontent_text",
                        getResources().getQuantityString(R.plurals.nc_notifications_cleaned, cleared));
            } else {
                intent.putExtra("commontransition_bottomtitle_text", getString(R.string.string_optimized));
            }
            intent.putExtra("key_statistic_constants_from_source", "NotificationCleanerIntro");
            intent.putExtra("RESULT_TYPE", 308);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.nc_intro_enable) {
            startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
            PermissionGuideLauncher.simpleGuide(this);
        }
    }
}
