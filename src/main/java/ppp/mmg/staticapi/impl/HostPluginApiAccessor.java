package ppp.mmg.staticapi.impl;

/**
 * The part keys of a plugin, wherever they come from.
 */
public interface HostPluginApiAccessor {
    String partKey();

    String partSetKey();
}
