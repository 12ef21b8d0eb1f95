package clov;

import com.google.gson.Gson;
import com.weathersdk.weather.domain.model.db.weather.DbWeatherResultBean;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

/**
 * Turns a cached weather record back into the answer it was saved from.
 */
public class WeatherConverter {

    public static WeatherResultBean toWeatherResult(DbWeatherResultBean record) {
        return new Gson().fromJson(record.getWeatherJson(), WeatherResultBean.class);
    }
}
