/*
 * Stand-in for the Baidu Mobads SDK, which no registry serves: only the members the app calls. It
 * has no ad service behind it, so every request answers at once with a failure and the mediation
 * waterfall moves on.
 */
package com.baidu.mobads;

/**
 * The SDK's landing-page activity; the app only sets whether it may show over the lock screen.
 */
public class AppActivity {
    private static boolean showWhenLocked;

    public static void a(boolean showWhenLocked) {
        AppActivity.showWhenLocked = showWhenLocked;
    }

    public static boolean isShowWhenLocked() {
        return showWhenLocked;
    }
}
