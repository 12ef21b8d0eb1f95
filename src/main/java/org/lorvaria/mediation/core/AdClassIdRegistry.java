/*
 * Static, thread-safe map from class name to a numeric id; putClassId replaces any earlier id for
 * the name, and getClassId returns -1 for a name never stored.
 */
package org.lorvaria.mediation.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdClassIdRegistry {

    private static final Map<String, Integer> classIds = new ConcurrentHashMap();

    public static void putClassId(String className, int classId) {
        classIds.put(className, classId);
    }

    public static int getClassId(String className) {
        return classIds.get(className) == null ? -1 : classIds.get(className);
    }

}
