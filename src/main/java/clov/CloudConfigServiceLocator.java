package clov;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;

import java.util.HashMap;
import java.util.Map;

/**
 * The process's cloud-config binder ("cloud_config"): values the cloud config delivered with
 * putString/putLong, local overrides set with putStringOverride, and the shipped "config.prop"
 * values underneath. Overrides win over delivered values, which win over the file.
 */
public class CloudConfigServiceLocator {
    private static Binder instance;

    public static synchronized Binder getBinder(Context context) {
        if (instance == null) {
            instance = new ConfigBinder(context.getApplicationContext());
        }
        return instance;
    }

    private static class ConfigBinder extends CloudConfig.CloudConfigStub {
        private final Context context;
        private final SharedPreferences values;
        private final SharedPreferences overrides;

        ConfigBinder(Context context) {
            this.context = context;
            this.values = context.getSharedPreferences("cloud_config", Context.MODE_PRIVATE);
            this.overrides = context.getSharedPreferences("cloud_config_override", Context.MODE_PRIVATE);
        }

        @Override
        public String getConfig(String key) {
            String value = overrides.getString(key, null);
            if (value == null && values.contains(key)) {
                value = String.valueOf(values.getAll().get(key));
            }
            if (value == null) {
                value = AdFrequencyConfig.getString(context, "config.prop", key, null);
            }
            return value;
        }

        @Override
        public Map getAllConfigs() {
            Map<String, Object> all = new HashMap<>(values.getAll());
            all.putAll(overrides.getAll());
            return all;
        }

        @Override
        public void putString(String key, String value) {
            values.edit().putString(key, value).apply();
        }

        @Override
        public void putStringOverride(String key, String value) {
            overrides.edit().putString(key, value).apply();
        }

        @Override
        public boolean equalsValue(String key, String value) {
            String current = getConfig(key);
            return current != null && current.equals(value);
        }

        @Override
        public void putLong(String key, long value) {
            values.edit().putLong(key, value).apply();
        }

        /** Whether the time stored under key lies within the last ms milliseconds; def when none is stored. */
        @Override
        public boolean isEnabledWithin(String key, boolean def, long ms) {
            if (!values.contains(key)) {
                return def;
            }
            try {
                return System.currentTimeMillis() - values.getLong(key, 0L) < ms;
            } catch (ClassCastException e) {
                return def;
            }
        }

        @Override
        public int getInt(String key) {
            try {
                return Integer.parseInt(getConfig(key).trim());
            } catch (Exception e) {
                return 0;
            }
        }

        /** Drops the parsed "config.prop" so the next read takes the file again. */
        @Override
        public void refresh() {
            AdFrequencyConfig.update(context, "config.prop");
        }

        @Override
        public boolean isEnabled() {
            return getInt("enable") == 1;
        }
    }
}
