/*
 * Keeps one lazily created, process-wide tracker that holds the current Activity through a weak
 * reference, so a stored activity can still be garbage-collected. It also holds a static
 * Application that every caller shares.
 */
package org.lorvaria.mediation.core.utils;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;

public class AppActivityTracker {
    private static AppActivityTracker instance;
    public static Application application;
    private WeakReference<Activity> activityRef;

    private AppActivityTracker(){
        activityRef = new WeakReference<>(null);
    }

    /**
     * synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized AppActivityTracker getInstance(){
        if (instance == null){
            instance = new AppActivityTracker();
        }
        return instance;
    }

    /**
     * A null activity is ignored and the previous reference stays; callers must still check get()
     * for null, because the activity may already be collected.
     */
    public void setCurrentActivity(Activity activity){
        if (activity != null) {
            if (activityRef != null){
                activityRef.clear();
            }
            activityRef = new WeakReference<Activity>(activity);
        }
    }

    public WeakReference<Activity> getActivityRef(){
        return activityRef;
    }

    public Application getApplication(){
        return application;
    }

    public void setApplication(Application app){
        application = app;
    }
}
