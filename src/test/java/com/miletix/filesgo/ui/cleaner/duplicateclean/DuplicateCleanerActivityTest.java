package com.miletix.filesgo.ui.cleaner.duplicateclean;

import static com.miletix.filesgo.ui.cleaner.image.ImageCleanerActivityTest.list;
import static com.rubbish.scanner.base.RubbishCleanScanActivityTest.homeScan;
import static com.rubbish.scanner.base.RubbishCleanScanActivityTest.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import clov.FileRecordManager;
import clov.FileSizeFormatter;

import com.miletix.filesgo.AppRunner;
import com.miletix.filesgo.ui.cleaner.duplicatedetail.DuplicateCleanerDetailActivity;
import com.renbetor.studio.cleaner.R;
import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.CommonRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Duplicate sets from the home scan: select a set (all copies but one), delete, and the detail of a set. */
@RunWith(RobolectricTestRunner.class)
public class DuplicateCleanerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static File same(String path) throws Exception {
        File file = put(path, 0);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("the same photo bytes".getBytes("UTF-8"));
        }
        return file;
    }

    private Activity open() throws Exception {
        homeScan(FileRecordManager.IMAGE);
        FileRecordManager.getInstance().collectDuplicates();
        return AppRunner.launch(new Intent(app, DuplicateCleanerActivity.class));
    }

    /** The row of the first duplicate set on the list. */
    private static View set(Activity activity) {
        CommonRecyclerView rows = list(activity);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View view = rows.getChildAt(i);
            Object item = rows.getItem(rows.getChildAdapterPosition(view));
            if (item instanceof FileListItem && ((FileListItem) item).children != null) {
                return view;
            }
        }
        throw new AssertionError("no set");
    }

    private static void confirmDelete(Activity activity) {
        activity.findViewById(R.id.clean_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_dialog_ok).performClick();
        AppRunner.settle();
    }

    @Test
    public void setCheckBoxSelectsAllCopiesButOneAndDeleteKeepsThatCopy() throws Exception {
        File a = same("DCIM/photo.jpg");
        File b = same("Pictures/photo copy.jpg");
        File c = same("Download/photo (2).jpg");
        Activity activity = open();
        set(activity).findViewById(R.id.item_check).performClick();
        assertTrue(((TextView) activity.findViewById(R.id.clean_btn)).getText().toString().contains(FileSizeFormatter.format(2 * a.length())));
        assertTrue(a.exists() && b.exists() && c.exists());

        confirmDelete(activity);
        int left = (a.exists() ? 1 : 0) + (b.exists() ? 1 : 0) + (c.exists() ? 1 : 0);
        assertEquals(1, left);
        assertEquals(0, FileRecordManager.getInstance().getDuplicateResult().items.size());
        activity.finish();
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals(0, FileRecordManager.getInstance().getDuplicateResult().totalSize);
    }

    @Test
    public void setTapOpensItsDetailWhereSelectAndDeleteLeaveOneCopy() throws Exception {
        File a = same("DCIM/photo.jpg");
        File b = same("Pictures/photo copy.jpg");
        File c = same("Download/photo (2).jpg");
        Activity activity = open();
        set(activity).findViewById(R.id.item_root).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DuplicateCleanerDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity detail = AppRunner.launch(intent);

        // the header's select keeps the first copy; a check box tap only selects
        detail.findViewById(R.id.select).performClick();
        View row = list(detail).findViewHolderForAdapterPosition(2).itemView;
        row.findViewById(R.id.item_layout_download_iv_check).performClick();
        assertTrue(a.exists() && b.exists() && c.exists());
        assertTrue(((TextView) detail.findViewById(R.id.clean_btn)).getText().toString().contains(FileSizeFormatter.format(a.length())));

        confirmDelete(detail);
        assertEquals(2, (a.exists() ? 1 : 0) + (b.exists() ? 1 : 0) + (c.exists() ? 1 : 0));
        assertFalse(detail.isFinishing());
        assertEquals(2, DuplicateCleanerDetailActivity.currentItem.children.size());
        assertEquals(2, FileRecordManager.getInstance().getDuplicateResult().items.get(0).children.size());
    }
}
