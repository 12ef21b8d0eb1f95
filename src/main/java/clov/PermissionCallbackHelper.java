package clov;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that hands its messages to a screen without holding the screen alive.
 */
public class PermissionCallbackHelper extends Handler {

    public interface MessageCallback {
        void onHandleMessage(Message msg);
    }

    private final WeakReference<MessageCallback> callback;

    public PermissionCallbackHelper(MessageCallback callback) {
        super(Looper.getMainLooper());
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageCallback target = callback.get();
        if (target != null) {
            target.onHandleMessage(msg);
        }
    }
}
