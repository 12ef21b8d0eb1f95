package clov;

import java.lang.reflect.Method;

/**
 * Callback receiving a reflected Method when an ad is dismissed.
 */
public interface AdDismissedListener {
    void onAdDismissed(Method method);
}
