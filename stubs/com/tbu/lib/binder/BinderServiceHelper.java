/*
 * Stand-in for the com.tbu binder-service library, which no registry serves: only the members the
 * app uses, working within one process. The app registers its BinderProvider at start; lookups
 * ask it, and find nothing before that.
 */
package com.tbu.lib.binder;

import android.content.Context;
import android.os.IBinder;

public class BinderServiceHelper {
    private static volatile BinderProvider provider;

    public static void register(BinderProvider binderProvider) {
        provider = binderProvider;
    }

    public static IBinder getBinder(Context context, String key) {
        BinderProvider current = provider;
        return current == null ? null : current.getBinder(key);
    }
}
