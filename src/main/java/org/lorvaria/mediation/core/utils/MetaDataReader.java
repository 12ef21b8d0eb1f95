/*
 * Reads one value from the app's manifest meta-data as a string. It returns an empty string when
 * the key is absent or the package lookup fails.
 */
package org.lorvaria.mediation.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaDataReader {

    public static String getMetaData(Context context, String key) {
        String value = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // An app that declares no meta-data has no bundle at all.
            Object ver = info.metaData == null ? null : info.metaData.get(key);
            // A stored number or boolean comes back through toString; for example, an int 5 gives
            // "5".
            value = ver == null ? "" :ver.toString();
            return value;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
