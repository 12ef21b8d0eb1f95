/*
 * Stand-in for the com.tbu binder-service library, which no registry serves: only the members the
 * app uses. The app implements this to hand out its service binders by key.
 */
package com.tbu.lib.binder;

import android.os.IBinder;

public interface BinderProvider {
    IBinder getBinder(String key);
}
