package clov;

import android.content.Context;

/**
 * Named values kept across runs, in the file given with each call.
 */
public interface PrefsStorage {
    int getInt(Context context, String file, String key, int defValue);

    void putInt(Context context, String file, String key, int value);

    long getLong(Context context, String file, String key, long defValue);

    void putLong(Context context, String file, String key, long value);
}
