package ppp.mmg.internal.impl;

import ppp.mmg.api.PluginService;

/**
 * A plugin service whose plugins are all loaded parts: none is built into the host.
 */
public abstract class NonStaticPluginService implements PluginService {

    @Override
    public <T> T getStaticPlugin(Class<T> pluginApiClass) {
        return null;
    }
}
