package com.miletix.filesgo.db.db.popup;

/**
 * An installed app as the popup cache keeps it: package and label.
 */
public class InstallApp {
    public String packageName;
    public String appName;
}
