/*
 * Sets up the documents screen of the shared cleaner activity: a white status bar with dark icons,
 * a grid layout, and one DocCleanerPage for each rubbish group in the map it is handed.
 */
package com.miletix.filesgo.ui.cleaner.docclean;

import android.os.Bundle;

import clov.BaseCleanerActivity;
import clov.BaseCleanerFragment;

import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;
import com.renbetor.studio.cleaner.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DocCleanerActivity extends BaseCleanerActivity {
    @Override
    protected String getTitleText() {
        return getString(R.string.string_documents);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(getResources().getColor(R.color.color_white));
        setLightStatusBar(true);
    }

    @Override
    public void createFragments(HashMap<String, ListGroupItemForRubbish> rubbishMap, List<BaseCleanerFragment> cleanerBaseFragments) {
        Iterator iter = rubbishMap.entrySet().iterator();
        // Each page gets its index in the map's iteration order, starting at 0, and DocCleanerPage
        // keeps it as select_position. HashMap order is unspecified, so the indices follow
        // whatever order the map yields.
        int i=0;
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            ListGroupItemForRubbish val = (ListGroupItemForRubbish) entry.getValue();
            cleanerBaseFragments.add(DocCleanerPage.newInstance(i, val));
            i++;
        }
    }

    @Override
    public boolean isGridLayout() {
        return true;
    }
}
