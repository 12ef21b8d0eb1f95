package clov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renbetor.studio.cleaner.R;
import com.taldario.locker.sdk.ScreenSaverActivity;
import com.weathersdk.weather.domain.model.BasicModel;
import com.weathersdk.weather.domain.model.city.CityInfo;
import com.weathersdk.weather.domain.model.city.CityResultBean;
import com.weathersdk.weather.domain.model.weather.Hour24WthBean;
import com.weathersdk.weather.domain.model.weather.WeatherBean;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

/**
 * The weather client against the project's weather server stand-in (stubs/weather-server), run
 * on this machine and pointed at by WeatherManager.setBaseUrl.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherManagerTest {
    private Process server;
    private final Context context = RuntimeEnvironment.getApplication();
    private Object answer;

    @Before
    public void startServer() throws Exception {
        StartupHelper.onAppStart(context);
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        server = new ProcessBuilder("python3", new File("stubs/weather-server/weather_server.py").getAbsolutePath(),
                String.valueOf(port), context.getPackageName()).inheritIO().start();
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                break;
            } catch (Exception notYet) {
                Thread.sleep(50);
            }
        }
        WeatherManager.getInstance().setBaseUrl("http://127.0.0.1:" + port);
    }

    @After
    public void stopServer() {
        server.destroy();
    }

    private final ResultCallbacks.WeatherCallback weatherCallback = new ResultCallbacks.WeatherCallback() {
        public void onSuccess(WeatherResultBean result) {
            answer = result;
        }

        public void onError(WeatherError error) {
            answer = error;
        }
    };

    private Object await() throws Exception {
        for (int i = 0; i < 500 && answer == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("answered", answer);
        Object result = answer;
        answer = null;
        return result;
    }

    @Test
    public void citySearchKeepsCitiesAndWeatherComesBackMarkedForTheHour() throws Exception {
        WeatherManager.getInstance().requestCitySearch(context, new ResultCallbacks.CityCallback() {
            public void onSuccess(CityResultBean result) {
                answer = result;
            }

            public void onError(WeatherError error) {
                answer = error;
            }
        }, "gu", new BasicModel());
        // "gu" matches Guangzhou and the province Guangdong; only cities are kept
        List<CityInfo> places = ((CityResultBean) await()).getPlace();
        assertEquals(1, places.size());
        CityInfo city = places.get(0);
        assertEquals("Guangzhou", city.getName());

        WeatherManager.getInstance().fetchWeatherWithCityCheck(context, city, weatherCallback, new BasicModel(), false);
        WeatherResultBean weather = (WeatherResultBean) await();
        assertEquals(city.getCityId(), weather.getCity().getCityId());
        assertNotEquals(0, weather.getWeatherid());
        List<Hour24WthBean> hours = weather.getWeather().getHour24_wth();
        assertEquals(24, hours.size());
        // the server's first hour is its current hour: that one is now, the later ones are ahead
        assertEquals(0, hours.get(0).getIsTimeOut());
        assertEquals(1, hours.get(23).getIsTimeOut());
    }

    @Test
    public void unknownCityAndUnreachableServerEndInErrors() throws Exception {
        CityInfo nowhere = new CityInfo();
        nowhere.setCityId(42);
        WeatherManager.getInstance().fetchWeatherWithCityCheck(context, nowhere, weatherCallback, new BasicModel(), false);
        assertEquals(1002, ((WeatherError) await()).code);

        server.destroy();
        server.waitFor();
        WeatherManager.getInstance().fetchWeatherWithCityCheck(context, nowhere, weatherCallback, new BasicModel(), false);
        assertEquals(WeatherError.class, await().getClass());
    }

    /** The charging locker, whose clock view asks for a location fix as it is made; the fix comes at once. */
    private Activity lockerAt(double lat, double lon) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = context.getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        ActivityController<ScreenSaverActivity> locker = Robolectric.buildActivity(ScreenSaverActivity.class).create();
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lon);
        shadowOf(locations).simulateLocation(here);
        return locker.start().resume().visible().get();
    }

    private static String weatherShown(Activity locker) throws Exception {
        TextView weather = (TextView) ((ViewGroup) locker.findViewById(R.id.date_weather_content)).getChildAt(2);
        for (int i = 0; i < 500 && weather.getText().length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return weather.getText().toString();
    }

    @Test
    public void theChargingLockerShowsTheWeatherOfTheDevicesLocation() throws Exception {
        Activity locker = lockerAt(51.5, -0.1);
        String shown = weatherShown(locker);
        // the clock sits in the middle of the locker, as its layout asks
        View root = locker.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        TextView time = (TextView) ((ViewGroup) locker.findViewById(R.id.date_weather_content)).getChildAt(0);
        float textMiddle = time.getLeft() + (time.getLayout().getLineLeft(0) + time.getLayout().getLineRight(0)) / 2;
        assertEquals(((ViewGroup) time.getParent()).getWidth() / 2f, textMiddle, 2);

        CityInfo london = new CityInfo();
        london.setLat(51.5);
        london.setLon(-0.1);
        WeatherManager.getInstance().fetchWeatherWithCityCheck(context, london, weatherCallback, new BasicModel(), false);
        WeatherBean expected = ((WeatherResultBean) await()).getWeather();
        assertEquals(expected.getTemp() + "\u2103 " + expected.getDesc(), shown);
    }

    @Test
    public void withTheServerDownTheLockerShowsTheCachedWeatherOfTheLocatedPlace() throws Exception {
        server.destroy();
        server.waitFor();
        WeatherManager.getInstance().getDaoHelper(context).curdResult(
                new Gson().fromJson("{\"weather\":{\"temp\":-3,\"desc\":\"Snow\"}}", WeatherResultBean.class), null);

        assertEquals("-3\u2103 Snow", weatherShown(lockerAt(23.1, 113.3)));
    }
}
