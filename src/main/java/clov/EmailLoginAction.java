package clov;

import android.os.Bundle;

import org.n.account.core.contract.ActionCallback;
import org.n.account.core.contract.BaseContract;
import org.n.account.core.contract.ContextProvider2;
import org.n.account.core.model.Account;

/**
 * Logs in with the email ("user_name") and "password" of the init arguments and saves the account.
 */
public class EmailLoginAction extends BaseContract {

    private Bundle arguments;

    public EmailLoginAction(ContextProvider2 contextHolder, int loginType) {
        super(contextHolder, loginType);
    }

    @Override
    public void init(Bundle arguments, ActionCallback callback) {
        this.arguments = arguments;
        super.init(arguments, callback);
    }

    @Override
    protected void execute(final ActionCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        if (arguments == null) {
            if (callback != null) {
                callback.onFinish();
            }
            return;
        }
        new AccountApi(contextHolder.getContext()).loginWithEmail(arguments.getString("user_name"),
                arguments.getString("password"), loginType, new ResultCallback<Account>() {
            @Override
            public void onSuccess(Account account) {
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
                    callback.onFailure(errorCode, error);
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
            }
        });
    }

    @Override
    public void destroy() {
        arguments = null;
    }
}
