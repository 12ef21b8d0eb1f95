package com.miletix.filesgo.ui.appclean;

import static com.rubbish.scanner.base.RubbishCleanScanActivityTest.put;
import static com.rubbish.scanner.base.RubbishCleanScanActivityTest.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import clov.VoiceGroupItem;
import clov.VoiceRecordManager;
import clov.WechatVoiceItem;

import com.miletix.filesgo.AppRunner;
import com.renbetor.studio.cleaner.R;
import com.scanengine.clean.files.ui.listitem.FileListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** A friend's voice page: Export and Merge work on the checked voice messages. */
@RunWith(RobolectricTestRunner.class)
public class WechatVoiceGroupDetailActivityTest {

    /** The page as the voice home opens it for a tapped friend with two voice messages; returns their rows. */
    private static List<View> open(Activity[] page) throws Exception {
        List<FileListItem> voices = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            FileListItem voice = new FileListItem();
            voice.name = "1234567890abcdefAAAAAAA012345678" + i + "xyz.amr";
            voice.path = put("tencent/MicroMsg/voice2/" + voice.name, 500).getPath();
            voice.size = 500;
            voice.modifiedTime = 1_765_800_000_000L + i;
            voices.add(voice);
        }
        VoiceRecordManager.getInstance().voiceListsByPath.put("AAAAAAA", voices);
        page[0] = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), WechatVoiceGroupDetailActivity.class)
                .putExtra("key", "AAAAAAA").putExtra("title", "Friend"));
        List<View> rows = new ArrayList<>();
        waitFor(() -> {
            rows.clear();
            for (View check : withId(laidOut(page[0]), R.id.cb_checkbox, new ArrayList<>())) {
                rows.add((View) check.getParent());
            }
            return rows.size() == 2;
        });
        return rows;
    }

    /** The page's window, laid out at a phone's size. */
    static View laidOut(Activity page) {
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    /** The views with the id in the tree under view, in layout order. */
    static List<View> withId(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                withId(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
        return found;
    }

    @Test
    public void exportAndMergeStayOffUntilAVoiceIsChecked() throws Exception {
        Activity[] page = new Activity[1];
        List<View> rows = open(page);
        View export = page[0].findViewById(R.id.tv_export);
        View merge = page[0].findViewById(R.id.tv_merge_export);
        assertFalse(export.isEnabled() || merge.isEnabled());

        rows.get(0).performClick();
        assertTrue(export.isEnabled() && merge.isEnabled());
        rows.get(0).performClick();
        assertFalse(export.isEnabled() || merge.isEnabled());
    }

    @Test
    public void afterAnExportOnlyNewTicksTurnExportOn() throws Exception {
        Activity[] page = new Activity[1];
        List<View> rows = open(page);
        // as playing each voice leaves its decoded copy (the codec stand-in decodes none)
        for (VoiceGroupItem day : ReflectionHelpers.<List<VoiceGroupItem>>getField(page[0], "dateGroups")) {
            for (WechatVoiceItem voice : day.items) {
                voice.filePath = put("decoded/" + voice.item.name + ".mp3", 500).getPath();
            }
        }
        rows.get(0).performClick();
        page[0].findViewById(R.id.tv_export).performClick();
        Dialog folder = ShadowDialog.getLatestDialog();
        ((EditText) folder.findViewById(R.id.et_name)).setText("Beach");
        folder.findViewById(R.id.tv_ok).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertTrue(new File(VoiceRecordManager.getInstance().voiceDir, "Beach").list().length == 1);

        View export = page[0].findViewById(R.id.tv_export);
        rows.get(1).performClick();
        assertTrue(export.isEnabled());
        rows.get(1).performClick();
        assertFalse("nothing is ticked", export.isEnabled() || page[0].findViewById(R.id.tv_merge_export).isEnabled());
    }
}
