package org.n.account.core.data;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the app's own receivers of an account event, such as a login or register.
 */
public class AccountActionSender {

    public static void sendAction(Context context, String action) {
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
    }
}
