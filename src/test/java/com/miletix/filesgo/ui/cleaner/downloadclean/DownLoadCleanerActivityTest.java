package com.miletix.filesgo.ui.cleaner.downloadclean;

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

import android.content.Intent;
import android.widget.TextView;

import com.miletix.filesgo.ui.preview.FilePreviewActivity;

import static org.robolectric.Shadows.shadowOf;

/** The downloads cleaner: rows open the preview on their file; the check box selects; the button deletes. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadCleanerActivityTest {
    @Test
    public void rowOpensItsFileInThePreviewAndCheckBoxThenDeleteRemovesIt() throws Exception {
        File a = put("Download/a.pdf", 3000);
        File b = put("Download/b.pdf", 2000);
        Activity activity = open(FileRecordManager.DOWNLOAD, DownLoadCleanerActivity.class);

        row(activity, "b.pdf").findViewById(R.id.item_layout_download_root).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilePreviewActivity.class.getName(), preview.getComponent().getClassName());
        Activity page = AppRunner.launch(preview);
        assertEquals("2/2", ((TextView) page.findViewById(R.id.file_current_pos)).getText().toString());
        assertEquals("b.pdf", ((TextView) page.findViewById(R.id.file_title_des)).getText().toString());
        page.finish();

        row(activity, "a.pdf").findViewById(R.id.item_layout_download_iv_check).performClick();
        assertEquals(activity.getString(R.string.string_delete) + " " + FileSizeFormatter.format(3000), button(activity));
        assertTrue(a.exists());
        deleteSelected(activity);
        waitFor(() -> !a.exists());
        assertTrue(b.exists());
        FileRecordManager.ScanResult card = FileRecordManager.getInstance().getScanResult();
        assertEquals(1, card.files.size());
        assertEquals(2000, card.totalSize);
    }
}
