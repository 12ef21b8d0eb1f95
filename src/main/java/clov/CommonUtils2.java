package clov;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

/**
 * Static helpers with no instance state. Only the date-format cache is shared between threads.
 */
public class CommonUtils2 {
    private static final Object lock = new Object();
    /**
     * One ThreadLocal per pattern, because SimpleDateFormat is not thread-safe. Each thread gets
     * its own instance for each pattern.
     */
    private static ConcurrentHashMap<String, ThreadLocal<SimpleDateFormat>> dateFormats = new ConcurrentHashMap<>();

    /**
     * 地球半径
     */
    private static final double EARTH_RADIUS = 6378137.0;
    /**
     * PI/360
     */
    private static final double P_360 = 0.008726646259971648;

    /**
     * 计算两点当前距离
     * @param longitude1 经度1
     * @param latitude1 纬度1
     * @param longitude2 经度2
     * @param latitude2 纬度2
     * @return 距离(米)
     */
    public static double haversineDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
        // Multiplying degrees by PI/360 gives half the angle in radians, so cos(lat1 * 2) below
        // works on the full latitude.
        double lat1 = latitude1 * P_360;
        double lat2 = latitude2 * P_360;
        // 纬度差的一半
        double vLat = lat1 - lat2;
        // 经度差的一半
        double vLon = (longitude1 - longitude2) * P_360;
        // Haversine term using the already-halved differences. The result is 2R·asin(√f) in
        // meters; two points one degree of latitude apart give about 111319 m.
        double f = Math.pow(Math.sin(vLat), 2) + Math.cos(lat1 * 2) * Math.cos(lat2 * 2) * Math.pow(Math.sin(vLon), 2);
        // 单位米
        return Math.round(Math.asin(Math.sqrt(f)) * (EARTH_RADIUS * 2) * 10000.0) / 10000.0;
    }

    /**
     * With a null context the dp value is returned unchanged. The pixel value is truncated by the
     * cast.
     */
    public static int dpToPx(Context context, int dp) {
        if (context == null) {
            return dp;
        }
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Returns the params applied, or null on a null view or context or on any failure. Values are
     * treated as pixels unless isDp is set.
     */
    public static ViewGroup.LayoutParams setViewMargin(Context context, View view, boolean isDp, int left, int top, int right, int bottom) {
        if (view == null || context == null) {
            return null;
        }
        try {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams;
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            } else {
                // The copy keeps only the original width and height. A view with no layout params
                // throws here, which is caught and returns null.
                marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
            }

            if (isDp) {
                left = dpToPx(context, left);
                right = dpToPx(context, right);
                top = dpToPx(context, top);
                bottom = dpToPx(context, bottom);
            }
            marginLayoutParams.setMargins(left, top, right, bottom);
            view.setLayoutParams(marginLayoutParams);

            return marginLayoutParams;
        } catch (Throwable e) {
            LogUtils.error("Utils", "[setViewMargin] failed. err: " + e.getMessage());
            return null;
        }
    }

    /**
     * An empty collection gives "", a null element appends "null", and a null collection throws.
     * Example: ["a","b"] with "," gives "a,b".
     */
    public static String join(Collection<String> collection, String separator) {
        StringBuilder builder = new StringBuilder();
        for (String str : collection) {
            builder.append(str);
            builder.append(separator);
        }
        // Removes the one trailing separator. String.valueOf keeps the length right for a null
        // separator, which append wrote as "null".
        if (builder.length() > 0) {
            // 去掉末尾的分隔符
            builder.setLength(builder.length() - String.valueOf(separator).length());
        }

        return builder.toString();
    }

    /**
     * Checks twice, so the lock is taken only the first time a pattern is seen. The returned
     * format belongs to the calling thread and must not be handed to another.
     */
    public static SimpleDateFormat getDateFormat(String pattern) {
        ThreadLocal<SimpleDateFormat> sdf = dateFormats.get(pattern);
        if (sdf == null) {
            synchronized (lock) {
                sdf = dateFormats.get(pattern);
                if (sdf == null) {
                    sdf = new DateFormatThreadLocal(pattern);
                    dateFormats.put(pattern, sdf);
                }
            }
        }
        return sdf.get();
    }

    /**
     * Uses Locale.ENGLISH so month and day names do not follow the device locale.
     */
    private static class DateFormatThreadLocal extends ThreadLocal {
        private String pattern;

        DateFormatThreadLocal(String pattern) {
            this.pattern = pattern;
        }

        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat(pattern, Locale.ENGLISH);
        }

        @Override
        protected Object initialValue() {
            return createFormat();
        }
    }

    /**
     * Never returns null. Null or empty input gives an empty list, and empty strings are skipped.
     */
    public static ArrayList<String> toNonEmptyStringList(JSONArray array) {
        ArrayList<String> packageList = new ArrayList<>();
        if (array == null || array.length() == 0) {
            return packageList;
        }

        for (int i = 0; i < array.length(); i++) {
            String p = array.optString(i);
            if (!TextUtils.isEmpty(p)) {
                packageList.add(p);
            }
        }
        return packageList;
    }

    /**
     * Swallows only IOException. Runtime exceptions still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The buffer is sized by available(), which is only an estimate. It is filled with a single
     * read call, and a stream with nothing buffered yields an empty array.
     */
    public static byte[] readAvailable(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            throw new IOException("InputStream is null");
        }

        int length;
        length = inputStream.available();

        byte[] buffer = new byte[length];
        inputStream.read(buffer);
        return buffer;
    }

    /**
     * Reads to end of stream in 1 KB chunks. The caller keeps ownership of inputStream and must
     * close it.
     */
    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            throw new IOException("InputStream is null");
        }

        ByteArrayOutputStream bos = null;

        try {
            bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];

            int num;
            while ((num = inputStream.read(buf)) != -1) {
                bos.write(buf, 0, num);
            }

            return bos.toByteArray();
        } finally {
            closeQuietly(bos);
        }
    }
}
