package clov;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** The user's saved choice per package for notification cleaning: 0 unchecked, 1 checked. */
public class AppCleanSelection {
    private static final String FILE = "app_clean_selection";

    public static Map<String, Integer> load(Context context) {
        Map<String, Integer> map = new HashMap<>();
        for (Map.Entry<String, ?> e : context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getAll().entrySet()) {
            if (e.getValue() instanceof Integer) {
                map.put(e.getKey(), (Integer) e.getValue());
            }
        }
        return map;
    }
}
