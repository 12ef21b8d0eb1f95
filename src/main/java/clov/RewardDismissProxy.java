/*
 * Invocation handler for a dynamic proxy of a reward video listener. Calls are forwarded by
 * reflection, and an onAdDismissed call first notifies the dismiss callback with the Method.
 */
package clov;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.lorvaria.mediation.listener.RewardVideoEventListener;

/**
 * 处理奖励视频消失监听事件
 */
public class RewardDismissProxy implements InvocationHandler {
    private AdDismissedListener dismissCallback;
    private RewardVideoEventListener listener;

    public RewardDismissProxy(RewardVideoEventListener listener) {
        this.listener = listener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        if (method.getName().equals("onAdDismissed") && dismissCallback != null) {
            dismissCallback.onAdDismissed(method);
        }

        // Once release has cleared the listener, calls return null and nothing is forwarded.
        return listener == null ? null : method.invoke(listener, args);
    }


    public RewardVideoEventListener getListener() {
        return listener;
    }

    public void setDismissCallback(AdDismissedListener dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    /**
     * Clears both references, so later calls reach neither the callback nor the listener.
     */
    public void release() {
        setDismissCallback(null);
        listener = null;
    }
}
