package org.n.account.core.contract;

import android.os.Bundle;

/**
 * Receives the account flows' statistics events (SdkConfig.getLogger()).
 */
public interface AccountLogger {
    void log(int event, Bundle param);
}
