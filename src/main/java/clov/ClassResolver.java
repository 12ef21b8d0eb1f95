/*
 * Loads an implementation class by name and accepts it only when its direct superclass is exactly
 * the given class, so classes further down the hierarchy fail the check.
 */
package clov;

import android.text.TextUtils;

/**
 * 解析类
 */
abstract class ClassResolver {
    protected Class loadSubclass(String className, Class superClass) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }

        try {
            Class clazz = Class.forName(className);
            if (clazz != null && clazz.getSuperclass() == superClass) {
                return clazz;
            }
        } catch (Throwable ignore) {

        }

        return null;
    }

    abstract Class resolveImpl(Class defaultImpl);
}
