package org.n.account.core.model;

import android.content.Context;

import org.json.JSONObject;

import clov.AccountStore;

/**
 * A signed-in account: the server's uid and session (psu), the key the client sent at login
 * (clientCert) and the key the server answered with (serverCert).
 */
public class Account {
    public String uid;
    public String nickname;
    public String psu;
    public int loginType;
    public String clientCert;
    public String serverCert;

    /**
     * Keeps this account as the app's account; commit writes it at once instead of in the
     * background.
     */
    public void save(Context context, boolean commit) {
        AccountStore.saveAccount(context, this, commit);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid).put("nickname", nickname).put("psu", psu).put("login_type", loginType)
                    .put("client_cert", clientCert).put("server_cert", serverCert);
        } catch (Exception e) {
            // put only fails on non-finite numbers
        }
        return json;
    }

    public static Account fromJson(JSONObject json) {
        Account account = new Account();
        account.uid = json.optString("uid", null);
        account.nickname = json.optString("nickname", null);
        account.psu = json.optString("psu", null);
        account.loginType = json.optInt("login_type");
        account.clientCert = json.optString("client_cert", null);
        account.serverCert = json.optString("server_cert", null);
        return account;
    }
}
