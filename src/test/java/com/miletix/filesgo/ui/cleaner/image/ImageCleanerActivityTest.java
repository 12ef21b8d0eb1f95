package com.miletix.filesgo.ui.cleaner.image;

import static com.rubbish.scanner.base.RubbishCleanScanActivityTest.homeScan;
import static com.rubbish.scanner.base.RubbishCleanScanActivityTest.put;
import static com.rubbish.scanner.base.RubbishCleanScanActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import clov.FileRecordManager;
import clov.FileSizeFormatter;
import clov.RecyclerItem;
import clov.StoreEvaluateDialog;

import com.miletix.filesgo.AppRunner;
import com.renbetor.studio.cleaner.R;
import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.CommonRecyclerView;
import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.StickyHeaderRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The image cleaner opened from its home card: select with the check boxes, delete with the button. */
@RunWith(RobolectricTestRunner.class)
public class ImageCleanerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Hands the home scan's card to its cleaner as the card does, and opens the cleaner. */
    public static Activity open(int category, Class<? extends Activity> screen) throws Exception {
        FileRecordManager.getInstance().setScanResult(homeScan(category));
        return AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The list of the page on show, laid out. */
    public static CommonRecyclerView list(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return ((StickyHeaderRecyclerView) activity.findViewById(R.id.fragment_base_rv)).getRecyclerView();
    }

    /** The row of the file with this name (or of the group with this title, with null). */
    public static View row(Activity activity, String name) {
        CommonRecyclerView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i);
            RecyclerItem item = list.getItem(list.getChildAdapterPosition(view));
            if (item instanceof FileListItem && ((FileListItem) item).path.endsWith("/" + name)) {
                return view;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Presses the delete button and confirms. */
    public static void deleteSelected(Activity activity) throws Exception {
        activity.findViewById(R.id.clean_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.delete_dialog_ok).performClick();
        AppRunner.settle();
    }

    public static String button(Activity activity) {
        return ((TextView) activity.findViewById(R.id.clean_btn)).getText().toString();
    }

    @Test
    public void checkBoxSelectsAndDeleteRemovesTheImagesFromDiskAndTheCard() throws Exception {
        File a = put("DCIM/Camera/a.jpg", 3000);
        File b = put("DCIM/Camera/b.jpg", 2000);
        File c = put("DCIM/Camera/c.jpg", 1000);
        Activity activity = open(FileRecordManager.IMAGE, ImageCleanerActivity.class);
        assertFalse(activity.findViewById(R.id.clean_btn).isEnabled());

        row(activity, "a.jpg").findViewById(R.id.item_layout_image_grid_checkfl).performClick();
        row(activity, "c.jpg").findViewById(R.id.item_layout_image_grid_iv_check).performClick();
        AppRunner.settle();
        // a tap selects, it never deletes
        assertTrue(a.exists() && c.exists());
        assertEquals(activity.getString(R.string.string_delete) + " " + FileSizeFormatter.format(4000), button(activity));
        assertEquals(View.VISIBLE, row(activity, "a.jpg").findViewById(R.id.item_layout_image_grid_pri).getVisibility());

        deleteSelected(activity);
        waitFor(() -> !a.exists() && !c.exists() && list(activity).getAdapter().getItemCount() == 2);
        assertTrue(b.exists());
        FileRecordManager.ScanResult card = FileRecordManager.getInstance().getScanResult();
        assertEquals(1, card.files.size());
        assertEquals(2000, card.totalSize);
        assertFalse(activity.findViewById(R.id.clean_btn).isEnabled());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("ImageCleanerActivity") instanceof StoreEvaluateDialog);
    }
}
