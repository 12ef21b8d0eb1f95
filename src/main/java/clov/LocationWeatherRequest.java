/*
 * Serves weather from the local cache instead of the network. It looks up the stored record for
 * the city through WeatherManager and passes it, or null when none exists, to onSuccess; onError
 * is never called here.
 */
package clov;

import android.content.Context;

import com.weathersdk.weather.domain.model.BasicModel;
import com.weathersdk.weather.domain.model.city.CityInfo;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

public class LocationWeatherRequest extends BaseWeatherRequest {
    private Context context;

    public LocationWeatherRequest(Context context) {
        this.context = context;
    }

    @Override
    public void requestWeather(final WeatherResultCallback callback, final CityInfo cityInfo, BasicModel basicModel) {
        // The base method is empty, so this call has no effect.
        super.requestWeather(callback, cityInfo, basicModel);
        WeatherManager.getInstance().queryWeatherRecord(context, new ResultCallbacks.CachedWeatherCallback() {
            @Override
            public void onSuccess(WeatherResultBean result) {
                callback.onSuccess(result);
            }
        }, cityInfo);
    }
}
