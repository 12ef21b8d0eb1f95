package com.miletix.filesgo.ui.cleaner.audioclean;

import static com.miletix.filesgo.ui.cleaner.image.ImageCleanerActivityTest.button;
import static com.miletix.filesgo.ui.cleaner.image.ImageCleanerActivityTest.deleteSelected;
import static com.miletix.filesgo.ui.cleaner.image.ImageCleanerActivityTest.list;
import static com.miletix.filesgo.ui.cleaner.image.ImageCleanerActivityTest.open;
import static com.miletix.filesgo.ui.cleaner.image.ImageCleanerActivityTest.row;
import static com.rubbish.scanner.base.RubbishCleanScanActivityTest.put;
import static com.rubbish.scanner.base.RubbishCleanScanActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import clov.FileRecordManager;
import clov.FileSizeFormatter;

import com.miletix.filesgo.AppRunner;
import com.renbetor.studio.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The audio cleaner opened from its card: the check box selects, the button deletes. */
@RunWith(RobolectricTestRunner.class)
public class AudioCleanerActivityTest {
    @Test
    public void checkBoxSelectsAndDeleteRemovesTheAudioFile() throws Exception {
        File a = put("Music/a.mp3", 3000);
        File b = put("Music/b.mp3", 2000);
        Activity activity = open(FileRecordManager.AUDIO, AudioCleanerActivity.class);
        row(activity, a.getName()).findViewById(R.id.item_layout_download_iv_check).performClick();
        assertEquals(activity.getString(R.string.string_delete) + " " + FileSizeFormatter.format(a.length()), button(activity));
        assertTrue(a.exists());

        deleteSelected(activity);
        waitFor(() -> !a.exists());
        assertTrue(b.exists());
        assertEquals(1, FileRecordManager.getInstance().getScanResult().files.size());
        assertEquals(b.length(), FileRecordManager.getInstance().getScanResult().totalSize);
    }
}
