package clov;

import android.text.TextUtils;

/**
 * Argument checks: null references and empty class names fail at once instead of further in.
 */
public class ClassNameChecker {

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static void check(String className) {
        if (TextUtils.isEmpty(className)) {
            throw new IllegalArgumentException("empty class name");
        }
    }
}
