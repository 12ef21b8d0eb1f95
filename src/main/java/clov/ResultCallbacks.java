package clov;

import com.weathersdk.weather.domain.model.city.CityInfo;
import com.weathersdk.weather.domain.model.city.CityResultBean;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

/**
 * The callbacks WeatherManager answers on the main thread.
 */
public interface ResultCallbacks {

    interface WeatherCallback {
        void onSuccess(WeatherResultBean result);

        void onError(WeatherError error);
    }

    interface CityCallback {
        void onSuccess(CityResultBean result);

        void onError(WeatherError error);
    }

    /** The cached record of a city, null when there is none. */
    interface CachedWeatherCallback {
        void onSuccess(WeatherResultBean result);
    }

    /** The city with the device's coordinates filled in, or unchanged when no fix was had. */
    interface CityInfoCallback {
        void onSuccess(CityInfo info);
    }
}
