package clov;

import android.content.Context;
import android.text.TextUtils;

import org.n.account.core.model.Account;

/**
 * Reads the parts of an account that its requests are signed with.
 */
public class AccountUtils {

    /** An account can sign requests once it has a uid and a session. */
    public static boolean isValid(Account account) {
        return account != null && !TextUtils.isEmpty(account.uid) && !TextUtils.isEmpty(account.psu);
    }

    public static String getPsu(Account account) {
        return account == null ? null : account.psu;
    }

    public static String getUid(Account account) {
        return account == null ? null : account.uid;
    }

    /** The key the client sent at login, which signs its later requests. */
    public static String getKey(Account account) {
        return account == null ? null : account.clientCert;
    }

    /** The server key of the stored account. */
    public static String getServerKey(Context context) {
        Account account = AccountStore.getAccount(context);
        return account == null ? null : account.serverCert;
    }
}
