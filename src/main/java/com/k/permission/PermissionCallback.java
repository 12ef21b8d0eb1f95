package com.k.permission;

/** Results of PermissionManager.request, one call per permission, then onComplete. */
public interface PermissionCallback {

    void onGranted(String permission);

    /** permanentDenied: the system will not ask again ("don't ask again" or policy). */
    void onDenied(String permission, boolean permanentDenied);

    /** A permanently denied permission whose item asks for the settings guide. */
    default void onGoSetting(PermissionItem item) {
    }

    /** The user declined the explanation dialog, so nothing was asked. */
    default void onCancel() {
    }

    /** Every permission of the request has been reported. */
    default void onComplete() {
    }
}
