package clov;

import android.content.Context;

import java.nio.charset.StandardCharsets;

/**
 * Signs weather requests: "clientId=…&ts=…&sign=…", where sign is the MD5 of client id, time
 * stamp, any extra text and the request key, so the server can check them.
 */
public class ParamSigner {
    private static final ParamSigner instance = new ParamSigner();

    public static ParamSigner getInstance() {
        return instance;
    }

    public String sign(Context context, String clientId, String extra) {
        long ts = System.currentTimeMillis() / 1000;
        String plain = clientId + ts + (extra == null ? "" : extra) + FileHasher.getHashKey();
        String sign = SignatureHasher.hash(plain.getBytes(StandardCharsets.UTF_8));
        return "clientId=" + clientId + "&ts=" + ts + (extra == null ? "" : "&extra=" + extra) + "&sign=" + sign;
    }
}
