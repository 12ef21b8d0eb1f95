/*
 * Shared base for the request classes. It holds one lazily built OkHttp client reused by every
 * instance, a Gson per instance, and a list of calls, and it post-processes decoded responses.
 * parseWeatherResult stamps the log id on the result and, when weather is present, fills the daily
 * description and converted code. It then re-marks each hourly entry against the response's UTC
 * hour, defaults incomplete warning hours, and copies today's max/min into unusable forecast
 * values. parseCityResult narrows search results to place type "7", and the two request methods
 * are empty hooks for subclasses.
 */
package clov;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.weathersdk.weather.domain.model.BasicModel;
import com.weathersdk.weather.domain.model.DataBean;
import com.weathersdk.weather.domain.model.city.CityInfo;
import com.weathersdk.weather.domain.model.city.CityResultBean;
import com.weathersdk.weather.domain.model.weather.ForecastBean;
import com.weathersdk.weather.domain.model.weather.Hour24WthBean;
import com.weathersdk.weather.domain.model.weather.WarnBean;
import com.weathersdk.weather.domain.model.weather.WeatherBean;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public abstract class BaseWeatherRequest implements WeatherCallbacks {


    /**
     * Per-instance record of enqueued calls; CityWeatherRequest appends its weather call here.
     */
    protected List<Call> calls;
    protected Gson gson;
    /**
     * Static, so every request object shares one client and its connection pool.
     */
    private static OkHttpClient client;


    public BaseWeatherRequest() {
        gson = new Gson();
        calls = new ArrayList<>();
    }

    /**
     * Built with a 20-second connect timeout on first use; later calls return the same instance.
     */
    protected OkHttpClient getClient(){
        if(client==null){
            client = new OkHttpClient.Builder()
                    .connectTimeout(20000, TimeUnit.MILLISECONDS).build();
        }

        return client;
    }

    /**
     * Mutates and returns the bean held in responseInfo. Callers check getResult() for null first,
     * because it is dereferenced on the next lines.
     */
    protected WeatherResultBean parseWeatherResult(Context context, DataBean<WeatherResultBean> responseInfo)
    {
        long logId = responseInfo.getLogId();

        WeatherResultBean resultBean = responseInfo.getResult();
        resultBean.setWeatherid(logId);
        WeatherBean weatherBean = resultBean.getWeather();

        if (weatherBean != null) {
            // 日天气描述，eg: 晴转霾
            weatherBean.setDailyDesc(WeatherUtils.buildDailyDesc(context, resultBean));

            // 天气代码
            weatherBean.setConvertCode(WeatherUtils.convertWeatherCode(resultBean, weatherBean.getCode()));

            // The hour of day from this calendar decides which hourly entry counts as the current
            // one.
            Calendar calendar = WeatherUtils.parseUtcCalendar(resultBean.getUtc());

            // 将24小时是否超时重新判断一遍
            markHourlyTimeout(weatherBean, true, calendar.get(Calendar.HOUR_OF_DAY));

            // 修复预警开始时间
            fixWarnHours(weatherBean);

            // 未来天的最低最高气温当值为-1000的时候，使用实时的最低最高气温 或 当值为0的时候，使用实时的最低最高气温
            fillForecastRange(weatherBean);
        }

        return resultBean;
    }

    /**
     * Always returns a non-null bean whose place list holds only non-null entries with placeType
     * "7". For example, types ["7", "3", null entry, "7"] leave two entries, and a missing or
     * empty list leaves an empty one.
     */
    protected CityResultBean parseCityResult(Context context, DataBean<CityResultBean> responseInfo){
        CityResultBean cityResultBean = responseInfo.getResult();
        List<CityInfo> cityList = new ArrayList<>();

        if (cityResultBean ==null || cityResultBean.getPlace() ==null || cityResultBean.getPlace().size() ==0)
        {
            // do nothing
        }
        else {
            // 只保留placeType为7的城市
            for (CityInfo bean : cityResultBean.getPlace())
            {
                if (bean == null) continue;

                if ("7".equals(bean.getPlaceType())) {
                    cityList.add(bean);
                }
            }

        }

        // A fresh bean is created only when the response had none, so setPlace always has a
        // target.
        if (cityResultBean == null) {
            cityResultBean = new CityResultBean();
        }
        cityResultBean.setPlace(cityList);

        return cityResultBean;
    }

    /**
     * 有预警但缺少开始或结束时间时，给出默认值 4-10
     */
    private void fixWarnHours(final WeatherBean weather) {
        // A warning counts as present when its code is non-zero or it has a description. Only then
        // does a -1 in either hour overwrite both hours together; for example, start 6 and end -1
        // becomes 4 to 10.
        WarnBean currentWarn = weather.getWarn();

        if (currentWarn != null
                && (currentWarn.getCode()!=0 || !TextUtils.isEmpty(currentWarn.getDesc()))
                && (currentWarn.getStartHour() == -1 || currentWarn.getEndHour() ==-1)
                )
        {
            currentWarn.setStartHour(4);
            currentWarn.setEndHour(10);
        }
    }

    /**
     * For each forecast day, a max or min of -1000 or 0 takes the current weather's max or min.
     * For example, forecast max 0 with today's max 28 becomes 28.
     */
    private void fillForecastRange(WeatherBean weather){
        List<ForecastBean> forecastBeanList = weather.getForecast();

        if (forecastBeanList==null || forecastBeanList.size()==0) {
            return;
        }

        for (ForecastBean bean : forecastBeanList) {
            if (bean.getMax()==-1000 || bean.getMax()==0) {
                bean.setMax(weather.getMax());
            }

            if (bean.getMin()==-1000 || bean.getMin()==0) {
                bean.setMin(weather.getMin());
            }
        }

    }

    /**
     * 此处需注意， 按照api返回的顺序排列
     * @param weather
     * @param isFromFirst 是否是第一个
     * @param currentHour 当前小时
     */
    private void markHourlyTimeout(WeatherBean weather, boolean isFromFirst, int currentHour) {
        // With isFromFirst true, every entry before the first one matching currentHour gets -1.
        // The match gets 0 and clears the flag, and later entries get 1, or 0 if that hour
        // repeats. For example, currentHour 14 with hours [12,13,14,15,16] gives -1,-1,0,1,1, and
        // with no match all entries stay -1.
        List<Hour24WthBean> hour24WthBeanList = weather.getHour24_wth();

        if (hour24WthBeanList == null || hour24WthBeanList.size() == 0) {
            return;
        }

        for (Hour24WthBean hour24WthBean:hour24WthBeanList)
        {
            if (hour24WthBean ==null) {
                continue;
            }

            int hour = hour24WthBean.getHour();

            // 尚未遇到当前小时，视为已超时
            if (isFromFirst && (currentHour > hour || currentHour < hour)) {
                hour24WthBean.setIsTimeOut(-1);
                continue;
            }

            // 当前的时间是正好在时序上的
            if (currentHour == hour) {
                hour24WthBean.setIsTimeOut(0);
            } else {
                hour24WthBean.setIsTimeOut(1);
            }
            isFromFirst = false;
        }
    }

    /**
     * 重载
     */
    public void requestWeather(WeatherResultCallback callback, CityInfo cityInfo, BasicModel basicModel) {

    }

    /**
     * Empty default; only CitySearchRequest overrides it, so in the other subclasses a search does
     * nothing.
     */
    public void requestCitySearch(CityResultCallback callback, String key, BasicModel basicModel) {

    }
}
