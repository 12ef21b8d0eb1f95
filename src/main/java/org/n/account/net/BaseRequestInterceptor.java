package org.n.account.net;

import clov.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * An interceptor that only changes requests: responses go on as they are.
 */
public abstract class BaseRequestInterceptor implements Interceptor<Response, Request> {

    @Override
    public Response interceptResponse(Response response) {
        return null;
    }

    public abstract String interceptUrl(String url);
}
