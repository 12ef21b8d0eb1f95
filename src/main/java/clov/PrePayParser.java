package clov;

import com.google.gson.Gson;
import com.renbetor.studio.cleaner.pay.bean.PrePayResBean;

import org.json.JSONObject;

public class PrePayParser implements ApiParser<PrePayResBean.DataBean> {
    @Override
    public PrePayResBean.DataBean parse(JSONObject response) {
        return new Gson().fromJson(response.toString(), PrePayResBean.class).getData();
    }
}
