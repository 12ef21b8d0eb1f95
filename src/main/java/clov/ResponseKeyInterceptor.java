/*
 * Reads the server key from a response's JSON data.key and stores it as AccountSession's server
 * cert. It then uses that key to parse secured header extras into the session for AccountLoadTask.
 */
package clov;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseKeyInterceptor implements Interceptor<Response, Request> {

    Context context;

    public ResponseKeyInterceptor(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Response interceptResponse(Response response) {
        okio.BufferedSource source = response.body().source();
        okio.Buffer buffer = null;
        try {
            // Buffers the whole body and parses a clone of that buffer, so the response's own body
            // is still unread for later consumers.
            source.request(Long.MAX_VALUE);
            buffer = source.buffer();

            okhttp3.MediaType contentType = response.body().contentType();
            java.nio.charset.Charset utf8 = java.nio.charset.Charset.forName("UTF-8");
            java.nio.charset.Charset charset = contentType != null ? contentType.charset(utf8) : utf8;
            JSONObject json = new JSONObject(buffer.clone().readString(charset));
            JSONObject jsonData = json.getJSONObject("data");
            String serverKey = jsonData.optString("key");
            // An empty or missing key falls back to AccountUtils.getServerKey, so setServerCert is
            // called on both branches, possibly with a value from local state.
            if (TextUtils.isEmpty(serverKey)) {
                serverKey = AccountUtils.getServerKey(context);
                AccountSession.getInstance().setServerCert(serverKey);
            } else {
                AccountSession.getInstance().setServerCert(serverKey);
            }
            // Set Account parse params extras
            Map<String, String> extras = HeaderUtils.parseSecureExtras(response.headers(), serverKey);
            if (extras != null) {
                AccountSession.getInstance().setExtras(extras);
            }

            // Returns null on success and on IOException or JSONException alike. A failure before
            // setServerCert, such as an absent data object, leaves the previous server cert and
            // extras in place.
            return null;
        } catch (IOException e) {
            return null;
        } catch (JSONException e) {
            return null;
        } finally {
            if (buffer != null) {
                buffer.close();
            }
        }
    }

    @Override
    public Request interceptRequest(Request request) {
        return null;
    }

}
