package ppp.mmg.api;

import ppp.mmg.api.parts.PartServices;
import ppp.mmg.staticapi.AttachApi;
import ppp.mmg.staticapi.BasePlugin;

/**
 * Hands out plugins and the APIs they attach. Requests made before the plugins are prepared
 * wait and are answered once they are.
 */
public interface PluginService {

    PartServices.PartService getPartService();

    <T> void with(Class<T> clz, Consumer<T> action);

    <T extends BasePlugin> void withPlugin(Class<T> pluginClass, Consumer<T> action);

    <T extends AttachApi> void withPluginOfAttachApi(Class<T> attachApiClass, Consumer<BasePlugin> action);

    <T extends AttachApi> void withAttachApi(Class<T> attachApiClass, Consumer<T> action);

    /**
     * The plugin or API if it is already available, else null.
     */
    <T> T get(Class<T> clz);

    /**
     * A plugin built into the host rather than loaded, or null.
     */
    <T> T getStaticPlugin(Class<T> pluginApiClass);

    <T> void registerPartApi(Class<T> partApiClass, T t);

    <T> void registerPluginParams(Class<T> paramsClass, T t);

    <T extends AttachApi> void registerAttachApi(Class<T> attachApiClass);

    <T extends AttachApi> void registerAttachApi(Class<T> attachApiClass, boolean waitForDestroy);
}
