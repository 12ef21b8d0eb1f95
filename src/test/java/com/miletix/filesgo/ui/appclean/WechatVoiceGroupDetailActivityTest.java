package com.miletix.filesgo.ui.appclean;

import static com.rubbish.scanner.base.RubbishCleanScanActivityTest.put;
import static com.rubbish.scanner.base.RubbishCleanScanActivityTest.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import clov.VoiceRecordManager;

import com.miletix.filesgo.AppRunner;
import com.renbetor.studio.cleaner.R;
import com.scanengine.clean.files.ui.listitem.FileListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A friend's voice page: Export and Merge work on the checked voice messages. */
@RunWith(RobolectricTestRunner.class)
public class WechatVoiceGroupDetailActivityTest {

    @Test
    public void exportAndMergeStayOffUntilAVoiceIsChecked() throws Exception {
        FileListItem voice = new FileListItem();
        voice.name = "1234567890abcdefAAAAAAA0123456789xyz.amr";
        voice.path = put("tencent/MicroMsg/voice2/" + voice.name, 500).getPath();
        voice.size = 500;
        voice.modifiedTime = 1_765_800_000_000L;
        List<FileListItem> voices = new ArrayList<>();
        voices.add(voice);
        VoiceRecordManager.getInstance().voiceListsByPath.put("AAAAAAA", voices);
        // as the voice home opens it for a tapped friend
        Activity page = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), WechatVoiceGroupDetailActivity.class)
                .putExtra("key", "AAAAAAA").putExtra("title", "Friend"));
        View export = page.findViewById(R.id.tv_export);
        View merge = page.findViewById(R.id.tv_merge_export);
        assertFalse(export.isEnabled() || merge.isEnabled());

        View root = page.getWindow().getDecorView();
        View[] check = new View[1];
        waitFor(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return (check[0] = root.findViewById(R.id.cb_checkbox)) != null;
        });
        View row = (View) check[0].getParent();
        row.performClick();
        assertTrue(export.isEnabled() && merge.isEnabled());
        row.performClick();
        assertFalse(export.isEnabled() || merge.isEnabled());
    }
}
