package clov;

/**
 * Looks at an account request before it goes out and at its response when it comes back. A null
 * return keeps the request or response as it was.
 */
public interface Interceptor<R, Q> {
    R interceptResponse(R response);

    Q interceptRequest(Q request);
}
