package com.weathersdk.weather.domain.model.weather;

import java.util.List;

/**
 * The weather now: condition code and text, temperature and today's range in °C, any warning,
 * the next 24 hours and the coming days. dailyDesc and convertCode are filled in by the app.
 */
public class WeatherBean {
    private int code;
    private String desc;
    private int temp;
    private int max;
    private int min;
    private int humidity;
    private String dailyDesc;
    private int convertCode;
    private WarnBean warn;
    private List<Hour24WthBean> hour24_wth;
    private List<ForecastBean> forecast;

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public int getTemp() {
        return temp;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public int getHumidity() {
        return humidity;
    }

    public String getDailyDesc() {
        return dailyDesc;
    }

    public void setDailyDesc(String dailyDesc) {
        this.dailyDesc = dailyDesc;
    }

    public int getConvertCode() {
        return convertCode;
    }

    public void setConvertCode(int convertCode) {
        this.convertCode = convertCode;
    }

    public WarnBean getWarn() {
        return warn;
    }

    public List<Hour24WthBean> getHour24_wth() {
        return hour24_wth;
    }

    public List<ForecastBean> getForecast() {
        return forecast;
    }
}
