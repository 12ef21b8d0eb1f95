/*
 * Contract for a login flow: set a callback, start it, pass messages, forward activity and
 * permission results, and destroy it. The nested LoginFactory picks the context holder and the
 * concrete flow for a LoginType value.
 */
package org.n.account.core.contract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import clov.EmailLoginAction;
import clov.FacebookLoginAction;
import clov.RefreshAccountAction;
import clov.PhoneLoginAction;
import clov.CodeLoginAction;
import clov.ErrorCodeException;
import clov.RequestSigner;

import org.n.account.core.constant.Constant.LoginType;

public interface LoginFlow {
    void setCallback(ActionCallback callback);

    void start(Bundle param, ActionCallback callback);

    void handleMessage(String message, ActionCallback callback);

    void destroy();

    class LoginFactory {
        public static LoginFlow create(Context context, int loginType) throws ErrorCodeException {
            // Guest login only needs an application-level context; every other type wraps the
            // Context as an Activity, so those types require an Activity there.
            ContextProvider2 contextHolder = loginType == LoginType.GUEST ? new ApplicationContext(context)
                    : new ActivityContext(context);
            return create(contextHolder, loginType);
        }

        public static LoginFlow create(ContextProvider2 contextHolder, int loginType) throws ErrorCodeException {
            // The allow check runs before any flow is created; a refused type throws with the
            // login type used as the error code.
            if (!RequestSigner.isLoginAllowed(loginType)) {
                throw new ErrorCodeException(loginType, "not allow login");
            }
            switch (loginType) {
                case LoginType.PHONE:
                    return new PhoneLoginAction(contextHolder, loginType);

                case LoginType.WECHAT:
                    // WECHAT is the only type mapped to CodeLoginAction.
                    return new CodeLoginAction(contextHolder, loginType);

                case LoginType.EMAIL:
                    return new EmailLoginAction(contextHolder, loginType);

                case LoginType.FACEBOOK:
                    return new FacebookLoginAction(contextHolder, loginType);

                case LoginType.GUEST:
                    return new RefreshAccountAction(contextHolder, loginType);

                // Types with no case here, such as GOOGLE, TWITTER or OFFICIAL, give null rather
                // than an exception, so callers must check for null.
                default:
                    return null;

            }
        }
    }

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
