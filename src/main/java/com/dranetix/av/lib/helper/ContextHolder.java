package com.dranetix.av.lib.helper;

import android.content.Context;

import com.miletix.filesgo.App;

/**
 * The application context for the scan code.
 */
public class ContextHolder {

    public static Context get() {
        return App.app;
    }
}
