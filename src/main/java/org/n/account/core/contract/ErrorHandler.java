/*
 * Handles an error code and message in a given Context; reset is a separate call on the handler.
 */
package org.n.account.core.contract;

import android.content.Context;

public interface ErrorHandler {

    void reset();

    void handleError(Context context, int errorCode, String errorMessage);

}
