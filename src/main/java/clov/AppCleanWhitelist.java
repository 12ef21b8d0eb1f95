package clov;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The launcher apps that come with the system; their notifications start unselected. */
public class AppCleanWhitelist {

    public static List<String> load(Context context) {
        List<String> packages = new ArrayList<>();
        for (InstalledApps.Entry entry : InstalledApps.list(context)) {
            if (entry.system) {
                packages.add(entry.packageName);
            }
        }
        return packages;
    }
}
