/*
 * Offers two string helpers: GZIP compression wrapped in Base64 text, and a lowercase hex SHA-1
 * digest.
 */
package clov;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPOutputStream;

// 字符串编码工具类
// 提供压缩和哈希功能
public class StringCodec {

    // GZIP压缩字符串并Base64编码
    public static String compressToBase64(String data) {
        // Null or empty input returns null without compressing anything.
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(bos);
            // getBytes uses the platform default charset, so the same text can give different
            // bytes under another default.
            gzip.write(data.getBytes());
            // Closing the GZIP stream writes its trailer, so it has to happen before toByteArray
            // or the output would be cut short.
            gzip.close();

            byte[] compressed = bos.toByteArray();
            bos.flush();
            bos.close();

            return Base64.encodeToString(compressed, Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    // SHA1哈希, 输出十六进制字符串
    public static String sha1Hex(String input) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA1");
        byte[] digest = md.digest(input.getBytes());
        StringBuffer buffer = new StringBuffer();

        for(int i = 0; i < digest.length; ++i) {
            // Adding 256 forces three hex digits, and substring(1) keeps the last two, which
            // preserves leading zeros. Byte 0x0A gives 266, then "10a", then "0a"; byte -1 gives
            // 511, then "1ff", then "ff".
            buffer.append(Integer.toString((digest[i] & 255) + 256, 16).substring(1));
        }
        return buffer.toString();
    }
}
