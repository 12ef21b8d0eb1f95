package clov;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The apps that show in the launcher, other than this one, with their labels. */
public class InstalledApps {

    public static class Entry {
        public String packageName;
        public CharSequence label;
        public boolean system;
    }

    public static List<Entry> list(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Map<String, Entry> apps = new LinkedHashMap<>();
        for (ResolveInfo ri : pm.queryIntentActivities(launcher, 0)) {
            String pkg = ri.activityInfo.packageName;
            if (pkg.equals(context.getPackageName()) || apps.containsKey(pkg)) {
                continue;
            }
            Entry entry = new Entry();
            entry.packageName = pkg;
            entry.label = String.valueOf(ri.loadLabel(pm));
            entry.system = (ri.activityInfo.applicationInfo.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) != 0;
            apps.put(pkg, entry);
        }
        return new ArrayList<>(apps.values());
    }
}
