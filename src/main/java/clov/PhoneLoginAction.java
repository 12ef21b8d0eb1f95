/*
 * Mobile login in two steps with an unsaved account held between them. execute registers the phone
 * number and nation code and passes the unverified account to the caller. handleMessage sends the
 * SMS code to verify that account and saves the verified result. Both steps report onStart,
 * onRequestStart, then onFinish followed by onSuccess or onFailure, passing AccountApi's error
 * code through unchanged.
 */
package clov;

import android.content.Intent;
import android.os.Bundle;

import org.n.account.core.contract.ActionCallback;
import org.n.account.core.contract.BaseContract;
import org.n.account.core.contract.ContextProvider2;
import org.n.account.core.model.Account;

/**
 * Two-step phone login. execute registers the number and keeps the returned account, then
 * handleMessage(code) verifies the SMS code against it.
 */
public class PhoneLoginAction extends BaseContract {

    /**
     * Set in init and read by execute. Null arguments make execute finish without a request.
     */
    private Bundle arguments;
    /**
     * Holds the account from registerMobile until handleMessage(code) uses it. destroy() clears it.
     */
    private Account account;

    public PhoneLoginAction(ContextProvider2 contextHolder, int loginType) {
        super(contextHolder, loginType);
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

        // Reads user_name and nation_code; a missing key passes null to registerMobile.
        String phone = arguments.getString("user_name");
        String nationCode = arguments.getString("nation_code");

        AccountApi accountApi = new AccountApi(contextHolder.getContext());
        accountApi.registerMobile(phone, loginType, "1", nationCode, new ResultCallback<Account>() {
            @Override
            public void onSuccess(Account result) {
                // Not saved here. Only the verified account from handleMessage(code) is persisted.
                account = result;
                // The caller also receives the unverified account, which ends the first step.
                if (callback != null) {
                    callback.onFinish();
                    callback.onSuccess(result);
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
        // Assigned before super.init, so the field is already set if execute runs during that
        // call.
        this.arguments = arguments;
        super.init(arguments, callback);
    }

    @Override
    public void handleMessage(String code, final ActionCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        // Uses the account kept by execute. If execute has not succeeded, or destroy() ran, null
        // is passed to verifyMobileCode.
        new AccountApi(contextHolder.getContext()).verifyMobileCode(account, code, loginType, new ResultCallback<Account>() {
            @Override
            public void onSuccess(Account account) {
                // Unlike the first step, this result is saved before the callback is told, so the
                // verified account becomes the stored one.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void destroy() {
        // Drops the pending registration, so handleMessage(code) after destroy has no account to verify.
        account = null;
    }
}
