/*
 * Supplies a Context together with whether its owner is finishing; ActivityContext and
 * ApplicationContext implement it.
 */
package org.n.account.core.contract;

import android.content.Context;

public interface ContextProvider2 {
    Context getContext();
    boolean isFinishing();
}
