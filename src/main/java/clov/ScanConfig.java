package clov;

import java.util.Locale;

/**
 * The language the antivirus texts are shown in.
 */
public class ScanConfig {

    public static String getLanguage() {
        return getLanguageKey();
    }

    /**
     * The device locale as "language_country", lower case, e.g. "zh_cn".
     */
    public static String getLanguageKey() {
        return AvTextUtils.getLocaleTag();
    }
}
