package org.alremex.popkuplib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import clov.ActivityUtils;

/**
 * An invisible activity that opens a popup screen for callers that are no activity (services,
 * receivers): it starts, opens the popup from an activity context and finishes. A popup that
 * cannot be opened is logged and dropped.
 */
public class TryPopupActivity extends Activity {

    private static final String EXTRA_TARGET = "org.alremex.popkuplib.target";

    public static void start(Context context, Intent target) {
        Intent intent = new Intent(context, TryPopupActivity.class);
        intent.putExtra(EXTRA_TARGET, target);
        ActivityUtils.startActivity(context, intent, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent target = getIntent().getParcelableExtra(EXTRA_TARGET);
        if (target != null) {
            ActivityUtils.startActivity(this, target, false);
        }
        finish();
    }
}
