package com.ads.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * A see-through stop for notification taps that show no splash ad: it starts the intent passed
 * under "notification_intent_key" and closes.
 */
public class NotificationSplashBackgroundActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent target = getIntent() == null ? null : (Intent) getIntent().getParcelableExtra("notification_intent_key");
        if (target != null) {
            startActivity(target);
        }
        finish();
    }
}
