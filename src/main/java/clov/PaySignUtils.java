package clov;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * WeChat app-pay signature: MD5 of the sorted non-empty "k=v" pairs joined by '&' and followed by
 * "&key=" and the merchant key, in upper case.
 */
public class PaySignUtils {
    private static final String PAY_KEY = "YOUR_WX_PAY_KEY";

    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String getNonceStr() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String createSign(TreeMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        sb.append("key=").append(PAY_KEY);
        return SignatureHasher.hash(sb.toString().getBytes(StandardCharsets.UTF_8)).toUpperCase(Locale.US);
    }
}
