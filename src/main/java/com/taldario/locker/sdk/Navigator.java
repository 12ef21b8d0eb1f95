package com.taldario.locker.sdk;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the app's screens from the lock screen menu.
 */
public class Navigator {
    public static final int PAGE_SETTINGS = 0;
    private static final Navigator INSTANCE = new Navigator();

    public static Navigator getInstance() {
        return INSTANCE;
    }

    public void navigate(Context context, int page) {
        Intent intent = new Intent();
        if (page == PAGE_SETTINGS) {
            intent.setClassName(context, "com.miletix.filesgo.ui.setting.SettingActivity");
        } else {
            intent.setClassName(context, "com.miletix.filesgo.ui.main.MainActivity");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        ScreenSaverActivity activity = ScreenSaverActivity.instance;
        if (activity != null) {
            activity.interacted = true;
        }
    }
}
