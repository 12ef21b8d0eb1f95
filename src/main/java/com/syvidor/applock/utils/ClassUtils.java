package com.syvidor.applock.utils;

public class ClassUtils {
    public static Class<?> classOf(Object object) {
        return object.getClass();
    }
}
