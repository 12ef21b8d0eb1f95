package org.lorvaria.mediation.core.utils;

import java.util.Observable;

/**
 * Tells observing ads the class name of each destroyed activity, so ads shown in it can clean up.
 */
public class ActivityLifecycleObservable extends Observable {
    private static final ActivityLifecycleObservable instance = new ActivityLifecycleObservable();

    public static ActivityLifecycleObservable getInstance() {
        return instance;
    }

    public void onActivityDestroyed(String activityName) {
        setChanged();
        notifyObservers(activityName);
    }
}
