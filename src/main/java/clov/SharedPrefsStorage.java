package clov;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * PrefsStorage on SharedPreferences; an empty file name means the app's default preferences
 * file.
 */
public class SharedPrefsStorage implements PrefsStorage {

    private static SharedPreferences prefs(Context context, String file) {
        String name = TextUtils.isEmpty(file) ? context.getPackageName() + "_preferences" : file;
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public int getInt(Context context, String file, String key, int defValue) {
        return prefs(context, file).getInt(key, defValue);
    }

    @Override
    public void putInt(Context context, String file, String key, int value) {
        prefs(context, file).edit().putInt(key, value).apply();
    }

    @Override
    public long getLong(Context context, String file, String key, long defValue) {
        return prefs(context, file).getLong(key, defValue);
    }

    @Override
    public void putLong(Context context, String file, String key, long value) {
        prefs(context, file).edit().putLong(key, value).apply();
    }
}
