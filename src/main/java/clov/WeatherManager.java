/*
 * Singleton entry point tying together location, network requests, cached records and main-thread
 * delivery. Fetch methods can first get a location fix and rewrite the CityInfo so the server
 * receives either a city id or coordinates; the fallback path answers network failures from the
 * cached record. A main-looper Handler posts user callbacks to the main thread and holds a single
 * 5-second delayed refresh. A location report cancels that refresh by clearing the handler's
 * queue. The locating flag lets only the first fix, or the timeout, proceed.
 */
package clov;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.weathersdk.weather.dao.helper.DaoHelper;
import com.weathersdk.weather.domain.model.BasicModel;
import com.weathersdk.weather.domain.model.city.CityInfo;
import com.weathersdk.weather.domain.model.city.CityResultBean;
import com.weathersdk.weather.domain.model.db.weather.DbWeatherResultBean;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

import org.lorvaria.mediation.core.utils.BackgroundExecutor;

/**
 * 门面
 */
public class WeatherManager {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static WeatherManager instance = null;
    /**
     * Only the most recent finder is kept; stopRequests stops this one.
     */
    private LocationFinder locationFinder;

    /**
     * Reset to false before each located fetch. The first fix or the delayed refresh sets it, and
     * after that any further fix is ignored.
     */
    private boolean locating = false;
    //使用Handler
    private Handler handler = new Handler(Looper.getMainLooper());

    private WeatherManager() {
    }

    public static WeatherManager getInstance() {
        if (instance == null) {
            instance = new WeatherManager();
        }

        return instance;
    }

