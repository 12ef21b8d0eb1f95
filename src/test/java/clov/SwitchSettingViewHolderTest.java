package clov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranetix.av.ui.activity.AntiVirusSettingsActivity;
import com.kyleduo.switchbutton.SwitchButton;
import com.miletix.filesgo.AppRunner;
import com.miletix.filesgo.ui.setting.SettingActivity;
import com.renbetor.studio.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings rows: each titled row opens its screen, and the notification switch row turns the
 * app's notifications and the app lock off and on together.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchSettingViewHolderTest {
    private static RecyclerView rows(Activity activity) {
        RecyclerView rows = activity.findViewById(R.id.rlv);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 5000);
        return rows;
    }

    @Test
    public void theNotificationSwitchRowTurnsNotificationsAndAppLockOffAndOn() throws Exception {
        Activity activity = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        RecyclerView rows = rows(activity);
        View row = rows.findViewHolderForAdapterPosition(4).itemView;
        assertEquals(activity.getString(R.string.string_setting_list_item_open_notification1),
                ((TextView) row.findViewById(R.id.name)).getText().toString());
        SwitchButton toggle = row.findViewById(R.id.switch_btn);
        assertTrue("on until the user turns it off", toggle.isChecked());

        row.findViewById(R.id.root).performClick();
        assertFalse(toggle.isChecked());
        assertFalse(NotificationPrefs.isEnabled(activity));
        assertFalse(AppLockSettings.isAppLockEnabled(activity));
        NotificationHelper.showNotification(activity, new NotificationInfo.Builder<String>().setKey("key_app_lock")
                .setIntent(new Intent()).setId(3).build());
        assertEquals(0, shadowOf((android.app.NotificationManager) activity.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).size());

        row.findViewById(R.id.root).performClick();
        assertTrue(toggle.isChecked());
        assertTrue(NotificationPrefs.isEnabled(activity));
        assertTrue(AppLockSettings.isAppLockEnabled(activity));
    }

    @Test
    public void eachTitledRowOpensItsScreen() throws Exception {
        Activity activity = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        RecyclerView rows = rows(activity);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            if (rows.getAdapter().getItemViewType(i) == 0) {
                titles.add(((TextView) row.findViewById(R.id.name)).getText().toString());
            }
        }
        assertEquals(7, titles.size());
        assertEquals(activity.getString(R.string.string_open_av_settings), titles.get(0));
        assertEquals(activity.getString(R.string.string_about_us), titles.get(6));

        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(AntiVirusSettingsActivity.class.getName(), opened.getComponent().getClassName());
    }
}
