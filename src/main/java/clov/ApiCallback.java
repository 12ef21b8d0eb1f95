package clov;

/**
 * Result of an ApiCall, delivered on a background thread.
 */
public interface ApiCallback<T> {
    void onSuccess(ApiResult<T> result);

    void onFailure(Exception e);
}