    /**
     * Network-only path: errors reach the caller's onError, with no cache fallback.
     */
    private void requestWeatherWithModel(final Context context, final ResultCallbacks.WeatherCallback callback,
                                         CityInfo cityInfo, BasicModel model) {
        CityWeatherRequest cityWeatherRequest = new CityWeatherRequest(context);
        cityWeatherRequest.requestWeather(new WeatherCallbacks.WeatherResultCallback() {
            @Override
            public void onSuccess(final WeatherResultBean result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });

            }

            @Override
            public void onError(final WeatherError error) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(error);
                    }
                });
            }
        }, cityInfo, model);
    }

    /**
     * Despite the name, this reads the cached record. onSuccess may deliver null when nothing is
     * stored.
     */
    public void requestWeather(
            final Context context, final ResultCallbacks.WeatherCallback callback,
            CityInfo info) {

        LocationWeatherRequest locationWeatherRequest = new LocationWeatherRequest(context);
        locationWeatherRequest.requestWeather(new WeatherCallbacks.WeatherResultCallback() {
            @Override
            public void onSuccess(final WeatherResultBean result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            }

            @Override
            public void onError(final WeatherError error) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(error);
                    }
                });
            }
        }, info, null);
    }

    /**
     * Any error, including HTTP and transport failures, falls back to the cached record. The
     * caller then gets onSuccess, possibly with null, instead of onError.
     */
    private void requestWeatherWithFallback(final Context context, final ResultCallbacks.WeatherCallback callback,
                                            final CityInfo cityInfo, BasicModel model) {
        CityWeatherRequest cityWeatherRequest = new CityWeatherRequest(context);
        cityWeatherRequest.requestWeather(new WeatherCallbacks.WeatherResultCallback() {
            @Override
            public void onSuccess(final WeatherResultBean result) {
                if (result == null) {
                    requestWeather(context, callback, cityInfo);
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                }
            }

            @Override
            public void onError(WeatherError error) {
                // Not posted here, because requestWeather posts its own result to the main thread.
                requestWeather(context, callback, cityInfo);
            }
        }, cityInfo, model);
    }

    /**
     * Both the results and the errors are posted to the main thread.
     */
    public void requestCitySearch(Context context, final ResultCallbacks.CityCallback callback, String key, BasicModel model) {
        CitySearchRequest citySearchRequest = new CitySearchRequest(context);
        citySearchRequest.requestCitySearch(new WeatherCallbacks.CityResultCallback() {
            @Override
            public void onSuccess(final CityResultBean cityResultBean) {

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(cityResultBean);
                    }
                });
            }

            @Override
            public void onError(final WeatherError error) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(error);
                    }
                });
            }
        }, key, model);
    }

    /**
     * 初始化数据库
     */
    public void initDatabase(Context context) {
        // Runs on the calling thread, unlike the other database operations in this class.
        DaoHelper daoHelper = getDaoHelper(context);
        daoHelper.initDao();
    }

    /**
     * The delete runs later on the background executor; this method returns at once.
     */
    public void deleteWeatherRecord(final Context context, final DbWeatherResultBean result) {
        BackgroundExecutor.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                DaoHelper daoHelper = getDaoHelper(context);
                daoHelper.delete(result);
            }
        });
    }

    /**
     * DaoHelper is obtained on the caller's thread. The query runs in the background, and the
     * delete is then queued as a further background task.
     */
    public void deleteWeatherRecordByCity(final Context context, final CityInfo info) {
        final DaoHelper daoHelper = getDaoHelper(context);

        BackgroundExecutor.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                DbWeatherResultBean dbWeatherResultBean = daoHelper.returnQueryDataByCity(info);
                if (dbWeatherResultBean != null) {
                    deleteWeatherRecord(context, dbWeatherResultBean);
                }
            }
        });
    }

    /**
     * Returns before the write happens, so a query issued right after may not see this record.
     */
    public void saveWeatherRecord(final Context context, final WeatherResultBean result, final CityInfo info) {
        final DaoHelper daoHelper = getDaoHelper(context);

        BackgroundExecutor.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                daoHelper.curdResult(result, info);
            }
        });
    }

    /**
     * The lookup runs in the background; the converted record, or null, is posted to the main
     * thread.
     */
    public void queryWeatherRecord(final Context context, final ResultCallbacks.CachedWeatherCallback callback, final CityInfo info) {
        BackgroundExecutor.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final DbWeatherResultBean dbWeatherResultBean = getDaoHelper(context).returnQueryDataByCity(info);

                if (dbWeatherResultBean != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(WeatherConverter.toWeatherResult(dbWeatherResultBean));
                        }
                    });
                }
                else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(null);
                        }
                    });
                }
            }
        });
    }

    /**
     * 定位
     */
    public void locateDevice(final Context context, final ResultCallbacks.CityInfoCallback callback, final CityInfo cityInfo) {
        // Each call creates a fresh finder and replaces the field; a previous finder is not
        // stopped here.
        final LocationFinder finder = new LocationFinder();
        locationFinder = finder;
        locationFinder.setCallback(new LocationFinder.LocationCallback() {
            @Override
            public void onLocation(Location location) {
                if (location != null) {
                    // A later fix, or a fix arriving after the delayed refresh has already set the
                    // flag, only stops its finder and is otherwise dropped.
                    if (locating) {
                        if (null != finder) {
                            finder.stopLocating();
                        }

                        return;
                    } else {
                        locating = true;
                    }

                    // Clearing the whole queue cancels the pending 5-second refresh. It also drops
                    // any other posted callbacks that have not run yet.
                    handler.removeCallbacksAndMessages(null);

                    double longitude = location.getLongitude();
                    double latitude = location.getLatitude();

                    // A supplied CityInfo is changed in place; otherwise a new one carries the
                    // fix.
                    if (cityInfo == null) {
                        CityInfo info = new CityInfo();
                        info.setLon(longitude);
                        info.setLat(latitude);
                        info.setLocation(location);
                        callback.onSuccess(info);
                    } else {
                        cityInfo.setLon(longitude);
                        cityInfo.setLat(latitude);
                        cityInfo.setLocation(location);

                        callback.onSuccess(cityInfo);
                    }

                    // Coordinates are stored as text, for example "121.5" from string
                    // concatenation.
                    PrefsHelper2.putString(context, "weather_location_longitude", longitude + "");
                    PrefsHelper2.putString(context, "weather_location_latitude", latitude + "");
                    return;
                }

                // The null-location path skips the locating check. It still cancels the pending
                // refresh, stores "-1" for both coordinates, and returns the original or an empty
                // CityInfo.
                handler.removeCallbacksAndMessages(null);
                PrefsHelper2.putString(context, "weather_location_longitude", "-1");
                PrefsHelper2.putString(context, "weather_location_latitude", "-1");

                if (cityInfo == null) {
                    CityInfo info = new CityInfo();
                    // 定位失败
                    callback.onSuccess(info);
                } else {
                    callback.onSuccess(cityInfo);
                }
            }
        });

        // Started only after the callback is set, because a missing permission reports
        // synchronously from inside this call.
        locationFinder.startLocating(context);
    }


    /**
     * 获取天气，需要时先定位
     *
     * @param context    上下文环境
     * @param cityInfo    城市信息
     * @param callback  回调
     * @param model     基础模型，可通过实体类设置
     * @param isLocated 是否定位到当前经纬度
     */
    public void fetchWeather(Context context, final CityInfo cityInfo,
                             final ResultCallbacks.WeatherCallback callback,
                             final BasicModel model, boolean isLocated) {
        // 开启定位
        if (isLocated) {
            // 定位前重置定位标识符
            locating = false;
            final Context finalContext = context;
            // Armed right before locating starts. If no fix clears it within 5 seconds, weather is
            // requested with the original cityInfo.
            refreshWeatherDelayed(context, cityInfo, callback, model);
            locateDevice(context, new ResultCallbacks.CityInfoCallback() {
                @Override
                public void onSuccess(CityInfo info) {
                    // Id 0 means coordinates only, sent unchanged. Otherwise, when
                    // isWithinCoordinate accepts the fix, lat/lon are zeroed so the city id
                    // decides; if not, the id is zeroed so the new coordinates decide.
                    if (info.getCityId() == 0) {
                        requestWeatherWithFallback(finalContext, callback, info, model);
                    } else {
                        if (WeatherUtils.isWithinCoordinate(finalContext, info.getLon(), info.getLat()))
                        {
                            // 将经纬度设置为0方式处理
                            info.setLat(0);
                            info.setLon(0);
                        } else {
                            info.setCityId(0);
                        }

                        requestWeatherWithFallback(finalContext, callback, info, model);
                    }
                }
            }, cityInfo);
        } else {
            // With no location step, the request goes straight to the network with cache fallback.
            requestWeatherWithFallback(context, callback, cityInfo, model);
        }
    }

    /**
     * 获取天气，需要时先定位
     *
     * @param context    上下文环境
     * @param cityInfo    城市信息
     * @param callback  回调
     * @param model     基础模型，可通过实体类设置
     * @param isLocated 是否定位到当前经纬度
     */
    public void fetchWeatherWithCityCheck(Context context, final CityInfo cityInfo,
                                          final ResultCallbacks.WeatherCallback callback,
                                          final BasicModel model, boolean isLocated) {
        // 开启定位
        if (isLocated) {
            // 定位前重置定位标识符
            locating = false;
            final Context finalContext = context;
            // Armed before locating, so a fix delivered at once clears it. The delayed refresh
            // still goes through requestWeatherWithFallback, unlike the paths below.
            refreshWeatherDelayed(context, cityInfo, callback, model);
            locateDevice(context, new ResultCallbacks.CityInfoCallback() {
                @Override
                public void onSuccess(CityInfo info) {
                    // Same rewrite rules as fetchWeather, but through requestWeatherWithModel, so
                    // errors reach the caller without a cache fallback.
                    if (info.getCityId() == 0) {
                        requestWeatherWithModel(finalContext, callback, info, model);
                    } else {
                        if (WeatherUtils.isWithinCoordinate(finalContext, info.getLon(), info.getLat()))
                        {
                            // 将经纬度设置为0方式处理
                            info.setLat(0);
                            info.setLon(0);
                        } else {
                            info.setCityId(0);
                        }

                        requestWeatherWithModel(finalContext, callback, info, model);
                    }
                }
            }, cityInfo);
        } else {
            requestWeatherWithModel(context, callback, cityInfo, model);
        }
    }

    /**
     * Clearing the queue first keeps at most one refresh pending, and also removes any not-yet-run
     * posted callbacks. The task runs on the main thread after 5000 ms.
     */
    public void refreshWeatherDelayed(final Context context, final CityInfo info,
                                      final ResultCallbacks.WeatherCallback callback, final BasicModel model) {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Set before refreshing, so a fix that arrives later is ignored in locateDevice.
                locating = true;
                refreshWeather(context, callback, info, model);
            }
        }, 5000);
    }

    /**
     * When location is enabled, lat/lon are zeroed so the city id decides; otherwise the id is
     * zeroed. A null info passes through unchanged, which gives an empty cityId and no
     * coordinates.
     */
    private void refreshWeather(Context context, ResultCallbacks.WeatherCallback callback,
                                CityInfo info, BasicModel model) {
        if (info != null) {
            if (WeatherUtils.isLocationEnabled(context)) {
                // 将经纬度设置为0方式处理
                info.setLat(0);
                info.setLon(0);
            } else {
                info.setCityId(0);
            }
        }
        requestWeatherWithFallback(context, callback, info, model);

    }

    /**
     * Fetched on every call rather than cached in a field.
     */
    public DaoHelper getDaoHelper(Context context) {
        return DaoHelper.getInstance(context);
    }

    /**
     * Stops the latest finder and cancels the calls registered in HttpRequestUtils. A pending
     * delayed refresh on the handler is left in place.
     */
    public void stopRequests(Context context) {
        if (locationFinder != null) {
            locationFinder.stopLocating();
        }

        HttpRequestUtils.cancelAll();
    }


    /**
     * ApiPaths holds the URL statically, so it applies to every later request.
     */
    public void setBaseUrl(String url) {
        ApiPaths.setBaseUrl(url);
    }


    /**
     * 允许从app中通过httpurlconnection/okhttp等方跟去响应的数据，再调该方法来解析
     */
    public void parseWeatherJson(Context context, final ResultCallbacks.WeatherCallback callback, String json) {
        // A new parser per call. It runs on the calling thread and invokes the callback directly,
        // without posting.
        WeatherStringParser weatherStringParser = new WeatherStringParser(context);
        weatherStringParser.parseWeatherJson(callback, json);
    }
}
