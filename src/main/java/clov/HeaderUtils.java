package clov;

import android.content.Context;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Headers;

/**
 * The account server's headers: its answers carry their extras (such as the session, psu) in
 * X-Account-* headers, and a signed-in request carries its session in a cookie signed with the
 * client's key.
 */
public class HeaderUtils {
    private static final String PREFIX = "x-account-";

    /** The X-Account-* headers by their name less the prefix, in lower case; null when there are none. */
    public static Map<String, String> parseExtras(Headers headers) {
        Map<String, String> extras = new HashMap<>();
        for (String name : headers.names()) {
            String key = name.toLowerCase(Locale.US);
            if (key.startsWith(PREFIX) && !key.equals(PREFIX + "sign")) {
                extras.put(key.substring(PREFIX.length()), headers.get(name));
            }
        }
        return extras.isEmpty() ? null : extras;
    }

    /**
     * The extras when X-Account-Sign is the md5 of them ("name=value&..." by name) and the server
     * key; null otherwise.
     */
    public static Map<String, String> parseSecureExtras(Headers headers, String serverKey) {
        Map<String, String> extras = parseExtras(headers);
        if (extras == null || serverKey == null) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> extra : new TreeMap<>(extras).entrySet()) {
            text.append(extra.getKey()).append('=').append(extra.getValue()).append('&');
        }
        return md5(text + serverKey).equals(headers.get("X-Account-Sign")) ? extras : null;
    }

    /** The session cookie of a request whose body is signed with the client's key. */
    public static String buildCookie(Context context, String uid, String psu, String key, String body,
                                     boolean encode) throws Exception {
        if (encode) {
            uid = URLEncoder.encode(uid, "UTF-8");
            psu = URLEncoder.encode(psu, "UTF-8");
        }
        return "psu=" + psu + "; uid=" + uid + "; sign=" + md5(body + key);
    }

    private static String md5(String text) {
        return SignatureHasher.hash(text.getBytes(StandardCharsets.UTF_8));
    }
}
