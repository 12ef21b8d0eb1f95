package clov;

import android.content.Context;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MultipartBody;

import org.n.account.core.contract.AccountConfig;

/**
 * The parts every account request shares: which login types the app allows, the app's common
 * params and the random keys of a login.
 */
public class RequestSigner {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static boolean isLoginAllowed(int loginType) {
        AccountConfig config = SdkConfig.getConfig();
        if (config != null) {
            for (int type : config.getLoginTypes()) {
                if (type == loginType) {
                    return true;
                }
            }
        }
        return false;
    }

    public static FormBody.Builder addCommonParams(Context context, FormBody.Builder builder) {
        for (Map.Entry<String, String> param : commonParams(context).entrySet()) {
            builder.add(param.getKey(), param.getValue());
        }
        return builder;
    }

    public static MultipartBody.Builder addCommonParts(Context context, MultipartBody.Builder builder) {
        for (Map.Entry<String, String> param : commonParams(context).entrySet()) {
            builder.addFormDataPart(param.getKey(), param.getValue());
        }
        return builder;
    }

    public static String randomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return builder.toString();
    }

    private static Map<String, String> commonParams(Context context) {
        AccountConfig config = SdkConfig.getConfig();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("app_id", config.getAppId());
        params.put("client_id", config.getClientId());
        params.put("channel", config.getChannel() == null ? "" : config.getChannel());
        params.put("package", context.getPackageName());
        return params;
    }
}
