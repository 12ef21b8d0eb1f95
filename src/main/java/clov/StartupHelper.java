package clov;

import android.content.Context;

/**
 * First work of a cold start, run by the splash screen: the shared context is set and the start
 * is reported.
 */
public class StartupHelper {

    public static void onAppStart(Context context) {
        if (AppState.appContext == null) {
            AppState.appContext = context.getApplicationContext();
        }
        EventTracker.logEvent("App Start", "SplashPage", "Launch");
    }
}
