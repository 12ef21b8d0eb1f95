package ppp.mmg.staticapi.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import ppp.mmg.internal.api.PluginFileManager;
import ppp.mmg.internal.impl.SingletonPluginManager;
import ppp.mmg.staticapi.BasePlugin;
import ppp.mmg.staticapi.PluginFactory;

/**
 * Makes each plugin interface a proxy whose calls go to the part its keys name, through the
 * plugin manager.
 */
public class ProxyPluginFactory implements PluginFactory {
    private final SingletonPluginManager pluginManager;

    /**
     * The part files are reached through the plugin manager, which holds the same file manager.
     */
    public ProxyPluginFactory(Context context, PluginFileManager fileManager, SingletonPluginManager pluginManager) {
        this.pluginManager = pluginManager;
    }

    @Override
    public <T extends BasePlugin> T create(Class<T> pluginClass) {
        return pluginClass.cast(proxy(pluginClass, new AnnotationHostPluginApiAccessor(pluginClass)));
    }

    @Override
    public BasePlugin create(HostPluginApiAccessor accessor) {
        return (BasePlugin) proxy(BasePlugin.class, accessor);
    }

    private Object proxy(Class<?> type, final HostPluginApiAccessor accessor) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                switch (method.getName()) {
                    case "getPartKey":
                        return accessor.partKey();
                    case "getPartSetKey":
                        return accessor.partSetKey();
                    case "startApplication":
                        pluginManager.startApplication(accessor.partKey(), accessor.partSetKey());
                        return null;
                    case "startActivity":
                        pluginManager.startActivity((Context) args[0], accessor.partKey(), accessor.partSetKey(),
                                (String) args[1], (Intent) args[2], (Bundle) args[3]);
                        return null;
                    case "toString":
                        return "plugin " + accessor.partKey() + "/" + accessor.partSetKey();
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    case "equals":
                        return proxy == args[0];
                    default:
                        throw new UnsupportedOperationException(method.getName() + " of part " + accessor.partKey());
                }
            }
        });
    }
}
