/*
 * Turns engine virus labels into text and ratings for the user. Behavior codes and type names map
 * to strings resolved through LocaleResources for a language key. Lists of codes are joined into a
 * comma list ending in a period. Categories are ranked into danger levels from comma lists that
 * can be configured, and file sizes are checked against a configured upload limit. Helpers build a
 * lowercase locale tag and cut off the first dot-separated segment.
 */
package clov;

import com.renbetor.studio.cleaner.R;

import android.content.Context;
import android.text.TextUtils;

import com.dranetix.av.lib.helper.AvAppHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AvTextUtils {

    /**
     * A null list gives an empty list; empty entries and codes with no mapping are dropped, so
     * ["spy", "", "xyz"] yields one string.
     */
    public static List<String> localizeList(Context context, List<String>
            list, String key) {
        List<String> ret = new ArrayList<String>();
        if (list == null) {
            return ret;
        }
        for (String string : list) {
            if (TextUtils.isEmpty(string)) {
                continue;
            }
            String localize = localizeBehavior(context, string, key);
            if (!TextUtils.isEmpty(localize)) {
                ret.add(localize);
            }
        }
        return ret;
    }

    /**
     * Unknown codes return "", while a null code throws NullPointerException from the string
     * switch.
     */
    public static String localizeBehavior(Context context, String behavior,
                                          String lang) {
        switch (behavior) {
            case "spy":
                return LocaleResources.get(context.getResources(), lang).getString(R.string.av_malicious_behavior_spy);
            case "ads":
                return LocaleResources.get(context.getResources(), lang).getString(R.string.av_malicious_behavior_ads);
            case "pay":
                return LocaleResources.get(context.getResources(), lang).getString(R.string.av_malicious_behavior_pay);
            case "fra":
                return LocaleResources.get(context.getResources(), lang).getString(R.string.av_malicious_behavior_fra);
            case "bkd":
                return LocaleResources.get(context.getResources(), lang).getString(R.string.av_malicious_behavior_bkd);
            case "sms":
                return LocaleResources.get(context.getResources(), lang).getString(R.string.av_malicious_behavior_sms);
            case "exp":
                return LocaleResources.get(context.getResources(), lang).getString(R.string.av_malicious_behavior_exp);
            case "rtt":
                return LocaleResources.get(context.getResources(), lang).getString(R.string.av_malicious_behavior_rtt);
            case "rog":
                return LocaleResources.get(context.getResources(), lang).getString(R.string.av_malicious_behavior_rog);
            case "rmt":
                return LocaleResources.get(context.getResources(), lang).getString(R.string.av_malicious_behavior_rmt);
            case "spr":
                return LocaleResources.get(context.getResources(), lang).getString(R.string.av_malicious_behavior_spr);
            case "prv":
                return LocaleResources.get(context.getResources(), lang).getString(R.string.av_malicious_behavior_prv);
            case "sys":
                return LocaleResources.get(context.getResources(), lang).getString(R.string.av_malicious_behavior_sys);
            default:
                return "";

        }
    }

    /**
     * Unlike localizeBehavior, an unmatched type returns null rather than "".
     */
    public static String localizeType(Context context, String type, String lang) {
        String result = null;
        switch (type) {
            case "G-Ware":
                result = LocaleResources.get(context.getResources(), lang).getString(R.string.av_type_g);
                break;

            case "MalWare":
                result = LocaleResources.get(context.getResources(), lang).getString(R.string.av_type_malware);
                break;

            case "RiskWare":
                result = LocaleResources.get(context.getResources(), lang).getString(R.string.av_type_risk_ware);
                break;

            case "Tool":
                result = LocaleResources.get(context.getResources(), lang).getString(R.string.av_type_tool);
                break;

            case "AvTest":
                result = LocaleResources.get(context.getResources(), lang).getString(R.string.av_type_avtest);
                break;

            case "PayWare":
                result = LocaleResources.get(context.getResources(), lang).getString(R.string.av_type_pay);
                break;

            case "AdWare":
                result = LocaleResources.get(context.getResources(), lang).getString(R.string.av_type_ad);
                break;

            case "PornWare":
                result = LocaleResources.get(context.getResources(), lang).getString(R.string.av_type_porn);
                break;

            case "Trojan":
                result = LocaleResources.get(context.getResources(), lang).getString(R.string.av_type_trojan);
                break;

            case "Virus":
                result = LocaleResources.get(context.getResources(), lang).getString(R.string.av_type_virus);
                break;

            case "Worm":
                result = LocaleResources.get(context.getResources(), lang).getString(R.string.av_type_worm);
                break;

        }
        return result;
    }

    /**
     * Returns 0 for a blank or unmatched category, 1 for malicious and 2 for risky; the malicious
     * list is checked first. Matching is by substring via indexOf, so "Ware" is found inside
     * "G-Ware" and rates 1.
     */
    public static final int getDangerLevel(Context context,
                                           String virus_category) {
        if (StringUtil.isBlank(virus_category))
            return 0;

        String danger_level_malicious = ConfigPrefs.getString(context,
                "danger_level_malicious");
        String danger_level_risky = ConfigPrefs.getString(context,
                "danger_level_risky");

        // 如果有一项为空，使用硬编码的默认标准
        if (StringUtil.isBlank(danger_level_malicious)) {
            danger_level_malicious = "Trojan,G-Ware,Virus,Worm,MalWare";
        }

        if (StringUtil.isBlank(danger_level_risky)) {
            danger_level_risky = "Tool,RiskWare,PornWare,AvTest";
        }

        if (danger_level_malicious.indexOf(virus_category) >= 0) {
            return 1;
        }

        else if (danger_level_risky.indexOf(virus_category) >= 0) {
            return 2;
        }
        return 0;
    }

    /**
     * "com.app.x" gives "com"; a string with no dot, or with a dot at index 0, gives "".
     */
    public static String getFirstSegment(String origin) {
        if (StringUtil.isBlank(origin)) {
            return "";
        }
        int index = origin.indexOf(".");
        if (index > 0) {
            return origin.substring(0, index);
        }
        return "";
    }

    /**
     * A default locale of English/US gives "en_us"; a locale without a country gives "en_".
     */
    public static String getLocaleTag() {
        Locale locale = Locale.getDefault();
        if (locale == null) {
            return "";
        }
        String ret = locale.getLanguage() + "_" + locale.getCountry();
        ret = ret.toLowerCase(Locale.ENGLISH);
        return ret;
    }

    /**
     * A null list returns an empty LocalizedText. Otherwise the joined text is stored under the
     * current locale tag, and codes are looked up with ScanConfig's language key: ["spy", "ads"]
     * becomes "<spy text>,<ads text>.".
     */
    public static com.dranetix.av.lib.bean.LocalizedText buildSummary(Context context,
                                                          List<String> behaviors) {
        com.dranetix.av.lib.bean.LocalizedText summary = new com.dranetix.av.lib.bean.LocalizedText();
        if (behaviors == null)
            return summary;

        StringBuilder buffer = new StringBuilder("");
        String key = ScanConfig.getLanguageKey();
        for (String string : behaviors) {
            string = localizeBehavior(context, string, key);
            if (!StringUtil.isBlank(string)) {
                buffer.append(string).append(",");
            }
        }
        String result = buffer.toString();
        // 去除最后的逗号
        if (!StringUtil.isBlank(result)) {
            // Drops the trailing comma left by the loop, then ends the list with a period; if no
            // code had a mapping, the text stays empty.
            result = result.substring(0, result.length() - 1);
            result = result + ".";
        }

        summary.set(getLocaleTag(), result);
        return summary;
    }

    /**
     * Same joining as buildSummary but returns the plain string, uses the caller's language key,
     * and returns "" for a null list.
     */
    public static String joinLabels(Context context, List<String> behaviors,
                                    String key) {
        StringBuilder buffer = new StringBuilder("");
        if (behaviors == null) {
            return buffer.toString();
        }
        for (String string : behaviors) {
            string = localizeBehavior(context, string, key);
            if (!StringUtil.isBlank(string)) {
                buffer.append(string).append(",");
            }
        }
        String result = buffer.toString();
        // 去除最后的逗号
        if (!StringUtil.isBlank(result)) {
            result = result.substring(0, result.length() - 1);
            result = result + ".";
        }
        return result;
    }

    public static boolean isOversizedPath(String path) {
        if (StringUtil.isBlank(path)) {
            // A blank path counts as oversized, which keeps it out of uploads.
            return true;
        } else {
            File file = new File(path);
            return isOversized(file);
        }
    }

    public static boolean isOversized(File file) {
        // The preference is read as megabytes: a value of 5 gives 5,242,880 bytes, and any file
        // longer than that is oversized. A file that does not exist has length 0 and passes.
        long mb = ConfigPrefs.getInt(AvAppHolder
                .get(), "av_upload_file_valve") * 1024L * 1024L;
        return file == null || file.length() > mb;
    }

}
