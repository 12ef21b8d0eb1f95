package com.miletix.filesgo.ui.splash;

import android.content.Context;

/**
 * Called once the home screen has focus: the splash screen still behind it is closed.
 */
public class SplashHelper {

    public static void onMainShown(Context context) {
        SplashCloser.close();
    }
}
