package clov;

import android.content.Context;

/** KeyValueStore over the app's named preference files (CloudInitializer). */
public class KeyValueStoreImpl implements KeyValueStore {

    @Override
    public int getInt(Context context, String file, String key, int def) {
        return CloudInitializer.getInt(context, file, key, def);
    }

    @Override
    public void putInt(Context context, String file, String key, int value) {
        CloudInitializer.putInt(context, file, key, value);
    }

    @Override
    public long getLong(Context context, String file, String key, long def) {
        return CloudInitializer.getLong(context, file, key, def);
    }

    @Override
    public void putLong(Context context, String file, String key, long value) {
        CloudInitializer.putLong(context, file, key, value);
    }
}
