/*
 * Static, thread-safe tables linking a network's parse tag to its class name and to its source
 * tag, and a class name back to its parse tag. BaseCustomNetWork.init reaches register through a
 * ContextProvider's ClassNameManager, for which the classNameManager field here is one
 * implementation; later lookups use the three getters, which return null for unknown keys.
 */
package org.lorvaria.mediation.core;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ClassNameRegistry {

    private static final Map<String, String> classNamesByParseTag = new ConcurrentHashMap();
    private static final Map<String, String> sourceTagsByParseTag = new ConcurrentHashMap();
    private static final Map<String, String> parseTagsByClassName = new ConcurrentHashMap();
    /**
     * Default manager that forwards every call to register.
     */
    public static ClassNameManager classNameManager = new ClassNameManager() {
        public void putClassNameMap(Context context, String sourceTag, String sourceParse, String classTag) {
            ClassNameRegistry.register(context, sourceTag, sourceParse, classTag);
        }
    };


    /**
     * Later calls overwrite entries with the same key: registering parse tag "a" with class X and
     * then with class Y leaves "a" mapped to Y, while the reverse table keeps both X and Y mapped
     * to "a". Null arguments make ConcurrentHashMap.put throw.
     */
    public static void register(Context context, String sourceTag, String sourceParse, String classTag) {
        classNamesByParseTag.put(sourceParse, classTag);
        sourceTagsByParseTag.put(sourceParse, sourceTag);
        parseTagsByClassName.put(classTag, sourceParse);
    }



    public static String getClassNameByParseTag(String parseTag) {
        return classNamesByParseTag.get(parseTag);
    }

    public static String getSourceTagByParseTag(String parseTag) {
        return sourceTagsByParseTag.get(parseTag);
    }

    public static String getParseTagByClassName(String className) {
        return parseTagsByClassName.get(className);
    }
}
