package ppp.mmg.staticapi;

import ppp.mmg.staticapi.impl.HostPluginApiAccessor;

/**
 * Makes the plugin object of a part.
 */
public interface PluginFactory {

    <T extends BasePlugin> T create(Class<T> pluginClass);

    BasePlugin create(HostPluginApiAccessor accessor);
}
