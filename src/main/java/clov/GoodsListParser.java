package clov;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renbetor.studio.cleaner.pay.bean.GoodsReqBean;

import org.json.JSONObject;

import java.util.List;

public class GoodsListParser implements ApiParser<List<GoodsReqBean>> {
    @Override
    public List<GoodsReqBean> parse(JSONObject response) throws Exception {
        return new Gson().fromJson(response.getJSONArray("data").toString(),
                new TypeToken<List<GoodsReqBean>>() {
                }.getType());
    }
}
