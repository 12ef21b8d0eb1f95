package com.dranetix.av.lib.bean;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A text in several languages, keyed by a lower-case tag such as "en" or "zh_cn".
 */
public class LocalizedText {
    private final Map<String, String> texts = new HashMap<>();

    public void set(String lang, String text) {
        if (lang != null && text != null) {
            texts.put(lang.toLowerCase(Locale.ENGLISH), text);
        }
    }

    public void put(String lang, String text) {
        set(lang, text);
    }

    /**
     * The text for the tag, else for its language alone, else English.
     */
    public String get(String lang) {
        String tag = lang == null ? "" : lang.toLowerCase(Locale.ENGLISH);
        String text = texts.get(tag);
        if (text == null && tag.contains("_")) {
            text = texts.get(tag.substring(0, tag.indexOf('_')));
        }
        return text != null ? text : texts.get("en");
    }
}
