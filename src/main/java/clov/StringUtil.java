package clov;

import android.text.TextUtils;

/**
 * String checks of the antivirus code.
 */
public class StringUtil {

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static String[] split(String s, String separator) {
        return s == null ? null : s.split(java.util.regex.Pattern.quote(separator));
    }
}
