package com.miletix.filesgo.ui.cleaner.lowimageclean;

import android.os.Bundle;

import clov.BaseCleanerActivity;
import clov.BaseCleanerFragment;
import clov.EventTracker;

import com.miletix.filesgo.ui.cleaner.image.ImageCleanerFragment;
import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;
import com.renbetor.studio.cleaner.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cleaner screen for low-quality images (the memes card): one image page per folder.
 */
public class LowImageActivity extends BaseCleanerActivity {
    @Override
    protected String getTitleText() {
        return getString(R.string.string_low_images);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(getResources().getColor(R.color.color_white));
        setLightStatusBar(true);
        EventTracker.logEvent("LowImagepage", "", "");
    }

    @Override
    public void createFragments(HashMap<String, ListGroupItemForRubbish> selectedItems, List<BaseCleanerFragment> fragmentList) {
        int index = 0;
        for (Map.Entry<String, ListGroupItemForRubbish> entry : selectedItems.entrySet()) {
            fragmentList.add(ImageCleanerFragment.newInstance(index, entry.getValue()));
            index++;
        }
    }

    @Override
    public boolean isImageCleaner() {
        return true;
    }
}
