/*
 * Sets up the downloaded-files screen of the shared cleaner activity as a list, with one
 * DownloadGroupFragment for each rubbish group. On creation it sets a white status bar with dark
 * icons. It passes any key_notification extra to NotificationRecord.handle and marks
 * key_discovery_download through NotificationManagers.
 */
package com.miletix.filesgo.ui.cleaner.downloadclean;

import android.os.Bundle;
import android.text.TextUtils;

import clov.BaseCleanerActivity;
import clov.BaseCleanerFragment;
import clov.NotificationManagers;
import clov.NotificationRecord;

import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;
import com.renbetor.studio.cleaner.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DownLoadCleanerActivity extends BaseCleanerActivity {

    @Override
    protected String getTitleText() {
        return getString(R.string.string_downloaded_files);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(getResources().getColor(R.color.color_white));
        setLightStatusBar(true);
        String from = getIntent().getStringExtra("key_notification");
        // NotificationRecord.handle runs only for a non-empty extra, so a launch without the extra
        // skips it. markDiscovered runs on every creation.
        if (!TextUtils.isEmpty(from)) {
            NotificationRecord.handle(from);
        }
        NotificationManagers.markDiscovered(getApplicationContext(), "key_discovery_download");
    }

    @Override
    public void createFragments(HashMap<String, ListGroupItemForRubbish> rubbishMap, List<BaseCleanerFragment> cleanerBaseFragments) {
        Iterator iter = rubbishMap.entrySet().iterator();
        // Page indices start at 0 and follow the map's iteration order, as on the documents
        // screen.
        int i=0;
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            ListGroupItemForRubbish val = (ListGroupItemForRubbish) entry.getValue();
            cleanerBaseFragments.add(DownloadGroupFragment.newInstance(i, val));
            i++;
        }
    }

    @Override
    public boolean isGridLayout() {
        return false;
    }
}
