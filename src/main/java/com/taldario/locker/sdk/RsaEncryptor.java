/*
 * Encrypts a string with an RSA public key read from an app asset and returns URL-safe Base64
 * text, or null on any failure. The parsed key is cached in a static field, and so is the Cipher.
 * encryptRsa calls loadPublicKey first so the key is present before encrypting. Input longer than
 * one RSA block is split into chunks, each chunk is encrypted on its own with PKCS#1 padding, and
 * the results are joined before encoding.
 */
package com.taldario.locker.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {

    public static RSAPublicKey publicKey;
    public static Cipher cipher;

    public static String encryptRsa(Context context, String content) {
        // Empty content, or a key that cannot be loaded, returns null before any cipher work.
        if (TextUtils.isEmpty(content) || loadPublicKey(context) == null) {
            return null;
        }

        try {

            // The Cipher is reused across calls, and init on each call resets it for encryption
            // with the cached key.
            if (cipher == null) {
                cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            }
            cipher.init(Cipher.ENCRYPT_MODE,
                    loadPublicKey(context));
            byte[] contentBytes = content.getBytes("UTF-8");
            // This is the UTF-8 byte length, and the loop below counts in bytes.
            int totalBits = contentBytes.length;
            // PKCS#1 v1.5 padding takes 11 bytes of each modulus-sized block
            int blockSize = (publicKey.getModulus().bitLength() / 8) - 11;
            int residueBits = totalBits;
            int offset = 0;
            ByteArrayOutputStream byteArr = new ByteArrayOutputStream();
            // Offset advances by blockSize on each pass. For 300 bytes and a 117-byte block, the
            // passes start at 0, 117 and 234 with lengths 117, 117 and 66.
            for (int i = 1; residueBits > 0; offset = i * blockSize, i++) {
                byte[] cache = null;
                // Full blocks are encrypted while more than blockSize bytes remain. The last pass
                // encrypts only the bytes that are left.
                if (residueBits > blockSize) {
                    cache = cipher.doFinal(contentBytes, offset, blockSize);
                } else {
                    cache = cipher.doFinal(contentBytes, offset, residueBits);
                }
                byteArr.write(cache, 0, cache.length);
                // A whole block is subtracted even on the last, shorter pass, which drives the
                // count to zero or below and ends the loop.
                residueBits -= blockSize;
            }
            byte[] result = byteArr.toByteArray();
            byteArr.close();
            // Without the NO_WRAP flag, Android's Base64 encoder breaks lines every 76 characters.
            // The replaceAll below removes those breaks.
            byte[] encode = Base64.encode(result, Base64.URL_SAFE);
            String result2 = new String(encode, "UTF-8");
            return result2.replaceAll("\n", "");

        } catch (Exception e) {

        }
        // Reached when any step in the try throws, because the exception is swallowed.
        return null;
    }

    public static PublicKey loadPublicKey(Context context) {

        // Once the key is parsed, it is reused and the asset is not read again.
        if(publicKey != null){
            return publicKey;
        }

        String publicKeyString = "";
        try {
            InputStream inputStream = context.getResources().getAssets().open("rsa_public_key.pem");
            InputStreamReader in = new InputStreamReader(inputStream);
            BufferedReader br = new BufferedReader(in);
            String line = null;
            // Each line is rejoined with a newline, and the BEGIN-marker replacement below relies
            // on that newline.
            while ((line = br.readLine()) != null) {
                publicKeyString += line + "\n";
            }
            br.close();
        } catch (Exception e) {

        }

        // A missing or unreadable asset leaves the string empty, which gives null.
        if (TextUtils.isEmpty(publicKeyString)) {
            return null;
        }

        try {
            byte[] keyBytes;
            // Strips the PEM header and footer, so the Base64 body left over decodes to the bytes
            // of an X.509 public key spec.
            String publicKeyPEM = publicKeyString.replace("-----BEGIN PUBLIC KEY-----\n", "");
            publicKeyPEM = publicKeyPEM.replace("-----END PUBLIC KEY-----", "");
            keyBytes = Base64.decode(publicKeyPEM, Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(
                    keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // 公钥
            publicKey = (RSAPublicKey) keyFactory
                    .generatePublic(keySpec);
            return publicKey;
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (InvalidKeySpecException e) {
            return null;
        }

    }
}
