/*
 * Shows a title-less dialog-style screen inviting the user to turn on app lock, with its
 * description filled from the "app_size" intent extra. On create it logs a view event, inflates
 * the layout and wires two buttons: close only finishes, while protect logs a click, starts
 * AppLockMainActivity2 and then finishes. Each creation also stores the current time under
 * key_app_lock_start_time and raises key_app_lock_start_count by one in PrefsHelper2.
 */
package com.notification.scene;

import com.renbetor.studio.cleaner.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import clov.EventTracker;
import clov.PrefsHelper2;
import clov.TimeUtils;

import com.syvidor.applock.activity.AppLockMainActivity2;

import java.util.Locale;

public class AppLockGuideActivity extends AppCompatActivity{

    private int appSize;

    private TextView descText;
    private ImageView closeButton;
    private TextView protectButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to stay above the layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        EventTracker.logView("pop_applockopen","window","");
        setContentView(R.layout.dialog_applock_protect);
        initViews(AppLockGuideActivity.this);
    }

    private void initViews(Context context) {
        Intent intent = getIntent();
        if (intent != null) {
            // A null intent or a missing extra leaves appSize at 0, so the description then shows
            // 0.
            appSize = intent.getIntExtra("app_size",0);
        }
        descText = findViewById(R.id.tv_desc);
        closeButton = findViewById(R.id.iv_close);
        protectButton = findViewById(R.id.tv_protect);
        // The count is turned into text before formatting, so it reaches the resource as a string,
        // and Locale.US keeps the formatting the same in every device language.
        String appDesc = String.format(Locale.US, context.getString(R.string.applock_guide_desc), appSize+ "");
        // Html.fromHtml lets the string resource carry markup around the count instead of showing
        // it as plain text.
        descText.setText(Html.fromHtml(appDesc));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        protectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logClick("","pop_applockopen","window");
                AppLockMainActivity2.start(AppLockGuideActivity.this);
                // Finishing after the start keeps this guide from reappearing when the user comes
                // back from the app lock screen.
                finish();
            }
        });
        // record applock guide dialog show
        PrefsHelper2.putLong(context, "key_app_lock_start_time", TimeUtils.now());
        // This runs in initViews, which each onCreate calls, so every creation of the activity
        // counts as another show.
        int startCount = PrefsHelper2.getInt(context, "key_app_lock_start_count", 0);
        PrefsHelper2.putInt(context, "key_app_lock_start_count", startCount + 1);
    }
}
