package com.dranetix.av.lib.bean;

import android.graphics.drawable.Drawable;

/**
 * An APK file on storage and what ApkInfoHelper reads from it.
 */
public class ApkInfo {
    public String path;
    public String packageName;
    public String versionName;
    public String label;
    public Drawable icon;
    /** The package is installed. */
    public boolean installed;
    /** The file holds a newer version than the installed one. */
    public boolean upgradable;
    /** The installed package's APK. */
    public String sourceDir;
}
