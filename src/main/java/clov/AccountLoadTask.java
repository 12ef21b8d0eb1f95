/*
 * Turns an account login response into an Account and fills in the keys held in AccountSession.
 * The session is filled by other steps: the ApiRequests builders store the random client key, and
 * ResponseKeyInterceptor and ResponseHeaderInterceptor store the server key and parse extras. This
 * parser reads whatever those steps stored last, then broadcasts a register or login action.
 */
package clov;

import android.content.Context;
import android.text.TextUtils;

import org.n.account.core.data.AccountActionSender;
import org.n.account.core.model.Account;
import org.n.account.net.NetException;
import org.n.account.net.ResponseParser;

public class AccountLoadTask extends ResponseParser {

    int accountType;

    public AccountLoadTask(Context context, int accountType) {
        super(context);
        this.accountType = accountType;
    }

    @Override
    public Object parse(String json) throws NetException {
        return loadAccount(json);
    }

    public Account loadAccount(String json) throws NetException {
        // Parses the inherited responseJson with the session's header extras and the account type
        // given to the constructor. The extras are whatever an interceptor last set.
        Account account = AccountStore.parseAccount(context, responseJson, AccountSession.getInstance().getExtras(), accountType);
        String certKey = AccountSession.getInstance().getClientCert();
        String serverCert = AccountSession.getInstance().getServerCert();

        // An invalid account fails the parse with NetException -4115 before any cert is assigned
        // or any action is broadcast.
        if (!AccountUtils.isValid(account)) {
            throw new NetException(-4115, "error parse account");
        }

        // The client cert is replaced only when the session holds a non-empty key. Otherwise the
        // parsed account keeps its own clientCert.
        if (!TextUtils.isEmpty(certKey)) {
            account.clientCert = certKey;
        }

        // Only null triggers the fallback to the stored account's server cert, so an empty string
        // from the session is kept. If neither source has one, serverCert is assigned as null.
        if (serverCert == null) {
            Account acc = AccountStore.getAccount(context);
            if (acc != null && acc.serverCert != null) {
                serverCert = acc.serverCert;
            }
        }

        account.serverCert = serverCert;
        // isNewUser reads false when the flag was never set, so a missing flag leads to the LOGIN
        // broadcast.
        if (AccountSession.getInstance().isNewUser()) {
            AccountActionSender.sendAction(context, "org.njord.account.action.REGISTER");
        } else {
            AccountActionSender.sendAction(context, "org.njord.account.action.LOGIN");
        }
        return account;
    }

}
