package com.zenlenix.glidemodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An installed app's icon loaded through Glide the way the app manager's rows load it. */
@RunWith(RobolectricTestRunner.class)
public class IconModelTest {

    @Test
    public void installedAppIconIsLoadedAndItsLabelRecorded() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView icon = new ImageView(activity);
        activity.setContentView(icon);
        String pkg = activity.getPackageName();
        Glide.with(activity).from(IconModel.class).load(new IconModel(pkg))
                .diskCacheStrategy(DiskCacheStrategy.NONE).override(48, 48).into(icon);
        for (int i = 0; i < 300 && icon.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(icon.getDrawable());
        assertEquals(activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo()).toString(),
                AppLabels.getLabel(pkg));
    }
}
