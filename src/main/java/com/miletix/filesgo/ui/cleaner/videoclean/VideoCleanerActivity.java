package com.miletix.filesgo.ui.cleaner.videoclean;

import android.os.Bundle;

import clov.BaseCleanerActivity;
import clov.BaseCleanerFragment;
import clov.EventTracker;
import clov.NotificationManagers;

import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;
import com.renbetor.studio.cleaner.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cleaner screen for videos. Each group becomes one VideoCleanerFragment page.
 */
public class VideoCleanerActivity extends BaseCleanerActivity {
    @Override
    protected String getTitleText() {
        return getString(R.string.string_videos);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(getResources().getColor(R.color.color_white));
        setLightStatusBar(true);
        EventTracker.logEvent("Videopage", "", "");
        NotificationManagers.cancel(getApplicationContext(), "key_discovery_video");
    }

    @Override
    public void createFragments(HashMap<String, ListGroupItemForRubbish> selectedItems, List<BaseCleanerFragment> fragmentList) {
        int index = 0;
        for (Map.Entry<String, ListGroupItemForRubbish> entry : selectedItems.entrySet()) {
            fragmentList.add(VideoCleanerFragment.newInstance(index, entry.getValue()));
            index++;
        }
    }
}
