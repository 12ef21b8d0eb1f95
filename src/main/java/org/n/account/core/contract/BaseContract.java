package org.n.account.core.contract;

import android.content.Intent;
import android.os.Bundle;

import clov.SdkConfig;

/**
 * Base login flow that stores the callback and passes it to init. The message, result and
 * permission hooks do nothing unless overridden.
 */
public abstract class BaseContract implements LoginFlow {
    protected ContextProvider2 contextHolder;
    protected int loginType;
    protected ActionCallback callback;
    protected Bundle params;


    public BaseContract(
            ContextProvider2 contextHolder,
            int loginType) {
        this.contextHolder = contextHolder;
        this.loginType = loginType;
        // params stays null when SdkConfig has no config, so subclasses must check it before use.
        if(SdkConfig.getConfig() != null) {
            params = new Bundle();
        }
    }

    @Override
    public void setCallback(ActionCallback callback) {
        this.callback = callback;
        init(callback);
    }

    @Override
    public void start(Bundle param, ActionCallback callback) {
        // The param bundle is ignored here; only the callback is used.
        setCallback(callback);
    }

    @Override
    public void handleMessage(String message, ActionCallback callback) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    protected abstract void init(ActionCallback callback);

}
