package clov;

import android.os.Looper;
import android.os.Message;

import com.taldario.locker.sdk.WeakRefHandler;

/**
 * A main-thread Handler that hands its messages to a screen without holding the screen alive.
 */
public class PermissionCallbackHelper extends WeakRefHandler<PermissionCallbackHelper.MessageCallback> {

    public interface MessageCallback {
        void onHandleMessage(Message msg);
    }

    public PermissionCallbackHelper(MessageCallback callback) {
        super(callback, Looper.getMainLooper());
    }

    @Override
    public void dispatchMessage(MessageCallback target, Message msg) {
        target.onHandleMessage(msg);
    }
}
