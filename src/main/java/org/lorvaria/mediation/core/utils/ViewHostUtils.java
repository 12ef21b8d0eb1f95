package org.lorvaria.mediation.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * Finds the activity a view is shown in.
 */
public class ViewHostUtils {

    /**
     * Class name of the activity behind the view's context, or null when there is none.
     */
    public static String getHostActivityName(View view) {
        if (view == null) {
            return null;
        }
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return context.getClass().getName();
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
