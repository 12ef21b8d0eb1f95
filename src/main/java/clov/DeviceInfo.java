/*
 * Collects device, app and locale details into a JSON string, and provides separate lookups for
 * network type, timestamp, timezone offset and phone device id. getDeviceInfoJson builds the
 * object once and keeps it in a static field, so every later call returns the first result. Most
 * values come from platform APIs. App identity comes from AppContextHolder2, and carrier, country,
 * install times and the advertising id come from other helpers.
 */
package clov;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
    /**
     * Holds the first non-empty JSON built and is never cleared, so values such as screen size or
     * locale stay as they were at that first call.
     */
    private static String cachedJson;

    public static synchronized String getDeviceInfoJson(Context context) {
        // Because the method is synchronized, a concurrent caller waits and then gets the cached
        // string rather than building it again.
        if(!TextUtils.isEmpty(cachedJson)) {
            return cachedJson;
        }
        // A null context returns "" without setting the cache, so a later call that has a context
        // still builds the JSON.
        if(context==null) {
            return "";
        }
        JSONObject obj = new JSONObject();
        try {
            // putOpt skips null values, so a helper that returns null leaves its key out instead
            // of writing a null entry.
            obj.putOpt("aaid", AdvertisingIdHelper.getAdvertisingId(context));
            obj.putOpt("clientId", AppContextHolder2.getClientId());
            obj.putOpt("isLimitadTracking", TrackingConfig.limitAdTracking ? "1" : "0");
            obj.putOpt("productTag", AppContextHolder2.getProductTag());
            obj.putOpt("osType", "1");
            obj.putOpt("channelId", getChannelId());
            obj.putOpt("versionCode", AppContextHolder2.getVersionCode());
            obj.putOpt("versionName", AppContextHolder2.getVersionName());
            obj.putOpt("sdk", Build.VERSION.SDK_INT);
            obj.putOpt("adsdkversion", "41");
            obj.putOpt("installSource", getInstallerPackage(context));
            obj.putOpt("model", getModel());
            obj.putOpt("manufacturer", getManufacturer());
            obj.putOpt("screenWidth", getScreenWidth(context));
            obj.putOpt("screenHeight", getScreenHeight(context));
            obj.putOpt("screenDpi", getScreenDpi(context));
            obj.putOpt("os", getOsVersion());
            obj.putOpt("carrier", getCarrier(context));
            obj.putOpt("ccode", getCountryCode(context));
            obj.putOpt("locale", getLocale());
            obj.putOpt("installTime", getInstallTime(context));
            obj.putOpt("updateTime", getUpdateTime(context));
        }catch (JSONException e) {
        }

        // If a JSONException is thrown, the keys added before it are still serialized and cached.
        cachedJson = obj.toString();
        return cachedJson;
    }

    public static String getNetworkType(Context context) {
        // The helper's byte code is remapped: 2, 3 and 4 become "1", "2" and "3", and 9 stays "9".
        // Any other value, including 0 or 1, becomes "0".
        byte net = NetworkUtil.getNetworkType(context);

        switch (net) {
            case 2:
                return "1";
            case 3:
                return "2";
            case 4:
                return "3";
            case 9:
                return "9";
            default:
                return "0";
        }
    }

    public static boolean isLimitAdTracking() {
        return false;
    }

    public static String getCurrentTimestamp() {
        // Locale.US keeps the digits ASCII whatever the device language. The result is 14 digits
        // in the device's default time zone.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    public static String getTimezoneOffsetMinutes() {
        return "" + TimeUtils.getTimezoneOffset(TimeUnit.MINUTES);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    private static String getInstallerPackage(Context context) {
        String installerPackage = "";
        try {
            // The platform call may return null, and that null is returned as is, so the
            // installSource key is then left out of the JSON.
            installerPackage = context.getPackageManager().getInstallerPackageName(getPackageName(context));
        }catch (Exception e) {
        }
        return installerPackage;
    }

    private static String getChannelId() {
        return AppContextHolder2.getChannelId();
    }

    private static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    private static String getScreenWidth(Context context) {
        // These values come from the current display metrics, so width and height follow the
        // orientation in effect when the JSON is first built.
        return context.getResources().getDisplayMetrics().widthPixels + "";
    }

    private static String getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels + "";
    }

    private static String getScreenDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi + "";
    }

    private static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    private static String getCarrier(Context context) {
        return CarrierHelper.getCarrier(context);
    }

    private static String getCountryCode(Context context) {
        return CountryHelper.getCountryCode(context);
    }

    private static String getLocale() {
        return Locale.getDefault().toString();
    }

    private static String getInstallTime(Context context) {
        return InstallTimeUtils.getInstallTime(context) + "";
    }

    private static String getUpdateTime(Context context) {
        return InstallTimeUtils.getUpdateTime(context) + "";
    }

    public static String getDeviceId(Context context) {
        String deviceId = null;
        // Without the permission, or if the call throws, the result is "".
        if (ActivityCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telemamanger = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                deviceId = telemamanger.getDeviceId();
            }catch (Exception e) {
            }
        }
        return deviceId == null ? "" : deviceId;
    }
}
