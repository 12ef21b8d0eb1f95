/*
 * Removes click handling from a whole view tree, keeping only the application context taken from
 * the given context.
 */
package org.lorvaria.mediation.core.natives;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import clov.ClassNameChecker;

public class NativeClickHandler {
    private final Context appContext;

    public NativeClickHandler(Context context) {
        ClassNameChecker.checkNotNull(context);
        // Holding the application context rather than the passed one keeps the handler from
        // referencing an activity.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Removes click listeners from the view and all of its descendants.
     */
    public void clearClickListeners(View view) {
        // A null view does nothing; setClickable(false) also stops views without a listener from
        // taking clicks.
        if (view != null) {
            view.setOnClickListener(null);
            view.setClickable(false);
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup)view;

                // Recurses depth-first into every child.
                for(int index = 0; index < group.getChildCount(); ++index) {
                    View child = group.getChildAt(index);
                    this.clearClickListeners(child);
                }
            }
        }
    }
}
