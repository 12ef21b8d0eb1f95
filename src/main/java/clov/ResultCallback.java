package clov;

/**
 * The outcome of one AccountApi request, told on the main thread: onStart, then onSuccess or
 * onFailure, then onFinish.
 */
public interface ResultCallback<T> {
    void onStart();

    void onSuccess(T result);

    void onFailure(int errorCode, String error);

    void onFinish();
}
