package clov;

import org.json.JSONObject;

/**
 * Asks the pay server for the goods on sale, grouped by equity.
 */
public class GoodsListRequest implements ApiRequest {
    @Override
    public String getPath() {
        return "goods/list";
    }

    @Override
    public JSONObject getParams() {
        return new JSONObject();
    }
}
