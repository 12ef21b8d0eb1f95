package clov;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

public class DefaultLauncherUtils {

    // Asks the hidden IPackageManager which home activity the user last chose.
    public static String getDefaultLauncherPackage(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setComponent(null);
            intent.setFlags(intent.getFlags() & -8388609);

            Class<?> cls = Class.forName("android.app.AppGlobals");
            Object invoke = cls.getMethod("getPackageManager").invoke(cls, new Object[0]);
            return ((ResolveInfo) Class.forName("android.content.pm.IPackageManager").getMethod("getLastChosenActivity", new Class[]{Intent.class, String.class, Integer.TYPE}).invoke(invoke, new Object[]{intent, intent.resolveTypeIfNeeded(context.getContentResolver()), PackageManager.MATCH_DEFAULT_ONLY})).activityInfo.packageName;
        } catch (Exception e) {
            return null;
        }
    }
}
