/*
 * Callback through which a network records its source tag, parse tag and implementing class name,
 * given a Context.
 */
package org.lorvaria.mediation.core;

import android.content.Context;

public interface ClassNameManager {
    void putClassNameMap(Context context, String sourceTag, String sourceParseTag, String className);
}
