/*
 * Stand-in for the Tencent GDT ad SDK (com.qq.e), which no registry serves: only the members the
 * app calls. It has no ad service behind it, so every load answers at once with no fill and the
 * mediation waterfall moves on.
 */
package com.qq.e.comm.util;

public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
