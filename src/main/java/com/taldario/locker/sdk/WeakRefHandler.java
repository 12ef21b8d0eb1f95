/*
 * A Handler that holds its target through a weak reference and passes each message to
 * dispatchMessage(target, msg) only while the target is still reachable. Subclasses override that
 * two-argument method.
 */
package com.taldario.locker.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakRefHandler<T> extends Handler {
    public final WeakReference<T> ref;

    public WeakRefHandler(T reference, Looper looper) {
        super(looper);
        ref = new WeakReference<>(reference);
    }

    public T getRef() {
        return ref.get();
    }

    public void dispatchMessage(T ref, Message msg) {

    }

    @Override
    public final void handleMessage(Message msg) {
        T ref = getRef();
        if (ref == null) {
            return;
        }
        dispatchMessage(ref, msg);
    }

    public volatile boolean paused;

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        // Sends return false while paused or once the target has been collected. The usual send
        // and post paths all end here.
        return paused || getRef() == null ?
                false : super.sendMessageAtTime(msg, uptimeMillis);
    }
}
