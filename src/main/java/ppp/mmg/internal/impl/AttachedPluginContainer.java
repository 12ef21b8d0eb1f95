package ppp.mmg.internal.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ppp.mmg.api.Consumer;
import ppp.mmg.api.PluginService;
import ppp.mmg.staticapi.AttachApi;
import ppp.mmg.staticapi.BasePlugin;

/**
 * The APIs running parts have attached. Registering an API type starts its part, which attaches
 * it; actions wait for the API until then.
 */
class AttachedPluginContainer {
    private final PluginService pluginService;
    private final Map<Class<?>, Object> attached = new HashMap<>();
    private final Map<Class<?>, List<Consumer<Object>>> waiting = new HashMap<>();

    AttachedPluginContainer(PluginService pluginService) {
        this.pluginService = pluginService;
    }

    <T extends AttachApi> void registerAttachApi(Class<T> attachApiClass) {
        pluginService.withPluginOfAttachApi(attachApiClass, new Consumer<BasePlugin>() {
            @Override
            public void accept(BasePlugin plugin) {
                plugin.startApplication();
            }
        });
    }

    @SuppressWarnings("unchecked")
    <T> void withType(Class<T> type, Consumer<T> action) {
        Object api;
        synchronized (this) {
            api = attached.get(type);
            if (api == null) {
                List<Consumer<Object>> actions = waiting.get(type);
                if (actions == null) {
                    actions = new ArrayList<>();
                    waiting.put(type, actions);
                }
                actions.add((Consumer<Object>) action);
                return;
            }
        }
        action.accept((T) api);
    }

    synchronized <T> T get(Class<T> type) {
        return type.cast(attached.get(type));
    }

    <T extends AttachApi> void attach(Class<T> type, T api) {
        List<Consumer<Object>> actions;
        synchronized (this) {
            attached.put(type, api);
            actions = waiting.remove(type);
        }
        if (actions != null) {
            for (Consumer<Object> action : actions) {
                action.accept(api);
            }
        }
    }
}
