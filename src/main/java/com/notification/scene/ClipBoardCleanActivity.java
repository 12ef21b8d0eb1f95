/*
 * Popup screen that clears the system clipboard and then hands off to the clean flow. onCreate
 * inflates the layout, routes all four buttons to this activity's own onClick, fetches the
 * ClipboardManager and logs a popup-show event. Each onResume raises a counter stored under the
 * key that TimeUtils.dailyKey() returns. Clean wipes the clipboard, resets key_clipboard_copy_time
 * to 0, logs a click, opens the provider's clean intent and finishes; settings opens the
 * provider's boost intent; close and cancel only finish.
 */
package com.notification.scene;

import com.renbetor.studio.cleaner.R;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import clov.EventTracker;
import clov.PrefsHelper2;
import clov.TimeUtils;

public class ClipBoardCleanActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView settingButton;
    private ImageView closeButton;
    private TextView detailText;
    private TextView cleanButton;
    private TextView cancelButton;
    /**
     * Null until initClipboard runs, which is why the clean branch checks it before use.
     */
    ClipboardManager clipboardManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_board_clean);
        initViews();
        // Clicks can only arrive after onCreate returns, so the manager is set by the time onClick
        // reads it, even though this call follows initViews.
        initClipboard();
        EventTracker.logPopupShow("", "widget", "shear", "DesktopPopup");
    }
    private void initViews() {
        settingButton = findViewById(R.id.clipboard_setting);
        closeButton = findViewById(R.id.clipboard_close);
        detailText = findViewById(R.id.clipboard_detail_tv);
        cleanButton = findViewById(R.id.clipboard_tv_clean);
        cancelButton = findViewById(R.id.clipboard_tv_cancel);

        settingButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        cleanButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void initClipboard() {
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String key = TimeUtils.dailyKey();
        // onResume also runs when the user returns from the settings screen opened below, so a
        // single popup can be counted more than once.
        int showedCount = PrefsHelper2.getInt(this, key, 0);
        PrefsHelper2.putInt(this, key, showedCount + 1);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.clipboard_setting) {
            // The settings button leaves this popup open, unlike the other three buttons.
            startActivity(NotificationScheduler.getIntentProvider().createBoostIntent("key_scene_clipboard"));
        } else if (viewId == R.id.clipboard_close) {
            finish();

        } else if (viewId == R.id.clipboard_tv_clean) {
            if (null != clipboardManager) {
                // clearPrimaryClip exists only from API 28 (P). Before that, or if the call
                // throws, the clip is replaced by a single space, which still removes the old
                // content.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    try {
                        clipboardManager.clearPrimaryClip();
                    } catch (Exception e) {
                        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", " "));
                    }
                } else {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("text", " "));
                }
            }
            // The stored copy time is reset to 0 whether or not a clipboard manager was found.
            PrefsHelper2.putLong(this, "key_clipboard_copy_time", 0L);
            EventTracker.logPopupClick("", "widget", "shear", "DesktopPopup");
            // The clean flow is tagged with key_scene_clipboard, the same key the settings button
            // passes to the boost intent.
            startActivity(NotificationScheduler.getIntentProvider().createCleanIntent("key_scene_clipboard"));
            finish();
        } else if (viewId == R.id.clipboard_tv_cancel) {
            finish();
        }
    }
}
