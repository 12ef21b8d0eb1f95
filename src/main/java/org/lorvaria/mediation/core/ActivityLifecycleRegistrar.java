/*
 * Hooks an Application's activity lifecycle so AppActivityTracker holds the most recently created
 * or resumed activity, and a destroyed activity's class name is passed to
 * ActivityLifecycleObservable. register also stores the application in the tracker. Each call to
 * register adds one more callback set, so calling it twice doubles every notification.
 */
package org.lorvaria.mediation.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.lorvaria.mediation.core.utils.AppActivityTracker;
import org.lorvaria.mediation.core.utils.ActivityLifecycleObservable;

public class ActivityLifecycleRegistrar {


    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Resume updates the tracker as well as create, so an earlier activity becomes current
            // again when the user returns to it.
            public void onActivityResumed(Activity activity) {
                AppActivityTracker.getInstance().setCurrentActivity(activity);
            }

            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                AppActivityTracker.getInstance().setCurrentActivity(activity);
            }

            public void onActivityDestroyed(Activity activity) {
                // Only the class name is forwarded, so observers never receive the Activity
                // instance; two live instances of one class report the same name.
                ActivityLifecycleObservable.getInstance().onActivityDestroyed(activity.getClass().getName());
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
        AppActivityTracker.getInstance().setApplication(application);
    }



}
