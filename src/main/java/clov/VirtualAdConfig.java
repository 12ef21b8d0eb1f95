package clov;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Per-placement settings for virtual ads. Every key is prefixed with the placement id.
 */
public class VirtualAdConfig extends PropertyConfig {
    private static volatile VirtualAdConfig instance;
    private Context appContext;
    private HashMap<String, String> timePeriods;
    private VirtualAdConfig(Context appContext) {
        super(appContext, "ssp_virtual_ad_config.prop");
        this.appContext = appContext;
    }

    public static VirtualAdConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (VirtualAdConfig.class) {
                if (instance == null) {
                    instance = new VirtualAdConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 获取 虚拟广告的开关
     */
    public boolean isVirtualAdEnabled(String placementId) {
        return getInt(placementId + ".enable", 0) == 1;
    }

    /**
     * 获取 最大显示次数
     */
    public int getShowMax(String placementId) {
        return getInt(placementId + ".show.max", 5);
    }

    /**
     * 获取 请求间隔 m
     * @param placementId 广告位
     * @return ms
     */
    public long getRequestIntervalMs(String placementId) {
        // The value is in minutes. The default of 30 gives 30 * 60000 = 1,800,000 ms.
        return getInt(placementId + ".request.interval.m", 30) * 60000L;
    }

    /**
     * 获取 请求的时间间隔 随机时间 ms
     * @return ms
     */
    public long getRandomIntervalMs(String placementId) {
        // The value is in seconds; 0 or less adds no random part. The default of 600 gives 0 to
        // 599,000 ms in whole seconds.
        int randomIntervalMs = getInt(placementId + ".request.interval.random.s", 10 * 60);
        return randomIntervalMs > 0 ? new Random().nextInt(randomIntervalMs) * 1000L : 0;
    }

    /**
     * 获取 是否可以在请求的时间段
     * @param placementId 广告位
     * @return 是否在时间段内
     */
    public boolean isInRequestPeriod(String placementId) {
        // No configured period means requests are allowed at any time.
        String periodData = getString(placementId + ".request.period", "");
        if (TextUtils.isEmpty(periodData)) {
            return true;
        }
        boolean inRequestPeriod = false;
        try {
            parseTimePeriods(periodData);
            // Every period is checked. Matching any one of them is enough. A parse failure leaves
            // the answer false.
            if (timePeriods != null && timePeriods.size() > 0) {
                Date date = new Date();
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
                String currentTime = timeFormat.format(date);

                for(String start: timePeriods.keySet()){
                    String end = timePeriods.get(start);
                    if (isInTimeRange(currentTime, start, end)){
                        inRequestPeriod = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return inRequestPeriod;
    }

    /**
     * 获取  广告位 请求广告的 概率
     * @return 是否命中
     */
    public boolean isRequestProbabilityHit(String placementId) {
        int probability = getInt(placementId + ".request.probability", 100);
        // nextInt(100) is 0 to 99, so 100 always hits, 0 never hits, and 80 hits about 80% of the
        // time.
        return new Random().nextInt(100) < probability;
    }

    /**
     * 获取  广告位 展示广告的 概率
     * @return 是否命中
     */
    public boolean isShowProbabilityHit(String placementId) {
        int probability = getInt(placementId + ".show.probability", 80);
        return new Random().nextInt(100) < probability;
    }

    /**
     * 获取 展示的 随机延时 ms
     * @return ms
     */
    public long getShowRandomDelayMs(String placementId) {
        // A non-positive value falls back to 2000, so the result is 0 to 1999 ms.
        int randomDelayMs = getInt(placementId + ".show.random.delay.ms", 2000);
        if (randomDelayMs <= 0) {
            randomDelayMs = 2000;
        }
        return new Random().nextInt(randomDelayMs);
    }

    /**
     * 判断变量是不是再动态变量之间
     * @param value  当前变量
     * @return 是否在时间之间
     * @throws ParseException 异常
     */
    public static boolean isInTimeRange(String value, String min, String max) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date valueDate = sdf.parse(value);
        Date minDate = sdf.parse(min);
        Date maxDate = sdf.parse(max);
        long val = valueDate.getTime();
        long minVal = minDate.getTime();
        long maxVal = maxDate.getTime();
        return val >= minVal && val <= maxVal;
    }



    /**
     * Input is a JSON array of [start, end] pairs. A repeated start keeps the last end.
     */
    private synchronized void parseTimePeriods(String timePeriodsStr) {
        try {
            if (TextUtils.isEmpty(timePeriodsStr)) {
                return;
            }
            // Each placement has its own periods, so the map is rebuilt for every call.
            timePeriods = new HashMap<>();
            JSONArray jsonArray = new JSONArray(timePeriodsStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONArray itemJSONArray = jsonArray.getJSONArray(i);
                String id = itemJSONArray.getString(0);
                String ad = itemJSONArray.getString(1);
                timePeriods.put(id, ad);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
