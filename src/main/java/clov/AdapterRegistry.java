/*
 * Holds one process-wide AdapterFactory and creates adapters by class name through it. A
 * ReflectiveAdapterFactory is built lazily on first use if init was never called.
 */
package clov;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;

import org.lorvaria.mediation.core.base.AdNetwork;
import org.lorvaria.mediation.core.base.ContextProvider;

public class AdapterRegistry {

    //用来创建对应子类广告的对象
    private static AdapterFactory factory;

    /**
     * Each call replaces the current factory, so adapters created afterwards use the new loader
     * and provider.
     */
    public static void init(ClassLoader classLoader, ContextProvider contextProvider) {
        Log.i("hulk.CustomEventFactory", "init with " + classLoader + ", " + classLoader + " in " + AdapterRegistry.class.getClassLoader());
        factory = new ReflectiveAdapterFactory(classLoader, contextProvider);
    }

    public static AdNetwork createAdapterByName(String name) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        if (factory == null) {
            init(AdapterRegistry.class.getClassLoader(),
                ContextProviders.createContextProvider(AppContextHolder2.getContext()));
        }

        // A null name returns null without using the factory, so the caller gets null instead of
        // an exception.
        if (name != null) {
            return factory.createAdapter(name);
        }
        return null;
    }
}
