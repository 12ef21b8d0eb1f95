/*
 * Stand-in for the anetwork (ANet) network library, which no registry serves: the type of the
 * response-body stream its channel callbacks hand over. The app names the type only and calls
 * none of its members.
 */
package anetwork.channel.aidl;

public interface f {
}
