package com.miletix.filesgo.ui.cleaner.audioclean;

import android.os.Bundle;

import clov.BaseCleanerActivity;
import clov.BaseCleanerFragment;
import clov.EventTracker;
import clov.NotificationManagers;

import com.miletix.filesgo.ui.cleaner.downloadclean.DownloadGroupFragment;
import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;
import com.renbetor.studio.cleaner.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cleaner screen for audio files: one list page per kind of file.
 */
public class AudioCleanerActivity extends BaseCleanerActivity {
    @Override
    protected String getTitleText() {
        return getString(R.string.string_audios);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(getResources().getColor(R.color.color_white));
        setLightStatusBar(true);
        EventTracker.logEvent("Audiopage", "", "");
        NotificationManagers.cancel(getApplicationContext(), "key_discovery_audio");
    }

    @Override
    public void createFragments(HashMap<String, ListGroupItemForRubbish> selectedItems, List<BaseCleanerFragment> fragmentList) {
        int index = 0;
        for (Map.Entry<String, ListGroupItemForRubbish> entry : selectedItems.entrySet()) {
            fragmentList.add(DownloadGroupFragment.newInstance(index, entry.getValue()));
            index++;
        }
    }

    @Override
    public boolean isGridLayout() {
        return false;
    }
}
