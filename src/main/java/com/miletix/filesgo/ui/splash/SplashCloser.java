package com.miletix.filesgo.ui.splash;

import android.content.Context;

/**
 * Lets the home screen close the splash screen that is still behind it.
 */
public class SplashCloser {

    public interface Callback {
        void onCloseSplash();
    }

    private static Callback callback;

    public static void setCallback(Callback cb) {
        callback = cb;
    }

    /** Closes the waiting splash screen, if one registered. */
    static void close() {
        Callback cb = callback;
        callback = null;
        if (cb != null) {
            cb.onCloseSplash();
        }
    }

    public static void release(Context context) {
        callback = null;
    }
}
