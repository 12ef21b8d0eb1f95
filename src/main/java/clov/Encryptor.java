package clov;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The weather request cipher: the text is XORed with a keystream of SHA-256 blocks of
 * (key, block counter), and the bytes are sent as Base64. The weather server applies the same
 * stream to read it.
 */
public class Encryptor {

    public static byte[] encrypt(String text, String key) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            byte[] block = null;
            for (int i = 0; i < data.length; i++) {
                if (i % 32 == 0) {
                    sha.reset();
                    sha.update((key + ":" + (i / 32)).getBytes(StandardCharsets.UTF_8));
                    block = sha.digest();
                }
                data[i] ^= block[i % 32];
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return data;
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
