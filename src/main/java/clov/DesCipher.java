/*
 * Encrypts a byte array with DES, keyed by the bytes of a string, and returns null on any failure.
 */
package clov;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES加密算法
 */
public class DesCipher {
    /**
     * The key bytes use the platform default charset, and a key shorter than DES needs makes init
     * throw; that throw, like any other, is caught and returns null. Mode and padding are the
     * provider defaults for "DES".
     */
    public static byte[] encryptDes(byte[] src, String key) {
        try {
            byte rawKeyData[] = key.getBytes(); /* 用来创建密钥 */
            SecretKeySpec dkey =
                    new SecretKeySpec(rawKeyData, "DES");//指定加密算法为DES，构造一个SecretKeySpec类实例dkey用于加密

            Cipher cipher =
                    Cipher.getInstance("DES");//用DES密钥初始化Cipher对象，并进行加密操作

            cipher.init(Cipher.ENCRYPT_MODE, dkey);

            return cipher.doFinal(src);

        } catch (Throwable e) {
            return null;
        }
    }
}
