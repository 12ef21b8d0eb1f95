package clov;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces loaded from assets once and reused.
 */
public class FontCache {

    private static final Map<String, Typeface> cache = new HashMap<>();

    /**
     * Null when the asset cannot be read; TextView.setTypeface then keeps the default.
     */
    public static synchronized Typeface get(Context context, String assetName) {
        Typeface typeface = cache.get(assetName);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), assetName);
                cache.put(assetName, typeface);
            } catch (Exception e) {
                return null;
            }
        }
        return typeface;
    }
}
