package com.miletix.filesgo.ui.cleaner.docclean;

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

/** The document cleaner: the check boxes of a group and of a file select; the button deletes. */
@RunWith(RobolectricTestRunner.class)
public class DocCleanerActivityTest {
    @Test
    public void groupAndFileCheckBoxesSelectWithoutDeletingAndDeleteRemovesTheChosenDocuments() throws Exception {
        File a = put("Documents/a.pdf", 3000);
        File b = put("Documents/b.pdf", 2000);
        Activity activity = open(FileRecordManager.DOCUMENT, DocCleanerActivity.class);
        list(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_layout_base_group_iv_check).performClick();
        waitFor(() -> button(activity).endsWith(FileSizeFormatter.format(5000)));
        row(activity, "b.pdf").findViewById(R.id.item_layout_download_grid_iv_check).performClick();
        waitFor(() -> button(activity).endsWith(FileSizeFormatter.format(3000)));
        assertTrue(a.exists() && b.exists());

        deleteSelected(activity);
        waitFor(() -> !a.exists());
        assertTrue(b.exists());
        assertEquals(1, FileRecordManager.getInstance().getScanResult().files.size());
        assertFalse(activity.findViewById(R.id.clean_btn).isEnabled());
    }
}
