package com.weathersdk.weather.dao.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.google.gson.Gson;
import com.weathersdk.weather.domain.model.city.CityInfo;
import com.weathersdk.weather.domain.model.db.weather.DbWeatherResultBean;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

import clov.WeatherConverter;
import clov.WeatherManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The weather cache: a weather answer is stored per place and read back as the answer it was.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static WeatherResultBean answer(long id, int temp) {
        return new Gson().fromJson("{\"weatherid\":" + id + ",\"utc\":\"2026-12-16 09:00\",\"city\":{\"cityId\":101,\"name\":\"Guangzhou\"},"
                + "\"weather\":{\"temp\":" + temp + ",\"desc\":\"Sunny\",\"hour24_wth\":[]}}", WeatherResultBean.class);
    }

    private static CityInfo city(long id) {
        CityInfo city = new CityInfo();
        city.setCityId(id);
        return city;
    }

    @Test
    public void aWeatherAnswerIsStoredAndReadBackForItsPlace() {
        DaoHelper dao = WeatherManager.getInstance().getDaoHelper(app);
        dao.initDao();
        dao.curdResult(answer(7, 21), city(101));
        dao.curdResult(answer(8, 5), null);

        WeatherResultBean back = WeatherConverter.toWeatherResult(dao.returnQueryDataByCity(city(101)));

        assertEquals(7, back.getWeatherid());
        assertEquals(21, back.getWeather().getTemp());
        assertEquals("Guangzhou", back.getCity().getName());
        assertEquals("the located place keeps its own record", 8,
                WeatherConverter.toWeatherResult(dao.returnQueryDataByCity(null)).getWeatherid());
    }

    @Test
    public void aNewAnswerReplacesThePlacesRecordAndADeletedOneIsGone() {
        DaoHelper dao = WeatherManager.getInstance().getDaoHelper(app);
        dao.curdResult(answer(7, 21), city(101));
        dao.curdResult(answer(9, 23), city(101));

        DbWeatherResultBean record = dao.returnQueryDataByCity(city(101));
        assertEquals(9, WeatherConverter.toWeatherResult(record).getWeatherid());

        dao.delete(record);
        assertNull(dao.returnQueryDataByCity(city(101)));
        assertNull(dao.returnQueryDataByCity(city(202)));
    }
}
