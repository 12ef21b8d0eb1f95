/*
 * Callback contract for a Facebook auth attempt, with one method each for cancel, success with a
 * token, and error.
 */
package clov;

public interface FacebookAuthListener {
    void onAuthCancel(int status);

    void onAuthSuccess(int status, String token);

    void onAuthError(int status, String error);
}
