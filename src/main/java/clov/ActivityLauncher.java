package clov;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityLauncher {

    /**
     * Brings the activity to the front with the extras; a running instance above others gets
     * them through onNewIntent.
     */
    public static void launch(Context context, ComponentName component, Bundle extras) {
        Intent intent = new Intent();
        intent.setComponent(component);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Leaving a page that was opened from outside the app (a notification) opens the app's home
     * screen instead of returning to nothing; actionType is handed on as "extra_action_type".
     */
    public static void onBack(Context context, int actionType) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_action_type", actionType);
        context.startActivity(intent);
    }
}
