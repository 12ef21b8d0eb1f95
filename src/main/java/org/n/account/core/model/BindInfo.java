package org.n.account.core.model;

import org.json.JSONObject;

/**
 * The mobile number and email bound to an account.
 */
public class BindInfo {
    public String mobile;
    public String email;

    public static BindInfo fromJson(JSONObject json) {
        BindInfo info = new BindInfo();
        info.mobile = json.optString("mobile", null);
        info.email = json.optString("email", null);
        return info;
    }
}
