package clov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbetor.studio.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The tools tab's grid: section titles and tiles, and the CPU tile's temperature badge. */
@RunWith(RobolectricTestRunner.class)
public class FunctionAdapterTest {
    private Activity activity;
    private RecyclerView grid;
    private FunctionAdapter adapter;

    private void show(float temperature) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter = new FunctionAdapter(new ArrayList<>(Arrays.asList(1, 101, 104, 102)), 0);
        adapter.setCpuTemperature(temperature);
        grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 4));
        grid.setAdapter(adapter);
        activity.setContentView(grid, new ViewGroup.LayoutParams(1080, 1920));
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
    }

    private View row(int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private int badgeBackground() {
        return shadowOf(row(1).findViewById(R.id.drawer_item_cpu_temp).getBackground()).getCreatedFromResId();
    }

    @Test
    public void tilesShowTheirFunctionsAndAHotCpuIsBadgedAsOverheated() {
        show(60f);
        assertEquals(activity.getString(R.string.string_phone_optimize), ((TextView) row(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(activity.getString(R.string.cpu_cooler), ((TextView) row(1).findViewById(R.id.tv_func)).getText().toString());
        TextView badge = row(1).findViewById(R.id.drawer_item_cpu_temp);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertTrue(badge.getText().toString(), badge.getText().toString().startsWith("60"));
        assertEquals(R.drawable.cpu_overheat_bg, badgeBackground());
    }

    @Test
    public void badgeFollowsTheStoredPivotsAndHidesWithoutAReading() {
        show(50f);
        assertEquals(R.drawable.cpu_overheat_bg_black, badgeBackground());
        activity.getSharedPreferences("cpu_shared_prefs", 0).edit().putFloat("sp_key_cpu_temp_overheat_pivot", 45f).commit();
        show(50f);
        assertEquals(R.drawable.cpu_overheat_bg, badgeBackground());
        show(0f);
        assertEquals(View.GONE, row(1).findViewById(R.id.drawer_item_cpu_temp).getVisibility());
    }

    @Test
    public void notificationCleanerCellKeepsItsOwnLabelWhenTheGridScrolls() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter = new FunctionAdapter(new ArrayList<>(Arrays.asList(104, 105, 106, 107, 108, 109, 110, 116, 102, 101, 113, 118, 103)), 0);
        grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 4));
        grid.setAdapter(adapter);
        activity.setContentView(grid, new ViewGroup.LayoutParams(1080, 150));
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 150);
        // rows scrolled away go back to the pool; the last row is built from them
        grid.scrollBy(0, 10000);
        TextView label = (TextView) ((ViewGroup) row(12)).getChildAt(0);
        assertEquals(activity.getString(R.string.string_notification_clean), label.getText().toString());
    }
}
