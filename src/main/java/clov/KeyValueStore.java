package clov;

import android.content.Context;

/** Int and long values kept under a key in a named file. */
public interface KeyValueStore {
    int getInt(Context context, String file, String key, int def);

    void putInt(Context context, String file, String key, int value);

    long getLong(Context context, String file, String key, long def);

    void putLong(Context context, String file, String key, long value);
}
