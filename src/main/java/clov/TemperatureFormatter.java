/*
 * Formats temperatures as text with a degree sign. Unit type 1 is Celsius, and any other type is
 * shown with the Fahrenheit sign. The wanted unit comes from a stored preference whose default
 * depends on the SIM operator code. The converting methods change the value into that unit, then
 * round it to one decimal or to a whole number through NumberFormat in the default locale.
 */
package clov;

import android.content.Context;
import android.text.TextUtils;

import java.text.NumberFormat;

/**
 * 温度数值格式化器
 * 负责温度单位的换算和格式化输出
 */
public class TemperatureFormatter {
    private static NumberFormat numberFormat = null;

    /**
     * If the SIM operator code starts with any of these prefixes, the default unit becomes type 2.
     * Otherwise, or when there is no operator code, it stays type 1.
     */
    private static final String[] carrierPrefixes = new String[]{
            "310", "311",
            "312", "313",
            "314", "315",
            "316", "364",
            "702", "346",
            "552", "330",
            "332"
    };

    /**
     * 根据运营商代码确定默认温度单位
     */
    public static int getCarrierType(Context context) {
        int carrierType = 1;
        String mccmnc = OperatorInfo.getSimOperator(context);
        if (!OperatorInfo.isEmpty(mccmnc)) {
            for (String prefix : carrierPrefixes) {
                if (mccmnc.startsWith(prefix)) {
                    carrierType = 2;
                    break;
                }
            }
        }
        return carrierType;
    }

    /**
     * 在数值后追加温度单位
     */
    public static String appendUnit(Context context, String value, int type) {
        StringBuilder builder = new StringBuilder();
        builder.append(value);
        if (type == 1) {
            builder.append("\u2103");
        } else {
            builder.append("\u2109");
        }
        return builder.toString();
    }

    /**
     * 将温度值转换为字符串,保留一位小数
     * 根据本地化设置格式化数字
     */
    public static String formatOneDecimal(Context context, float value) {
        try {
            // NumberFormat rounds half to even by default. With one fraction digit, 36.66 becomes
            // "36.7", and in an English locale 1234.5 gets grouping as "1,234.5".
            numberFormat = NumberFormat.getInstance();
            numberFormat.setMaximumFractionDigits(1);
            return numberFormat.format(value);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 将温度值格式化为一位小数并添加单位
     */
    public static String formatOneDecimalWithUnit(Context context, float value, int type) {
        String formated = formatOneDecimal(context, value);
        if (TextUtils.isEmpty(formated)) {
            // If formatting gave null or empty text, the plain float text is used instead, such as
            // "36.66".
            formated = String.valueOf(value);
        }
        return appendUnit(context, formated, type);
    }

    /**
     * 将温度值格式化为整数字符串
     */
    public static String formatInteger(Context context, float value) {
        try {
            // Any value below 0.1, including zero and all negatives, is shown as "1" without
            // formatting.
            if (value < 0.1f) {
                return "1";
            }
            numberFormat = NumberFormat.getInstance();
            numberFormat.setMaximumFractionDigits(0);
            return numberFormat.format(value);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 将温度值格式化为整数并添加单位
     */
    public static String formatIntegerWithUnit(Context context, float value, int type) {
        String formated = formatInteger(context, value);
        if (TextUtils.isEmpty(formated)) {
            formated = String.valueOf(value);
        }
        return appendUnit(context, formated, type);
    }

    public static int getUnitPreference(Context context) {
        int defaultUnit = getCarrierType(context);
        return CloudInitializer.getInt(context, "cpu_shared_prefs", "sp_key_cpu_unit_preference", defaultUnit);
    }

    /**
     * 换算为偏好单位后按整数输出
     */
    public static String formatConvertedInteger(Context context, float temp, int originType) {
        int targetType = getUnitPreference(context);
        // Conversion happens only when the source unit differs from the preferred one. For
        // example, 25 with origin 1 and preference 2 gives 25 × 1.8 + 32 = 77, printed as 77 with
        // the Fahrenheit sign.
        if (originType != targetType) {
            if (originType == 1) {
                temp = celsiusToFahrenheit(context, temp);
            } else if (originType == 2) {
                temp = fahrenheitToCelsius(context, temp);
            }
        }
        return formatIntegerWithUnit(context, temp, targetType);
    }

    /**
     * 换算为偏好单位后保留一位小数输出
     */
    public static String formatConvertedOneDecimal(Context context, float temp, int originType) {
        int targetType = getUnitPreference(context);
        if (originType != targetType) {
            if (originType == 1) {
                temp = celsiusToFahrenheit(context, temp);
            } else if (originType == 2) {
                temp = fahrenheitToCelsius(context, temp);
            }
        }
        return formatOneDecimalWithUnit(context, temp, targetType);
    }

    /**
     * 温差换算(只按比例缩放, 不加减偏移量)
     */
    public static String formatTemperatureDelta(Context context, float temp, int originType) {
        int targetType = getUnitPreference(context);
        if (originType != targetType) {
            if (originType == 1) {
                // A difference needs no 32 offset: a change of 10 Celsius degrees becomes 18
                // Fahrenheit degrees, and 18 converts back as 18 × 5 / 9 = 10.
                temp = temp * 1.8f;
            } else if (originType == 2) {
                temp = (temp * 5.0f) / 9.0f;
            }
        }
        return formatOneDecimalWithUnit(context, temp, targetType);
    }

    /**
     * 将华氏度转换为摄氏度
     */
    public static float fahrenheitToCelsius(Context context, float fahrenheit) {
        // For example, 212 gives (212 − 32) × 5 / 9 = 100.
        return ((fahrenheit - 32.0f) * 5.0f) / 9.0f;
    }

    /**
     * 将摄氏度转换为华氏度
     */
    public static float celsiusToFahrenheit(Context context, float celsius) {
        return (celsius * 1.8f) + 32.0f;
    }
}
