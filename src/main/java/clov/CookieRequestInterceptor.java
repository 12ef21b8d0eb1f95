/*
 * Adds Cookie and User-Agent headers to outgoing requests. The cookie comes from the account given
 * to the constructor or, if none, the one AccountStore holds. It is set only when that account's
 * psu, uid and key are all non-empty. For a request with a body, HeaderUtils.buildCookie derives
 * the cookie from those values and the body text.
 */
package clov;

import android.content.Context;
import android.text.TextUtils;

import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.n.account.core.model.Account;
import org.n.account.net.BaseRequestInterceptor;

public class CookieRequestInterceptor extends BaseRequestInterceptor {

    Context context;
    Account account;

    public CookieRequestInterceptor(Context context) {
        this.context = context.getApplicationContext();
    }

    public CookieRequestInterceptor(Context context, Account account) {
        this.context = context.getApplicationContext();
        this.account = account;
    }

    @Override
    public Request interceptRequest(Request request) {
        Request.Builder builder = request.newBuilder();

        // When no account was fixed, the account is looked up for each request, so a newly stored
        // account applies to later requests.
        Account account = this.account;
        if (account == null) {
            account = AccountStore.getAccount(context);
        }

        String psu = AccountUtils.getPsu(account);
        String uid = AccountUtils.getUid(account);
        String key = AccountUtils.getKey(account);

        if (!TextUtils.isEmpty(psu) && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(key)) {
            String cookieStr;
            RequestBody body = request.body();
            // A request without a body gets just psu=<psu>, and uid and key are not used.
            if (body == null) {
                cookieStr = "psu=" + psu;
            } else {
                cookieStr = null;
                try {
                    // Writes the body into a buffer to read it as text. The text is decoded as
                    // UTF-8 unless the body's content type names another charset.
                    okio.Buffer buffer = new okio.Buffer();
                    body.writeTo(buffer);

                    Charset charset = Charset.forName("UTF-8");
                    MediaType contentType = body.contentType();
                    if (contentType != null) {
                        charset = contentType.charset(charset);
                    }

                    cookieStr = HeaderUtils.buildCookie(context, uid, psu, key,
                            buffer.readString(charset), true);
                } catch (Exception e) {
                    // Nothing to do
                }
            }

            // If serializing or buildCookie threw, or gave an empty string, no rebuilt request is
            // returned at all, not even one with the User-Agent.
            if (TextUtils.isEmpty(cookieStr)) {
                return null;
            }
            builder.header("Cookie", cookieStr);
        }

        // Also reached without a Cookie header when psu, uid or key is empty, so such requests
        // still get the User-Agent.
        builder.header("User-Agent", UserAgents.getUserAgent());

        return builder.build();
    }

    @Override
    public String interceptUrl(String url) {
        return null;
    }

}
