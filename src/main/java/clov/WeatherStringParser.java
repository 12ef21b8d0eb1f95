/*
 * Parses a weather response body obtained elsewhere through the same post-processing used for
 * network results. Malformed JSON or a null parse maps to error 1000, and missing data or result
 * maps to 1002. Otherwise the processed bean is saved in the background and delivered to onSuccess
 * on the caller's thread.
 */
package clov;

import android.content.Context;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.weathersdk.weather.domain.model.BaseModel;
import com.weathersdk.weather.domain.model.DataBean;
import com.weathersdk.weather.domain.model.city.CityInfo;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

public class WeatherStringParser extends BaseWeatherRequest {
    private Context context;

    public WeatherStringParser(Context context) {
        this.context = context;
    }

    public void parseWeatherJson(final ResultCallbacks.WeatherCallback callback, String response) {
        BaseModel<DataBean<WeatherResultBean>> responseInfo;
        try {
            // Gson's syntax and mapping errors extend JsonParseException, so malformed input lands
            // in the catch below. Null or empty input makes fromJson return null; both cases end
            // as error 1000.
            responseInfo = gson.fromJson(response, new TypeToken<BaseModel<DataBean<WeatherResultBean>>>(){}.getType());
        } catch (JsonParseException e) {
            responseInfo = null;
        }
        if (responseInfo == null) {
            // 未知错误
            callback.onError(new WeatherError(1000, "\u672a\u77e5\u9519\u8bef"));
            return;
        }

        if (responseInfo.getData() == null || responseInfo.getData().getResult() == null) {
            // 服务器异常
            callback.onError(new WeatherError(1002, "\u670d\u52a1\u5668\u5f02\u5e38"));
            return;
        }

        WeatherResultBean resultBean = parseWeatherResult(context, responseInfo.getData());
        // The record is saved under a newly constructed CityInfo rather than a caller-supplied
        // city.
        WeatherManager.getInstance().saveWeatherRecord(context, resultBean, new CityInfo());
        callback.onSuccess(resultBean);
    }
}
