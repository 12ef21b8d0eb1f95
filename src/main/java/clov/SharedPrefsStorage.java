package clov;

import android.content.Context;
import android.text.TextUtils;

/**
 * PrefsStorage on SharedPreferences; an empty file name means the app's default preferences
 * file.
 */
public class SharedPrefsStorage implements PrefsStorage {

    private static String name(Context context, String file) {
        return TextUtils.isEmpty(file) ? context.getPackageName() + "_preferences" : file;
    }

    @Override
    public int getInt(Context context, String file, String key, int defValue) {
        return CloudInitializer.getInt(context, name(context, file), key, defValue);
    }

    @Override
    public void putInt(Context context, String file, String key, int value) {
        CloudInitializer.putInt(context, name(context, file), key, value);
    }

    @Override
    public long getLong(Context context, String file, String key, long defValue) {
        return CloudInitializer.getLong(context, name(context, file), key, defValue);
    }

    @Override
    public void putLong(Context context, String file, String key, long value) {
        CloudInitializer.putLong(context, name(context, file), key, value);
    }
}
