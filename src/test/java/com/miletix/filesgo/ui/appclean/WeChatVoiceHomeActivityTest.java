package com.miletix.filesgo.ui.appclean;

import static com.rubbish.scanner.base.RubbishCleanScanActivityTest.put;
import static com.rubbish.scanner.base.RubbishCleanScanActivityTest.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import clov.FileRecordManager;
import clov.HomeFragment;

import com.miletix.filesgo.AppRunner;
import com.renbetor.studio.cleaner.R;
import com.scanengine.clean.files.ui.listitem.FileListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The WeChat voice home: its friends list, and the export buttons that work on the checked friends. */
@RunWith(RobolectricTestRunner.class)
public class WeChatVoiceHomeActivityTest {

    @Test
    public void exportAndMergeStayOffUntilAFriendIsChecked() throws Exception {
        FileListItem voice = new FileListItem();
        voice.path = put("tencent/MicroMsg/voice2/1234567890abcdefAAAAAAA0123456789xyz.amr", 500).getPath();
        voice.name = "1234567890abcdefAAAAAAA0123456789xyz.amr";
        HomeFragment.lastScanResult = new FileRecordManager.ScanResult();
        HomeFragment.lastScanResult.items.add(voice);
        Activity home = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), WeChatVoiceHomeActivity.class));
        View export = home.findViewById(R.id.tv_export);
        View merge = home.findViewById(R.id.tv_merge_export);
        assertFalse(export.isEnabled() || merge.isEnabled());

        RecyclerView friends = home.findViewById(R.id.rv_list);
        View root = home.getWindow().getDecorView();
        waitFor(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return friends.getChildCount() == 1;
        });
        View check = friends.getChildAt(0).findViewById(R.id.iv_checkbox);
        check.performClick();
        assertTrue(export.isEnabled() && merge.isEnabled());
        check.performClick();
        assertFalse(export.isEnabled() || merge.isEnabled());
    }
}
