/*
 * Plugin handle type passed to PluginService.withPlugin; the annotation binds it to a part key.
 */
package solvitix.impl;

import ppp.mmg.staticapi.BasePlugin;
import ppp.mmg.staticapi.HostPluginApi;

@HostPluginApi(partKey = "2466724736", partSetKey = "2466724736")
public interface HulkPlugin extends BasePlugin {
}
