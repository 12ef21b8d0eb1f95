package clov;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Reads the remote ".prop" config files: the copy the cloud config wrote into files/ wins over the
 * one shipped in assets/. Each file is parsed once and kept until update() is called for it.
 */
public class AdFrequencyConfig {

    private static final Map<String, Properties> cache = new HashMap<>();

    private static synchronized Properties load(Context context, String file) {
        Properties props = cache.get(file);
        if (props != null) {
            return props;
        }
        props = new Properties();
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        File local = new File(app.getFilesDir(), file);
        try (InputStream in = local.exists() ? new FileInputStream(local) : app.getAssets().open(file)) {
            props.load(in);
        } catch (Exception e) {
            // No copy of this file yet: every key takes its default.
        }
        cache.put(file, props);
        return props;
    }

    /** Called when the cloud config rewrote a file; the next read parses it again. */
    public static synchronized void update(Context context, String file) {
        cache.remove(file);
    }

    public static String getProperty(Context context, String file, String key, String def) {
        return load(context, file).getProperty(key, def);
    }

    public static String getString(Context context, String file, String key, String def) {
        String value = load(context, file).getProperty(key);
        return value == null ? def : value.trim();
    }

    public static int getInt(Context context, String file, String key, int def) {
        try {
            return Integer.parseInt(getString(context, file, key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static long getLong(Context context, String file, String key, long def) {
        try {
            return Long.parseLong(getString(context, file, key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static float getFloat(Context context, String file, String key, float def) {
        try {
            return Float.parseFloat(getString(context, file, key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
