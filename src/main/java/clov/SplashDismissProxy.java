/*
 * Invocation handler for a dynamic proxy of a splash listener that treats onAdSkip and
 * onAdTimeOver as dismissal. Those calls notify the dismiss callback with the Method, then every
 * call is forwarded to the listener by reflection.
 */
package clov;

import android.text.TextUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.lorvaria.mediation.listener.SplashEventListener;

/**
 * 处理动态代理消失监听事件
 */
public class SplashDismissProxy implements InvocationHandler {
    private AdDismissedListener dismissCallback;
    private SplashEventListener listener;

    public SplashDismissProxy(SplashEventListener listener) {
        this.listener = listener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        if (isSkipOrTimeOver(method) && dismissCallback != null) {
            dismissCallback.onAdDismissed(method);
        }

        return listener == null ? null : method.invoke(listener, args);
    }

    private boolean isSkipOrTimeOver(Method method) {
        return method.getName().equals("onAdSkip") || method.getName().equals("onAdTimeOver");
    }

    /**
     * Delivers the event to the listener directly by name: "onAdSkip" calls onAdSkip, and any
     * other method calls onAdTimeOver. Does nothing after release.
     */
    public void dispatchSkipOrTimeOver(Method method) {
        if (listener != null) {
            if (TextUtils.equals(method.getName(), "onAdSkip")) {
                listener.onAdSkip();
            } else {
                listener.onAdTimeOver();
            }
        }
    }


    public void setDismissCallback(AdDismissedListener dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public void release() {
        setDismissCallback(null);
        listener = null;
    }
}
