package com.miletix.filesgo.ui.cleaner.largefiles;

import android.os.Bundle;

import clov.BaseCleanerActivity;
import clov.BaseCleanerFragment;
import clov.EventTracker;

import com.miletix.filesgo.ui.cleaner.downloadclean.DownloadGroupFragment;
import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;
import com.renbetor.studio.cleaner.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cleaner screen for large files: one list page per kind of file.
 */
public class LargeFileActivity extends BaseCleanerActivity {
    @Override
    protected String getTitleText() {
        return getString(R.string.string_large_files);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(getResources().getColor(R.color.color_white));
        setLightStatusBar(true);
        EventTracker.logEvent("LargeFilepage", "", "");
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
