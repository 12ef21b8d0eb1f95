package ppp.mmg.staticapi;

/**
 * An API a running part attaches to the host; its HostPluginApi annotation names the part.
 */
public interface AttachApi {
}
