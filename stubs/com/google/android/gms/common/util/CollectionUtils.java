/*
 * Stand-in for Google Play services' CollectionUtils (play-services-basement), which no registry
 * reached here serves: only the member the app calls.
 */
package com.google.android.gms.common.util;

import java.util.Collection;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
