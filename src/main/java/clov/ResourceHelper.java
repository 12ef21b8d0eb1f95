package clov;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Strings and drawables of the app's resources, through the application context.
 */
public class ResourceHelper {

    public static String getString(int resId) {
        return AppContextHolder2.getContext().getString(resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(AppContextHolder2.getContext(), resId);
    }
}
