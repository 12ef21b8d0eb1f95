package org.n.account.core.contract;

import android.os.Bundle;

/**
 * What the host app tells the account flows (SdkConfig.getConfig()).
 */
public interface AccountConfig {
    /** Client id. */
    String getClientId();

    /** App name. */
    String getAppName();

    /** Channel. */
    String getChannel();

    /** Account app id. */
    String getAppId();

    /** Web flag sent with token logins. */
    int getWebFlag();

    /** The LoginType values that may log in. */
    int[] getLoginTypes();

    /** Extras. */
    Bundle getExtras();

    /** Base URL of the account server, ending with "/". */
    String getServerUrl();
}
