package com.miletix.filesgo.ui.lock_wallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;

import androidx.recyclerview.widget.RecyclerView;

import com.miletix.filesgo.ui.ui.BottomListDialog;
import com.renbetor.studio.cleaner.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The wallpaper page's target sheet, also as the system brings it back after killing the app. */
@RunWith(RobolectricTestRunner.class)
public class LockSelectWallpaperActivityTest {

    @Test
    public void theTargetSheetKeepsItsRowsWhenThePageIsRestoredFromAParcel() {
        ActivityController<LockSelectWallpaperActivity> page = Robolectric.buildActivity(LockSelectWallpaperActivity.class).setup();
        page.get().findViewById(R.id.tv_wallpaper_pick).performClick();
        shadowOf(page.get()).receiveResult(shadowOf(page.get()).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("file:///sdcard/beach.jpg")));
        page.get().findViewById(R.id.tv_wallpaper_apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> targets = Arrays.asList(page.get().getString(R.string.wallpaper_lock_screen),
                page.get().getString(R.string.wallpaper_home_screen), page.get().getString(R.string.wallpaper_both));
        assertEquals(targets, rows(page.get()));

        // the saved state as the system keeps it: written to a parcel and read back
        Bundle saved = new Bundle();
        page.saveInstanceState(saved);
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(saved);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(getClass().getClassLoader());
        ActivityController<LockSelectWallpaperActivity> again = Robolectric.buildActivity(LockSelectWallpaperActivity.class).setup(restored);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(targets, rows(again.get()));
    }

    /** The labels of the sheet's rows. */
    private static List<String> rows(LockSelectWallpaperActivity page) {
        BottomListDialog sheet = (BottomListDialog) page.getSupportFragmentManager()
                .findFragmentByTag(BottomListDialog.class.getSimpleName());
        RecyclerView list = sheet.getDialog().findViewById(R.id.rv_list);
        List<String> labels = new ArrayList<>();
        for (BottomListDialog.SerializablePair<Integer, String> row : ((BottomListDialog.SelectItemAdapter) list.getAdapter()).getData()) {
            labels.add(row.second);
        }
        return labels;
    }
}
