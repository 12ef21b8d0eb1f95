/*
 * Internal callback pairs: each has onSuccess for one payload type (city results, weather results
 * or raw text) and onError taking a WeatherError. ResponseCallback feeds StringCallback.
 */
package clov;

import com.weathersdk.weather.domain.model.city.CityResultBean;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

/**
 * 回调扩展，用于内部处理逻辑
 */
public interface WeatherCallbacks {
    interface CityResultCallback{
        void onSuccess(CityResultBean result);
        void onError(WeatherError error);
    }

    interface WeatherResultCallback{
        void onSuccess(WeatherResultBean result);
        void onError(WeatherError error);
    }

    interface StringCallback{
        void onSuccess(String result);
        void onError(WeatherError error);
    }
}
