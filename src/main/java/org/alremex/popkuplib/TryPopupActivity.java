package org.alremex.popkuplib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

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
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Log.w("TryPopupActivity", "popup not shown", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent target = getIntent().getParcelableExtra(EXTRA_TARGET);
        if (target != null) {
            try {
                startActivity(target);
            } catch (RuntimeException e) {
                Log.w("TryPopupActivity", "popup not shown", e);
            }
        }
        finish();
    }
}
