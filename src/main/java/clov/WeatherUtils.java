package clov;

import android.content.Context;
import android.location.LocationManager;

import com.weathersdk.weather.domain.model.weather.ForecastBean;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Helpers of the weather client. Condition codes: 0 sunny, 1 cloudy, 2 overcast, 3 rain,
 * 4 thunderstorm, 5 snow, 6 fog, 7 haze; the night forms of sunny and cloudy are 100 and 101.
 */
public class WeatherUtils {

    /** Today's day condition, and the night one after a slash when it differs. */
    public static String buildDailyDesc(Context context, WeatherResultBean result) {
        List<ForecastBean> days = result.getWeather().getForecast();
        if (days == null || days.isEmpty()) {
            return result.getWeather().getDesc();
        }
        ForecastBean today = days.get(0);
        if (today.getDescNight() == null || today.getDescNight().equals(today.getDescDay())) {
            return today.getDescDay();
        }
        return today.getDescDay() + "/" + today.getDescNight();
    }

    /** Sunny and cloudy become their night forms between 18:00 and 6:00 local time. */
    public static int convertWeatherCode(WeatherResultBean result, int code) {
        int hour = parseUtcCalendar(result.getUtc()).get(Calendar.HOUR_OF_DAY);
        boolean night = hour < 6 || hour >= 18;
        if (night && (code == 0 || code == 1)) {
            return 100 + code;
        }
        return code;
    }

    /** The place's local time sent by the server as "yyyy-MM-dd HH:mm"; now when it cannot be read. */
    public static Calendar parseUtcCalendar(String utc) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(utc));
        } catch (Exception e) {
            // keeps the current time
        }
        return calendar;
    }

    public static void updateLastRequest(Context context) {
        PrefsHelper2.putLong(context, "weather_last_request", System.currentTimeMillis());
    }

    /**
     * Whether the point lies in the area the server knows by city id (mainland China's bounding
     * box); elsewhere the weather is asked for by coordinates.
     */
    public static boolean isWithinCoordinate(Context context, double lon, double lat) {
        return lon >= 73.5 && lon <= 135.1 && lat >= 18.1 && lat <= 53.6;
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
