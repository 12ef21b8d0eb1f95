/*
 * Invocation handler for a dynamic proxy of an interstitial listener. Each call is forwarded to
 * the wrapped listener by reflection, and an onAdDismissed call first notifies the dismiss
 * callback with the Method.
 */
package clov;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.lorvaria.mediation.listener.InterstitialEventListener;

/**
 * 处理动态代理消失监听事件
 */
public class InterstitialDismissProxy implements InvocationHandler {
    private AdDismissedListener dismissCallback;
    private InterstitialEventListener listener;

    public InterstitialDismissProxy(InterstitialEventListener listener) {
        this.listener = listener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        if (method.getName().equals("onAdDismissed") && dismissCallback != null) {
            dismissCallback.onAdDismissed(method);
        }

        // After release the listener is null, so calls are swallowed and return null. Exceptions
        // from the listener come out wrapped in InvocationTargetException.
        return listener == null ? null : method.invoke(listener, args);
    }

    public void setDismissCallback(AdDismissedListener dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public InterstitialEventListener getListener() {
        return listener;
    }

    public void release() {
        setDismissCallback(null);
        listener = null;
    }
}
