/*
 * Parses a bind-info response by reading the data object of the inherited responseJson into a
 * BindInfo.
 */
package clov;

import android.content.Context;

import org.json.JSONException;
import org.n.account.core.model.BindInfo;
import org.n.account.net.NetException;
import org.n.account.net.ResponseParser;

public class BindInfoRequest extends ResponseParser {

    public BindInfoRequest(Context context) {
        super(context);
    }

    @Override
    public Object parse(String json) throws NetException {
        return fetchBindInfo(json);
    }

    /**
     * Returns null instead of throwing when responseJson is null, or when its data entry is
     * missing or not an object, since getJSONObject throws JSONException then.
     */
    public BindInfo fetchBindInfo(String json) throws NetException {
        if (responseJson != null) {
            try {
                return BindInfo.fromJson(responseJson.getJSONObject("data"));
            } catch (JSONException e) {
                return null;
            }
        } else {
            return null;
        }
    }
}
