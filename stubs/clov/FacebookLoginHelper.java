/*
 * STAND-IN for the app's Facebook sign-in, whose Facebook SDK and app registration can't be had
 * here: every login attempt reports that Facebook sign-in is not available.
 */
package clov;

import android.content.Context;
import android.content.Intent;

public class FacebookLoginHelper {

    public FacebookLoginHelper(Context context) {
    }

    public void login(FacebookAuthListener listener) {
        listener.onAuthError(-1, "Facebook sign-in is not available");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
