package com.miletix.filesgo.ui.preview;

import static com.miletix.filesgo.ui.cleaner.image.ImageCleanerActivityTest.button;
import static com.miletix.filesgo.ui.cleaner.image.ImageCleanerActivityTest.list;
import static com.miletix.filesgo.ui.cleaner.image.ImageCleanerActivityTest.open;
import static com.miletix.filesgo.ui.cleaner.image.ImageCleanerActivityTest.row;
import static com.rubbish.scanner.base.RubbishCleanScanActivityTest.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import clov.FileRecordManager;
import clov.FileSizeFormatter;

import com.miletix.filesgo.AppRunner;
import com.miletix.filesgo.ui.cleaner.image.ImageCleanerActivity;
import com.renbetor.studio.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The preview opened from a cleaner's file: select and delete there, and the cleaner follows. */
@RunWith(RobolectricTestRunner.class)
public class FilePreviewActivityTest {
    private Activity cleaner;

    private Activity preview(String name) throws Exception {
        cleaner = open(FileRecordManager.IMAGE, ImageCleanerActivity.class);
        row(cleaner, name).findViewById(R.id.item_layout_image_grid_root).performClick();
        Intent intent = shadowOf(cleaner).getNextStartedActivity();
        assertEquals(FilePreviewActivity.class.getName(), intent.getComponent().getClassName());
        return AppRunner.launch(intent);
    }

    @Test
    public void selectInThePreviewClosesItAndShowsTheSelectionOnTheCleaner() throws Exception {
        File a = put("DCIM/Camera/a.jpg", 3000);
        put("DCIM/Camera/b.jpg", 2000);
        Activity page = preview("b.jpg");
        assertEquals("b.jpg", ((TextView) page.findViewById(R.id.file_title_des)).getText().toString());

        page.findViewById(R.id.select_file).performClick();
        AppRunner.settle();
        assertTrue(page.isFinishing());
        assertEquals(cleaner.getString(R.string.string_delete) + " " + FileSizeFormatter.format(2000), button(cleaner));
        assertEquals(View.VISIBLE, row(cleaner, "b.jpg").findViewById(R.id.item_layout_image_grid_pri).getVisibility());
        assertEquals(View.GONE, row(cleaner, "a.jpg").findViewById(R.id.item_layout_image_grid_pri).getVisibility());
        assertTrue(a.exists());
    }

    @Test
    public void deleteInThePreviewRemovesTheFileAndTheCleanerDropsItsCell() throws Exception {
        File a = put("DCIM/Camera/a.jpg", 3000);
        File b = put("DCIM/Camera/b.jpg", 2000);
        Activity page = preview("a.jpg");
        page.findViewById(R.id.del_file).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_dialog_ok).performClick();
        assertFalse(a.exists());
        assertTrue(b.exists());
        assertEquals(1, FileRecordManager.getInstance().getScanResult().files.size());
        // the preview stays on the file that is left
        assertFalse(page.isFinishing());
        assertEquals("1/1", ((TextView) page.findViewById(R.id.file_current_pos)).getText().toString());
        assertEquals("b.jpg", ((TextView) page.findViewById(R.id.file_title_des)).getText().toString());

        page.findViewById(R.id.back).performClick();
        AppRunner.settle();
        // header and one cell
        assertEquals(2, list(cleaner).getAdapter().getItemCount());
        row(cleaner, "b.jpg");
    }

    @Test
    public void theInfoButtonShowsThePathOfTheFileOnShow() throws Exception {
        File a = put("DCIM/Camera/a.jpg", 3000);
        Activity page = preview("a.jpg");
        TextView path = page.findViewById(R.id.file_path);
        assertFalse(path.isShown());

        page.findViewById(R.id.file_info_img).performClick();
        assertTrue(path.isShown());
        assertEquals(page.getString(R.string.string_path) + " :" + a.getPath(), path.getText().toString());
        assertTrue(page.findViewById(R.id.file_create_time).isShown());
    }

    @Test
    public void withTheFileListEmptiedByARestartTheButtonsDoNothing() throws Exception {
        FilePreviewActivity.fileItems.clear();
        FilePreviewActivity.previewItems.clear();
        Activity page = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), FilePreviewActivity.class));

        for (int id : new int[] {R.id.select_file, R.id.file_info_img, R.id.del_file}) {
            page.findViewById(id).performClick();
            AppRunner.settle();
        }
        assertFalse(page.isFinishing());
        assertFalse(page.findViewById(R.id.file_path).isShown());
    }
}
