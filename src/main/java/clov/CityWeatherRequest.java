/*
 * Fetches weather for a city id or coordinates, then post-processes, persists and delivers it, all
 * on OkHttp's callback thread. A successful body goes through parseWeatherResult, the last-request
 * time is recorded, and a database save is queued through WeatherManager before onSuccess runs.
 * Transport and HTTP errors pass straight through from ResponseCallback.
 */
package clov;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.weathersdk.weather.domain.model.BaseModel;
import com.weathersdk.weather.domain.model.BasicModel;
import com.weathersdk.weather.domain.model.DataBean;
import com.weathersdk.weather.domain.model.city.CityInfo;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

import okhttp3.Call;
import okhttp3.Request;

public class CityWeatherRequest extends BaseWeatherRequest {

    private Context context;

    public CityWeatherRequest(Context context) {
        this.context = context;
    }

    @Override
    public void requestWeather(final WeatherResultCallback callback, final CityInfo cityInfo, BasicModel basicModel) {
        if (callback == null)
        {
            return;
        }
        Request.Builder builder = new Request.Builder();
        // No encodeKey, so the query carries only cityId, any non-zero lat/lon, lang, v and the
        // signature.
        String url = HttpRequestUtils.buildRequestUrl(context, ApiPaths.getBaseUrl() + ApiPaths.weatherPath, null, null, cityInfo, basicModel);
        builder.url(url);
        Call call = getClient().newCall(builder.build());
        call.enqueue(new ResponseCallback(new WeatherCallbacks.StringCallback() {
            @Override
            public void onSuccess(String result) {
                BaseModel<DataBean<WeatherResultBean>> responseInfo = gson.fromJson(result, new TypeToken<BaseModel<DataBean<WeatherResultBean>>>(){}.getType());

                if (responseInfo == null) {
                    // 未知错误
                    callback.onError(new WeatherError(1000, "\u672a\u77e5\u9519\u8bef"));
                    return;
                }

                // This guard protects parseWeatherResult, which dereferences the result without
                // checking it.
                if (responseInfo.getData() == null || responseInfo.getData().getResult() == null) {
                    // 服务器异常
                    callback.onError(new WeatherError(1002, "\u670d\u52a1\u5668\u5f02\u5e38"));
                    return;
                }

                WeatherResultBean resultBean = parseWeatherResult(context, responseInfo.getData());

                // The save only queues work on a background executor, so onSuccess can run before
                // the record is written.
                WeatherUtils.updateLastRequest(context);
                WeatherManager.getInstance().saveWeatherRecord(context, resultBean, cityInfo);
                callback.onSuccess(resultBean);
            }

            @Override
            public void onError(WeatherError error) {
                callback.onError(error);
            }
        }));
        // Kept only in this instance's list. HttpRequestUtils.cancelAll works on its own static
        // list, which ResponseCallback fills.
        calls.add(call);
    }
}
