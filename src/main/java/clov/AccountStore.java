package clov;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.n.account.core.constant.Constant;
import org.n.account.core.model.Account;

/**
 * The app's signed-in account, kept in its own preferences, and the account of a login answer.
 */
public class AccountStore {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(Constant.DB.NAME, Context.MODE_PRIVATE);
    }

    /**
     * The account in the answer's "data" with the session from its extras; null without data.
     */
    public static Account parseAccount(Context context, JSONObject json, Map<String, String> extras, int accountType) {
        JSONObject data = json == null ? null : json.optJSONObject("data");
        if (data == null) {
            return null;
        }
        Account account = new Account();
        account.uid = data.optString("uid", null);
        account.nickname = data.optString("nickname", null);
        account.loginType = accountType;
        account.psu = extras == null ? null : extras.get("psu");
        AccountSession.getInstance().setNewUser(data.optBoolean("new_user"));
        return account;
    }

    public static Account getAccount(Context context) {
        String json = prefs(context).getString("account", null);
        try {
            return json == null ? null : Account.fromJson(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public static void saveAccount(Context context, Account account, boolean commit) {
        SharedPreferences.Editor editor = prefs(context).edit().putString("account", account.toJson().toString());
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static void clearAccount(Context context) {
        prefs(context).edit().remove("account").commit();
    }
}
