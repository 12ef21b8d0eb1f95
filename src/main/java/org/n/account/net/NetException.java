package org.n.account.net;

/**
 * An account request that failed: the server's error code, or a negative local one.
 */
public class NetException extends Exception {
    public final int code;

    public NetException(int code, String message) {
        super(message);
        this.code = code;
    }
}
