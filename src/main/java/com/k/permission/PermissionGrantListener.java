package com.k.permission;

public interface PermissionGrantListener {
    /** All watched permissions are now granted. */
    void onGranted(String[] permissions);
}
