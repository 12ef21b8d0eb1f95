package com.k.permission;

/** One permission of a request, with the label and icon that describe it to the user. */
public class PermissionItem {

    public final String permission;
    public final String label;
    public final int icon;
    /** Whether the feature needs this permission to work at all. */
    public boolean required = true;
    /** Whether the user is sent on to the settings once this permission is denied for good. */
    public boolean guide = true;

    public PermissionItem(String permission, String label, int icon) {
        this.permission = permission;
        this.label = label;
        this.icon = icon;
    }
}
