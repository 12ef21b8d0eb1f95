/*
 * Refreshes the account through AccountApi.loginWithKey, saves the returned account and reports it
 * to the callback. Nothing is read from the init arguments.
 */
package clov;

import android.content.Intent;
import android.os.Bundle;

import org.n.account.core.contract.ActionCallback;
import org.n.account.core.contract.BaseContract;
import org.n.account.core.contract.ContextProvider2;
import org.n.account.core.model.Account;

public class RefreshAccountAction extends BaseContract {

    public RefreshAccountAction(ContextProvider2 contextHolder, int loginType) {
        super(contextHolder, loginType);
    }

    @Override
    protected void execute(final ActionCallback callback) {
        // onStart and onFinish fire back to back before the request, and onFinish fires again when
        // the request ends. Callers therefore see onFinish twice for each outcome.
        if (callback != null) {
            callback.onStart();
            callback.onFinish();
        }
        AccountApi api = new AccountApi(contextHolder.getContext());
        api.loginWithKey("1", new ResultCallback<Account>() {

            @Override
            public void onSuccess(Account account) {
                // Saved before the callback hears of it. Failures pass AccountApi's code and
                // message through unchanged.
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
    public void init(Bundle arguments, ActionCallback callback) {
        super.init(arguments, callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void destroy() {
        // Nothing to do
    }
}
