/*
 * ContextProvider2 over any Context; since isFinishing always returns false, flows using it never
 * treat their owner as closing.
 */
package org.n.account.core.contract;

import android.content.Context;

public class ApplicationContext implements ContextProvider2 {

    Context context;

    public ApplicationContext(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public boolean isFinishing() {
        return false;
    }
}
