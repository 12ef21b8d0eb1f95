/*
 * Sends a city-name search and reports the outcome to a CityResultCallback on OkHttp's callback
 * thread. HttpRequestUtils builds and encodes the query, Gson decodes the body into the generic
 * wrapper, and parseCityResult filters the places. With no callback, nothing is sent. Unlike
 * CityWeatherRequest, the call is not kept in the inherited calls list.
 */
package clov;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.weathersdk.weather.domain.model.BaseModel;
import com.weathersdk.weather.domain.model.BasicModel;
import com.weathersdk.weather.domain.model.DataBean;
import com.weathersdk.weather.domain.model.city.CityResultBean;

import okhttp3.Request;

public class CitySearchRequest extends BaseWeatherRequest {

    private Context context;

    public CitySearchRequest(Context context) {
        this.context = context;
    }

    @Override
    public void requestCitySearch(final CityResultCallback callback, String key, BasicModel basicModel) {
        if (callback == null) {
            return;
        }

        Request.Builder builder = new Request.Builder();
        // Passing "name" as encodeKey appends name=key inside the encrypted q value. With no
        // CityInfo, cityId is sent empty.
        String url = HttpRequestUtils.buildRequestUrl(context, ApiPaths.getBaseUrl() + ApiPaths.cityPath, "name", key, null, basicModel);
        builder.url(url);
        getClient().newCall(builder.build()).enqueue(new ResponseCallback(new WeatherCallbacks.StringCallback() {
            @Override
            public void onSuccess(String result) {
                // The anonymous TypeToken subclass keeps the nested generic types, so Gson can
                // build BaseModel<DataBean<CityResultBean>>.
                BaseModel<DataBean<CityResultBean>> responseInfo = gson.fromJson(result, new TypeToken<BaseModel<DataBean<CityResultBean>>>(){}.getType());
                if (responseInfo == null) {
                    // 未知错误
                    callback.onError(new WeatherError(1000, "\u672a\u77e5\u9519\u8bef"));
                    return;
                }

                // Rejecting a null data or result here means parseCityResult only ever receives a
                // populated DataBean from this path.
                if (responseInfo.getData() == null
                        || responseInfo.getData().getResult() == null) {
                    // 服务器异常
                    callback.onError(new WeatherError(1002, "\u670d\u52a1\u5668\u5f02\u5e38"));
                    return;
                }

                callback.onSuccess(parseCityResult(context, responseInfo.getData()));
            }

            @Override
            public void onError(WeatherError error) {
                callback.onError(error);
            }
        }));
    }
}
