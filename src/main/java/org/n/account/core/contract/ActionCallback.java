/*
 * Listener for a login action's events: start, progress codes, request start, success with an
 * Account, failure, cancel and finish.
 */
package org.n.account.core.contract;

public interface ActionCallback {

    void onStart();

    void onProgress(int statusCode);

    void onRequestStart(int loginType);

    void onFinish();

    void onSuccess(org.n.account.core.model.Account data);

    void onFailure(int errCode, String message);

    void onCancel(int loginType);
}
