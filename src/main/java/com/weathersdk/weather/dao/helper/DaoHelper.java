package com.weathersdk.weather.dao.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.weathersdk.weather.domain.model.city.CityInfo;
import com.weathersdk.weather.domain.model.db.weather.DbWeatherResultBean;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

/**
 * The weather cache in SQLite: one record per city id; the located place (city id 0) keeps one
 * record of its own.
 */
public class DaoHelper extends SQLiteOpenHelper {

    private static final String TABLE = "weather_result";
    private static DaoHelper instance;

    private DaoHelper(Context context) {
        super(context.getApplicationContext(), "weather.db", null, 1);
    }

    public static synchronized DaoHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DaoHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "city_id INTEGER NOT NULL, city_name TEXT, lat REAL, lon REAL, weather_json TEXT, update_time INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * Opens the database, creating the table on first use.
     */
    public void initDao() {
        getWritableDatabase();
    }

    /**
     * Saves the answer for the place, replacing its earlier record.
     */
    public synchronized void curdResult(WeatherResultBean result, CityInfo info) {
        if (result == null) {
            return;
        }
        long cityId = info == null ? 0 : info.getCityId();
        ContentValues values = new ContentValues();
        values.put("city_id", cityId);
        values.put("city_name", info == null ? null : info.getName());
        values.put("lat", info == null ? 0 : info.getLat());
        values.put("lon", info == null ? 0 : info.getLon());
        values.put("weather_json", new Gson().toJson(result));
        values.put("update_time", System.currentTimeMillis());
        SQLiteDatabase db = getWritableDatabase();
        if (db.update(TABLE, values, "city_id = ?", new String[]{String.valueOf(cityId)}) == 0) {
            db.insert(TABLE, null, values);
        }
    }

    /**
     * The record of the place, or null.
     */
    public synchronized DbWeatherResultBean returnQueryDataByCity(CityInfo info) {
        long cityId = info == null ? 0 : info.getCityId();
        Cursor c = getReadableDatabase().query(TABLE, null, "city_id = ?", new String[]{String.valueOf(cityId)},
                null, null, "update_time DESC", "1");
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            return new DbWeatherResultBean(c.getLong(c.getColumnIndexOrThrow("_id")), c.getLong(c.getColumnIndexOrThrow("city_id")),
                    c.getString(c.getColumnIndexOrThrow("city_name")), c.getDouble(c.getColumnIndexOrThrow("lat")),
                    c.getDouble(c.getColumnIndexOrThrow("lon")), c.getString(c.getColumnIndexOrThrow("weather_json")),
                    c.getLong(c.getColumnIndexOrThrow("update_time")));
        } finally {
            c.close();
        }
    }

    public synchronized void delete(DbWeatherResultBean record) {
        if (record != null) {
            getWritableDatabase().delete(TABLE, "_id = ?", new String[]{String.valueOf(record.getId())});
        }
    }
}
