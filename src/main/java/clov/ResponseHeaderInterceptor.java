/*
 * Reads parse extras from response headers into AccountSession, where AccountLoadTask picks them
 * up. Both methods return null.
 */
package clov;

import android.content.Context;

import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class ResponseHeaderInterceptor implements Interceptor<Response, Request> {

    Context context;


    public ResponseHeaderInterceptor(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Response interceptResponse(Response response) {
        // Set Account parse params extras
        Map<String, String> extras = HeaderUtils.parseExtras(response.headers());
        // Null extras leave the previous session extras in place, so they can carry over from an
        // earlier response.
        if (extras != null) {
            AccountSession.getInstance().setExtras(extras);
        }
        return null;
    }

    @Override
    public Request interceptRequest(Request request) {
        return null;
    }

}
