package clov;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.miletix.filesgo.ui.ui.CpuScanActivity;
import com.renbetor.studio.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/**
 * Temperatures in the user's unit: Fahrenheit on a US or US-territory SIM, Celsius elsewhere, a
 * stored choice over both.
 */
@RunWith(RobolectricTestRunner.class)
public class TemperatureFormatterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void sim(String operator) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(operator);
    }

    private String cpuScreen(float celsius) {
        Intent intent = new Intent(app, CpuScanActivity.class).putExtra("temp", celsius);
        CpuScanActivity screen = Robolectric.buildActivity(CpuScanActivity.class, intent).create().get();
        return ((TextView) screen.findViewById(R.id.tv_cpu_temp)).getText().toString();
    }

    @Test
    public void theCpuScreenShowsFahrenheitOnAUsSimAndCelsiusElsewhere() {
        Locale.setDefault(Locale.US);
        sim("310260");
        assertEquals("99\u2109", cpuScreen(37f));
        sim("46000");
        assertEquals("37\u2103", cpuScreen(37f));
    }

    @Test
    public void theStoredUnitWinsAndDifferencesScaleWithoutTheOffset() {
        Locale.setDefault(Locale.US);
        sim("330110");
        assertEquals(2, TemperatureFormatter.getUnitPreference(app));
        assertEquals("18\u2109", TemperatureFormatter.formatTemperatureDelta(app, 10f, 1));
        assertEquals("98.6\u2109", TemperatureFormatter.formatConvertedOneDecimal(app, 37f, 1));
        app.getSharedPreferences("cpu_shared_prefs", Context.MODE_PRIVATE).edit().putInt("sp_key_cpu_unit_preference", 1).commit();
        assertEquals("37\u2103", TemperatureFormatter.formatConvertedInteger(app, 98.6f, 2));
        assertEquals("36.7\u2103", TemperatureFormatter.formatConvertedOneDecimal(app, 36.66f, 1));
    }
}
