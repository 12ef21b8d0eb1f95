package clov;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.renbetor.studio.cleaner.R;
import com.renbetor.studio.cleaner.pay.bean.HasRightResBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The no-ads right (equity 1004) of this device, as the pay server last answered it. The answer
 * is kept in preferences so that hasRight() holds across starts; rightLiveData gets each new
 * answer and payLiveData the answer that confirms a payment.
 */
public class VipManager {
    private static final String PREFS = "vip_right";
    private static final VipManager INSTANCE = new VipManager();

    private final MutableLiveData<HasRightResBean.DataBean> rightLiveData = new MutableLiveData<>();
    private final MutableLiveData<HasRightResBean.DataBean> payLiveData = new MutableLiveData<>();

    public static VipManager getInstance() {
        return INSTANCE;
    }

    public MutableLiveData<HasRightResBean.DataBean> getRightLiveData() {
        return rightLiveData;
    }

    public MutableLiveData<HasRightResBean.DataBean> getPayLiveData() {
        return payLiveData;
    }

    public String getChannel() {
        return AppContextHolder2.getContext().getString(R.string.pay_channel);
    }

    private SharedPreferences prefs() {
        return AppContextHolder2.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean hasRight() {
        SharedPreferences sp = prefs();
        return sp.getInt("has", 0) == 1 && sp.getLong("end_time", 0L) > System.currentTimeMillis();
    }

    /** Asks the server again once the stored right has run out (or was never had). */
    public void refreshIfExpired() {
        if (!hasRight()) {
            refresh(null);
        }
    }

    /** Asks the server for the right, stores and publishes the answer, then tells the listener. */
    public void refresh(final ApiCallback<HasRightResBean.DataBean> listener) {
        ApiRequest request = new ApiRequest() {
            @Override
            public String getPath() {
                return "right/has";
            }

            @Override
            public JSONObject getParams() throws JSONException {
                return new JSONObject().put("equityId", "1004");
            }
        };
        ApiParser<HasRightResBean.DataBean> parser = new ApiParser<HasRightResBean.DataBean>() {
            @Override
            public HasRightResBean.DataBean parse(JSONObject response) {
                return new Gson().fromJson(response.toString(), HasRightResBean.class).getData();
            }
        };
        new ApiCall<>(AppContextHolder2.getContext(), request, parser).execute(new ApiCallback<HasRightResBean.DataBean>() {
            @Override
            public void onSuccess(ApiResult<HasRightResBean.DataBean> result) {
                HasRightResBean.DataBean data = result.data;
                if (data != null) {
                    prefs().edit().putInt("has", data.getHas()).putLong("end_time", data.getEndTime()).apply();
                    rightLiveData.postValue(data);
                }
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (listener != null) {
                    listener.onFailure(e);
                }
            }
        });
    }
}
