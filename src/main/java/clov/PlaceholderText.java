/*
 * Returns an empty placeholder text whatever context is passed in.
 */
package clov;

import android.content.Context;

public class PlaceholderText {
    public static CharSequence getPlaceholder(Context context) {
        return "";
    }
}
