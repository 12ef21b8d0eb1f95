package org.n.account.core.contract;

import android.os.Bundle;

/**
 * What the host app tells the account flows (SdkConfig.getConfig()).
 */
public interface e {
    /** Client id. */
    String a();

    /** App name. */
    String b();

    /** Channel. */
    String c();

    /** Account app id. */
    String d();

    /** Web flag sent with token logins. */
    int e();

    /** The LoginType values that may log in. */
    int[] f();

    /** Extras. */
    Bundle g();

    /** Base URL of the account server, ending with "/". */
    String h();
}
