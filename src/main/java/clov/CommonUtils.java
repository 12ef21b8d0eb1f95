/*
 * Small helpers for building lists, joining strings and testing for blank values.
 */
package clov;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class CommonUtils {
    @SafeVarargs
    public static <T> ArrayList<T> newArrayList(T... data){
        // No arguments, or a null array, give null rather than an empty list, so callers must
        // check the result.
        if(data==null || data.length==0) {
            return null;
        }
        ArrayList<T> arrayList = new ArrayList<>(data.length);
        arrayList.addAll(Arrays.asList(data));
        return arrayList;
    }

    public static String join(String separator, String... s) {
        if(s==null || separator.length()==0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // The separator goes only between elements: join("-", "a", "b", "c") gives "a-b-c", and a
        // single element gives just that element.
        for (int i = 0; i < s.length; i++) {
            sb.append(s[i]);
            if ((i!=s.length-1)) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    public static boolean isNullOrEmpty(String s) {
        // Besides null and "", the literal text "null" in any case, such as "NULL", counts as
        // empty.
        return TextUtils.isEmpty(s) || "null".equalsIgnoreCase(s);
    }
}
