package clov;

import android.animation.ObjectAnimator;
import android.util.Property;
import android.view.View;

/**
 * ObjectAnimator factories for views.
 */
public class AnimatorUtils {

    public static ObjectAnimator ofFloat(View target, String propertyName, float... values) {
        return ObjectAnimator.ofFloat(target, propertyName, values);
    }

    public static ObjectAnimator ofFloat(View target, Property<View, Float> property, float... values) {
        return ObjectAnimator.ofFloat(target, property, values);
    }
}
