/*
 * Logs in with a one-time code taken from the init arguments. init itself starts the AccountApi
 * request, saves the returned account and reports to the caller's ActionCallback, while execute
 * does nothing. The callback sees onStart, then onRequestStart when the request begins, then
 * onFinish followed by onSuccess or onFailure.
 */
package clov;

import android.os.Bundle;

import org.n.account.core.contract.ActionCallback;
import org.n.account.core.contract.BaseContract;
import org.n.account.core.contract.ContextProvider2;
import org.n.account.core.model.Account;

public class CodeLoginAction extends BaseContract {

    public CodeLoginAction(ContextProvider2 contextHolder, int loginType) {
        super(contextHolder, loginType);
    }

    @Override
    protected void execute(ActionCallback callback) {
        // nothing to do
    }

    @Override
    public void init(Bundle arguments, final ActionCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        // Without arguments, the callback gets onStart and then onFinish, and no result.
        if (arguments == null) {
            if (callback != null) {
                callback.onFinish();
            }
            return;
        }
        // A Bundle without "code" passes null to loginWithCode.
        String code = arguments.getString("code");

        AccountApi api = new AccountApi(contextHolder.getContext());

        api.loginWithCode(code, new ResultCallback<Account>() {
            @Override
            public void onSuccess(Account account) {
                // The account is saved before the callback hears of success, so stored state
                // already holds it when onSuccess runs.
                account.save(contextHolder.getContext(), true);
                if (callback != null) {
                    callback.onFinish();
                    callback.onSuccess(account);
                }
            }

            @Override
            public void onFailure(int errorCode, String error) {
                if (callback != null) {
                    callback.onFinish();
                    // Any request error code is replaced by -101; only the message passes through.
                    callback.onFailure(-101, error);
                }
            }

            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onRequestStart(loginType);
                }
            }

            @Override
            public void onFinish() {
                // Not need
            }
        });
    }

    @Override
    public void destroy() {
        // nothing to do
    }
}
