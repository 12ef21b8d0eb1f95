package clov;

import java.math.BigInteger;
import java.security.MessageDigest;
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
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest)).toUpperCase(Locale.US);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
