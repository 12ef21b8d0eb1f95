/*
 * Hosts the image cleaner. On create it sets a white status bar with dark icons, records a
 * notification click when launched with a message id, logs a page event and cancels one keyed
 * notification. createFragments builds one ImageCleanerFragment per selected group. When cleaning
 * finishes, the store-evaluation dialog is shown while the stored flag is false.
 */
package com.miletix.filesgo.ui.cleaner.image;

import android.os.Bundle;
import android.text.TextUtils;

import clov.BaseCleanerActivity;
import clov.BaseCleanerFragment;
import clov.StoreEvaluateDialog;
import clov.NotificationRecord;
import clov.NotificationManagers;
import clov.PrefsHelper2;
import clov.EventTracker;

import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;
import com.renbetor.studio.cleaner.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageCleanerActivity extends BaseCleanerActivity {
    @Override
    protected String getTitleText() {
        return getString(R.string.string_images);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(getResources().getColor(R.color.color_white));
        setLightStatusBar(true);
        // The extra is present only when the screen is opened from a notification; a missing or
        // empty id skips recording.
        String msgId = getIntent().getStringExtra("key_notification");
        if(!TextUtils.isEmpty(msgId)){
            NotificationRecord.recordClick(msgId);
        }
        EventTracker.logEvent("Picturepage", "", "");
        NotificationManagers.cancel(getApplicationContext(), "key_discovery_camera_image");
    }

    @Override
    public void createFragments(HashMap<String, ListGroupItemForRubbish> selectedItems, List<BaseCleanerFragment> fragmentList) {
        // Indices follow the HashMap's iteration order, not insertion order. For example, three
        // entries get 0, 1 and 2, and each becomes the fragment's select position.
        int index=0;
        for (Map.Entry<String, ListGroupItemForRubbish> entry : selectedItems.entrySet()) {
            fragmentList.add(ImageCleanerFragment.newInstance(index, entry.getValue()));
            index++;
        }
    }

    @Override
    protected void onCleanFinished() {
        super.onCleanFinished();
        // The flag defaults to false, and this method never writes it, so the dialog shows after
        // every finished clean until the flag reads true.
        boolean showedEvaluate = PrefsHelper2.getBoolean(ImageCleanerActivity.this, "store_evaluate", false);
        if (!showedEvaluate) {
            StoreEvaluateDialog.newInstance().show(getSupportFragmentManager(), getClass().getSimpleName());
        }
    }

    @Override
    public boolean isImageCleaner() {
        return true;
    }
}
