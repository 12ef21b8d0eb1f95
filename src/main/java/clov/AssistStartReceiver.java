/*
 * Keeps one process-wide broadcast receiver for a custom action and sends reports on that same
 * action as ordered broadcasts. register creates and registers the shared instance once, under a
 * class lock. sendReport builds an intent carrying a string map and delivers it only to this app's
 * own package. Both sides are guarded by the permission string that BroadcastPermission returns
 * for the context.
 */
package clov;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import base.app.core.security.BroadcastPermission;

import java.util.HashMap;

public class AssistStartReceiver extends BroadcastReceiver {

    /**
     * Null until the first register call; once set, later calls skip registration entirely.
     */
    public static AssistStartReceiver instance;

    public static void register(Context context) {
        synchronized (AssistStartReceiver.class) {
            synchronized (AssistStartReceiver.class) {
                if (instance == null) {
                    instance = new AssistStartReceiver();
                    IntentFilter filter = new IntentFilter("android.net.conn.REPORT_ASSIST_START_POWER");
                    // Priority 1000 places this receiver early in the ordered delivery chain for
                    // the action.
                    filter.setPriority(1000);
                    // Only senders holding the permission from BroadcastPermission can reach this
                    // receiver, and the null handler makes onReceive run on the main thread.
                    context.registerReceiver(instance, filter, BroadcastPermission.get(context), null);
                }
            }
        }
    }

    public static void sendReport(Context context, HashMap<String, String> report) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.net.conn.REPORT_ASSIST_START_POWER");
            intent.putExtra("r_s_i_k", report);
            // Limiting the intent to the own package keeps the broadcast inside this app.
            intent.setPackage(context.getPackageName());
            // Ordered delivery runs receivers one after another by priority, and receivers must
            // hold the same permission. Any exception raised while building or sending lands in
            // the empty catch below, so the caller gets no result either way.
            context.sendOrderedBroadcast(intent, BroadcastPermission.get(context));
        } catch (Exception e) {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
