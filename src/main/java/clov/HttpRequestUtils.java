/*
 * Builds encrypted request URLs and tracks calls for bulk cancellation. buildRequestUrl assembles
 * a plain query string: city id, coordinates, locale, version, an optional extra key and a
 * ParamSigner signature. It then encrypts that string with the FileHasher key, encodes and
 * URL-encodes it, and sends it as the single q parameter. addCall and cancelAll share a static
 * list under the class lock; ResponseCallback registers calls as they respond, and
 * WeatherManager.stopRequests cancels them.
 */
package clov;

import android.content.Context;

import com.weathersdk.weather.domain.model.BasicModel;
import com.weathersdk.weather.domain.model.city.CityInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

public class HttpRequestUtils {
    /**
     * Shared across threads, and touched only inside the synchronized static methods below.
     */
    private static List<Call> calls = new ArrayList<>();

    public static synchronized void addCall(Call call)
    {
        if(calls == null)
        {
            return;
        }

        try
        {
            // A duplicate call is skipped; contains is a linear scan of the list.
            if (!calls.contains(call))
            {
                calls.add(call);
            }
        }catch(Exception e)
        {

        }
    }

    /**
     * Cancels each call not already cancelled. The list is cleared in finally, so it empties even
     * if a cancel throws partway.
     */
    public static synchronized void cancelAll(){
        if (calls != null && calls.size() !=0)
        {
            try{
                for (Call reqCall : calls) {
                    if (reqCall != null && !reqCall.isCanceled())
                    {
                        reqCall.cancel();
                    }
                }
            }

            catch(Exception e){
            }

            finally {
                calls.clear();
            }
        }
    }

    /**
     * Example: id 0, lat 31.2, lon 121.5, locale zh_CN and no encodeKey give
     * "cityId=&lat=31.2&lon=121.5&lang=zh-CN&v=2&" plus the signature, before encryption.
     */
    public static String buildRequestUrl(Context context, String url, String encodeKey, String key, CityInfo cityInfo, BasicModel basicModel) {
        StringBuilder unencryptedBuilder = new StringBuilder();
        StringBuilder encryptedBuilder = new StringBuilder();

        // 手机语言
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        // A locale without a country yields a value such as "en-".
        String lang = language + "-" + country;

        // Every query starts with cityId=, and the value is left empty when there is no CityInfo.
        if(cityInfo == null){
            unencryptedBuilder.append("cityId=");
        }else if(cityInfo.getCityId()==0){// 根据经纬度给后台进行定位
            unencryptedBuilder.append("cityId=");
        }else {
            unencryptedBuilder.append("cityId=");
            unencryptedBuilder.append(cityInfo.getCityId());
        }

        if (cityInfo != null) {
            // A coordinate of exactly 0 is omitted. Callers therefore clear lat/lon by setting
            // them to 0 when the city id should decide.
            if (cityInfo.getLat() != 0)
            {
                unencryptedBuilder.append("&lat=");
                unencryptedBuilder.append(cityInfo.getLat());
            }

            if (cityInfo.getLon() != 0)
            {
                unencryptedBuilder.append("&lon=");
                unencryptedBuilder.append(cityInfo.getLon());
            }
        }

        String clientId = "";
        if (basicModel != null && basicModel.getClientId() != null) {
            clientId = basicModel.getClientId();
        }

        unencryptedBuilder.append("&lang=");
        unencryptedBuilder.append(lang);
        unencryptedBuilder.append("&v=");
        unencryptedBuilder.append(2);

        // The key is appended unescaped; it is protected only by the later encryption and URL
        // encoding of the whole string.
        if (encodeKey != null) {
            unencryptedBuilder.append("&");
            unencryptedBuilder.append(encodeKey);
            unencryptedBuilder.append("=");
            unencryptedBuilder.append(key);
        }

        unencryptedBuilder.append("&");
        // clientId stays empty when the model or its id is null; the signature is always the last
        // parameter.
        unencryptedBuilder.append(ParamSigner.getInstance().sign(context, clientId, null));

        String encryptedStr = encodeParams(unencryptedBuilder.toString());

        encryptedBuilder.append(url);
        encryptedBuilder.append("?");
        encryptedBuilder.append("q=");
        encryptedBuilder.append(encryptedStr);

        return encryptedBuilder.toString();
    }

    /**
     * Encrypts with the FileHasher key, passes the result through Encryptor.encode, then
     * URL-encodes it as UTF-8 so it can sit in a query value.
     */
    private static String encodeParams(String unencrypedStr)
    {
        String encodedBytes;

        try{
            encodedBytes = URLEncoder.encode(Encryptor.encode(Encryptor.encrypt(unencrypedStr, FileHasher.getHashKey())), "UTF-8");
        }catch (UnsupportedEncodingException e)
        {
            return null;
        }

        return encodedBytes;
    }
}
