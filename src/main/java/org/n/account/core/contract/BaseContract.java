/*
 * Shared base for login flows that keeps the context holder, login type, callback and a params
 * Bundle. The call chain is start, then init, then setCallback, then execute, so passing a
 * callback runs the subclass's execute at once.
 */
package org.n.account.core.contract;

import android.content.Intent;
import android.os.Bundle;

import clov.SdkConfig;

/**
 * Base login flow: start hands its params to init, which stores the callback and runs execute.
 * The message, result and permission hooks do nothing unless overridden.
 */
public abstract class BaseContract implements LoginFlow {
    protected ContextProvider2 contextHolder;
    protected int loginType;
    protected ActionCallback callback;
    /**
     * Stays null unless SdkConfig.getConfig() was non-null when the object was built, so
     * subclasses must check it before use.
     */
    protected Bundle params;


    public BaseContract(
            ContextProvider2 contextHolder,
            int loginType) {
        this.contextHolder = contextHolder;
        this.loginType = loginType;
        if(SdkConfig.getConfig() != null) {
            params = new Bundle();
        }
    }

    @Override
    public void setCallback(ActionCallback callback) {
        // The callback is stored before execute runs, so execute and any later hook can reach it
        // through the field.
        this.callback = callback;
        execute(callback);
    }

    @Override
    public void start(Bundle param, ActionCallback callback) {
        init(param, callback);
    }

    /**
     * arguments is not read here, so the Bundle given to start is never stored unless a subclass
     * overrides init.
     */
    public void init(Bundle arguments, ActionCallback callback) {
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

    protected abstract void execute(ActionCallback callback);

}
