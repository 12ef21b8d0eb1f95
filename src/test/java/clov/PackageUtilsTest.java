package clov;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.PackageManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageUtilsTest {
    @Test
    public void disabledAppIsReportedDisabled() {
        Context context = RuntimeEnvironment.getApplication();
        String pkg = context.getPackageName();
        assertFalse(PackageUtils.isAppDisabled(context, pkg));
        context.getPackageManager().setApplicationEnabledSetting(pkg, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        assertTrue(PackageUtils.isAppDisabled(context, pkg));
    }
}
