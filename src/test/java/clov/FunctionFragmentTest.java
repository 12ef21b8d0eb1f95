package clov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miletix.filesgo.ui.cleaner.appmanager.AppManagerActivity;
import com.miletix.filesgo.ui.ui.CpuScanActivity;
import com.renbetor.studio.cleaner.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The tools tab: a tile click opens the screen of its function; the CPU tile shows the live temperature. */
@RunWith(RobolectricTestRunner.class)
public class FunctionFragmentTest {

    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;

    @After
    public void tearDown() {
        controller.destroy();
    }

    private RecyclerView showTab() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        FunctionFragment tab = FunctionFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.setUserVisibleHint(true);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.rv_func);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 5000);
        return grid;
    }

    @Test
    public void tilesOpenTheirScreens() {
        RecyclerView grid = showTab();
        FunctionAdapter adapter = (FunctionAdapter) grid.getAdapter();

        grid.findViewHolderForAdapterPosition(adapter.getData().indexOf(101)).itemView.performClick();
        Intent cpu = shadowOf(activity).getNextStartedActivity();
        assertEquals(CpuScanActivity.class.getName(), cpu.getComponent().getClassName());
        assertEquals(1, cpu.getIntExtra("from", 0));

        grid.findViewHolderForAdapterPosition(adapter.getData().indexOf(108)).itemView.performClick();
        Intent apk = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppManagerActivity.class.getName(), apk.getComponent().getClassName());
        assertEquals(102, apk.getIntExtra("key_intent_from_code", 0));
    }

    @Test
    public void cpuTileShowsTheTemperatureReadThroughTheCpuService() {
        // the device's temperature source where no CPU thermal zone can be read
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 420));
        RecyclerView grid = showTab();
        FunctionAdapter adapter = (FunctionAdapter) grid.getAdapter();
        TextView badge = grid.findViewHolderForAdapterPosition(adapter.getData().indexOf(101)).itemView
                .findViewById(R.id.drawer_item_cpu_temp);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertTrue(badge.getText().toString(), badge.getText().toString().matches("\\d+.+"));
    }

    @Test
    public void theTabShowsItsTilesAgainAfterADetachAndReattach() {
        showTab();
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment tab = fragments.findFragmentById(android.R.id.content);
        fragments.beginTransaction().detach(tab).commitNow();
        fragments.beginTransaction().attach(tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.rv_func);
        assertNotNull(grid);
        assertTrue(grid.getAdapter().getItemCount() > 0);
    }
}
