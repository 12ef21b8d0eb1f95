package clov;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells a popup-like page to close when the user leaves it: the home or recents key, or the
 * screen going off.
 */
public class FinishWatcher {

    public interface Listener {
        void finishActivity();

        /**
         * The watcher stopped watching.
         */
        void onCancel();
    }

    private final Context context;
    private Listener listener;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (listener != null) {
                listener.finishActivity();
            }
        }
    };

    public FinishWatcher(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        if (!registered) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            context.registerReceiver(receiver, filter);
            registered = true;
        }
    }

    public void stop() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
            if (listener != null) {
                listener.onCancel();
            }
        }
    }
}
