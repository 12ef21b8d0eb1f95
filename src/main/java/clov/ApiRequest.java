package clov;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One call to the pay server: the path under the server address and the JSON body sent to it.
 */
public interface ApiRequest {
    String getPath();

    JSONObject getParams() throws JSONException;
}
