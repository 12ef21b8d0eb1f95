package clov;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.n.account.core.constant.Constant.LoginType;
import org.n.account.core.contract.ErrorHandler;
import org.n.account.core.model.Account;
import org.n.account.net.NetException;

/**
 * The account server's login calls. Each posts its ApiRequests body with the account cookie,
 * keeps the server key and extras of the answer (ResponseKeyInterceptor) and turns the answer into
 * an Account (AccountLoadTask). Results come on the main thread; a server error also goes to the
 * app's ErrorHandler.
 */
public class AccountApi {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AccountApi(Context context) {
        this.context = context;
    }

    public void loginWithKey(String keyNeed, ResultCallback<Account> callback) {
        login(ApiRequests.getLoginUrl(context), ApiRequests.createKeyBody(context, keyNeed), LoginType.GUEST, null, callback);
    }

    public void loginWithCode(String code, ResultCallback<Account> callback) {
        login(ApiRequests.getLoginUrl(context), ApiRequests.createSmsCodeBody(context, code), LoginType.WECHAT, null, callback);
    }

    public void loginWithToken(String token, String keyNeed, ResultCallback<Account> callback) {
        login(ApiRequests.getLoginUrl(context), ApiRequests.createTokenBody(context, token, keyNeed), LoginType.FACEBOOK, null, callback);
    }

    public void loginWithEmail(String email, String password, int loginType, ResultCallback<Account> callback) {
        login(ApiRequests.getLoginUrl(context), ApiRequests.createEmailLoginBody(context, loginType, email, password), loginType, null, callback);
    }

    public void registerMobile(String mobile, int loginType, String keyNeed, String nationCode, ResultCallback<Account> callback) {
        login(ApiRequests.getRegisterUrl(context), ApiRequests.createMobileRegisterBody(context, loginType, mobile, keyNeed, nationCode), loginType, null, callback);
    }

    /** Confirms the SMS code of a mobile registered by registerMobile, as that account. */
    public void verifyMobileCode(Account account, String code, int loginType, ResultCallback<Account> callback) {
        login(ApiRequests.getVerifyCodeUrl(context), ApiRequests.createCodeBody(context, loginType, code), loginType, account, callback);
    }

    private void login(String url, RequestBody body, final int loginType, Account account, final ResultCallback<Account> callback) {
        callback.onStart();
        Request request = new Request.Builder().url(url).post(body).build();
        Request signed = new CookieRequestInterceptor(context, account).interceptRequest(request);
        CLIENT.newCall(signed != null ? signed : request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, new NetException(-1, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    new ResponseKeyInterceptor(context).interceptResponse(response);
                    final Account result = (Account) new AccountLoadTask(context, loginType).parseResponse(response.body().string());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                            callback.onFinish();
                        }
                    });
                } catch (NetException e) {
                    fail(callback, e);
                } catch (IOException e) {
                    fail(callback, new NetException(-1, String.valueOf(e.getMessage())));
                } finally {
                    response.close();
                }
            }
        });
    }

    private void fail(final ResultCallback<Account> callback, final NetException e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ErrorHandler errorHandler = SdkConfig.getErrorHandler();
                if (errorHandler != null) {
                    errorHandler.handleError(context, e.code, e.getMessage());
                }
                callback.onFailure(e.code, e.getMessage());
                callback.onFinish();
            }
        });
    }
}
