package clov;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the pay server to open an order for one goods, paid through the given channel.
 */
public class PrepayRequest implements ApiRequest {
    private final String channel;
    private final String goodsId;

    public PrepayRequest(String channel, String goodsId) {
        this.channel = channel;
        this.goodsId = goodsId;
    }

    @Override
    public String getPath() {
        return "pay/prepay";
    }

    @Override
    public JSONObject getParams() throws JSONException {
        return new JSONObject().put("channel", channel).put("goodsId", goodsId);
    }
}
