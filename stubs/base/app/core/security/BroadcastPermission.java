/*
 * Stand-in for the base.app.core security library, which no registry serves: only the members
 * the app calls. It names the permission that guards the app's own broadcasts; the manifest
 * declares it with signature protection.
 */
package base.app.core.security;

import android.content.Context;

public class BroadcastPermission {

    public static String get(Context context) {
        return context.getPackageName() + ".permission.SECURE_BROADCAST";
    }
}
