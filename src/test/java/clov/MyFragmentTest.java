package clov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.miletix.filesgo.ui.setting.SettingActivity;
import com.renbetor.studio.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Me tab: its rows show on the screen and open their screens. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
    @Test
    public void settingsRowShowsOnTheScreenAndOpensSettings() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MyFragment.newInstance()).commitNow();
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 320, 470);
        View settings = activity.findViewById(R.id.rl_set);
        Rect onScreen = new Rect();
        assertTrue(settings.getGlobalVisibleRect(onScreen) && onScreen.height() == settings.getHeight()
                && settings.getHeight() > 0);
        settings.performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
