/*
 * Runs Facebook login in two stages. FacebookLoginHelper obtains a token, then AccountApi
 * exchanges it for an Account, which is saved and passed to the stored callback. Activity results
 * must be forwarded through onActivityResult for the helper's flow to complete. Each stage logs
 * events through SdkConfig's logger when one is set, reusing the inherited params bundle, which is
 * cleared before each event.
 */
package clov;

import android.content.Intent;

import org.n.account.core.contract.ActionCallback;
import org.n.account.core.contract.BaseContract;
import org.n.account.core.contract.ContextProvider2;
import org.n.account.core.model.Account;

public class FacebookLoginAction extends BaseContract {

    FacebookLoginHelper facebookLogin;

    public FacebookLoginAction(ContextProvider2 contextHolder, int loginType) {
        super(contextHolder, loginType);
        // One helper per action. After destroy() it is null, and onActivityResult stops forwarding
        // results.
        facebookLogin = new FacebookLoginHelper(contextHolder.getContext());
    }

    @Override
    protected void execute(final ActionCallback callback) {
        // Kept in the inherited field because the auth listener and loginWithToken report through
        // it after execute returns.
        this.callback = callback;
        // The click event is logged before the auth flow starts, and only when a logger is
        // configured.
        if (SdkConfig.getLogger() != null) {

            params.clear();
            params.putString("name_s", "click_login_facebook");
            params.putString("from_source_s", "page_login");
            SdkConfig.getLogger().log(67262581, params);


        }

        facebookLogin.login(new FacebookAuthListener() {
            @Override
            public void onAuthCancel(int status) {
                // A cancel reports only onCancel, with no onFinish.
                if (FacebookLoginAction.this.callback != null) {
                    FacebookLoginAction.this.callback.onCancel(loginType);
                }
            }

            @Override
            public void onAuthSuccess(int status, String token) {
                if (SdkConfig.getLogger() != null) {
                    params.clear();
                    params.putString("name_s", "AC_op_auth");
                    params.putString("category_s", "facebook");
                    params.putString("from_source_s", "page_login");
                    params.putString("result_code_s", "true");
                    SdkConfig.getLogger().log(67244405, params);

                }
                // onFinish closes the auth stage before the token exchange starts. The exchange
                // then reports onRequestStart and a result, with no second onFinish.
                if (FacebookLoginAction.this.callback != null) {
                    FacebookLoginAction.this.callback.onFinish();
                }
                loginWithToken(token);
            }

            @Override
            public void onAuthError(int status, String error) {
                if (SdkConfig.getLogger() != null) {

                    params.clear();
                    params.putString("name_s", "AC_op_auth");
                    params.putString("category_s", "facebook");
                    params.putString("from_source_s", "page_login");
                    params.putString("result_code_s", "false");
                    SdkConfig.getLogger().log(67244405, params);

                }
                // Auth errors are reported with code -100, keeping the helper's message and
                // dropping its status.
                if (FacebookLoginAction.this.callback != null) {
                    FacebookLoginAction.this.callback.onFinish();
                    FacebookLoginAction.this.callback.onFailure(-100, error);
                }
            }
        });

    }

    private void loginWithToken(String token) {
        // If the host is gone or finishing, the token is dropped, and the callback hears nothing
        // after the onFinish already sent.
        if (contextHolder == null || contextHolder.isFinishing()) {
            return;
        }
        new AccountApi(contextHolder.getContext()).loginWithToken(token, "1", new ResultCallback<Account>() {
            @Override
            public void onSuccess(Account account) {
                // Saved before the callback runs, so stored state already holds the new account
                // when onSuccess is delivered.
                account.save(contextHolder.getContext(), true);
                if (callback != null) {
                    callback.onSuccess(account);
                }

                if (SdkConfig.getLogger() != null) {

                    params.clear();
                    params.putString("name_s", "AC_op_login");
                    params.putString("category_s", "facebook");
                    params.putString("result_code_s", "true");
                    if (account != null) {
                        // type_s records AccountSession's new-user flag as "true" or "false". This
                        // is the same flag AccountLoadTask used to choose the REGISTER or LOGIN
                        // broadcast.
                        params.putString("type_s", String.valueOf(AccountSession.getInstance().isNewUser()));
                    }
                    SdkConfig.getLogger().log(67244405, params);

                }
            }

            @Override
            public void onFailure(int errorCode, String error) {
                if (callback != null) {
                    // Exchange failures are reported as -101, whatever code AccountApi gave.
                    callback.onFailure(-101, error);
                }

                if (SdkConfig.getLogger() != null) {

                    params.clear();
                    params.putString("name_s", "AC_op_login");
                    params.putString("category_s", "facebook");
                    params.putString("result_code_s", "false");
                    SdkConfig.getLogger().log(67244405, params);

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
        if (facebookLogin != null) {
            // Lets the helper complete its auth flow. The null check covers calls after destroy().
            facebookLogin.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void destroy() {
        if (facebookLogin != null) {
            facebookLogin.release();
            // Nulling the helper makes a second destroy() a no-op.
            facebookLogin = null;
        }
    }
}
