/*
 * Receives a result Bundle tagged with the login type that produced it.
 */
package org.n.account.core.contract;

import android.os.Bundle;

public interface ResultCallback {
    void onResult(int loginType, Bundle data);
}
