/*
 * Supplies objects by requested type, such as the Context that networks load with, and the
 * ClassNameManager used during init.
 */
package org.lorvaria.mediation.core.base;

import org.lorvaria.mediation.core.ClassNameManager;

public interface ContextProvider {
    <T> T get(Class<T> type);

    ClassNameManager getClassNameManager();
}
