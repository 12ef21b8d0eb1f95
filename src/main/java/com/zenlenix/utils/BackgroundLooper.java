package com.zenlenix.utils;

import android.os.HandlerThread;
import android.os.Looper;

/** One shared background thread for small jobs that must run off the main thread in order. */
public final class BackgroundLooper {

    private static HandlerThread thread;

    private BackgroundLooper() {
    }

    public static synchronized Looper get() {
        if (thread == null) {
            thread = new HandlerThread("background-looper");
            thread.start();
        }
        return thread.getLooper();
    }
}
