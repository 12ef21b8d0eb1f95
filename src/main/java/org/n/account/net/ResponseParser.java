package org.n.account.net;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads an account server answer {"error_code":0,"error_msg":"...","data":{...}}: a non-zero
 * error_code is thrown as NetException, otherwise the JSON is kept in responseJson for parse.
 */
public abstract class ResponseParser {
    protected Context context;
    protected JSONObject responseJson;

    public ResponseParser(Context context) {
        this.context = context;
    }

    public Object parseResponse(String json) throws NetException {
        try {
            JSONObject object = new JSONObject(json);
            int code = object.optInt("error_code", -1);
            if (code != 0) {
                throw new NetException(code, object.optString("error_msg"));
            }
            responseJson = object;
        } catch (JSONException e) {
            throw new NetException(-4115, "error parse response");
        }
        return parse(json);
    }

    public abstract Object parse(String json) throws NetException;
}
