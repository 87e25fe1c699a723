/*
 * Both methods name the SMJCE provider, so it must be registered first or getInstance throws
 * NoSuchProviderException. getCipherKey's 16-byte output matches the SM4 key size, and with
 * NoPadding the data must be made of whole 16-byte blocks.
 */
package com.galtenex.vccard.algorithm;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** SM4 through the registered SM provider. */
public class SM4Utils {
    /** The first 16 bytes of SM3(key + code). */
    public static byte[] getCipherKey(String key, String code) throws Exception {
        return Arrays.copyOf(MessageDigest.getInstance("SM3", "SMJCE").digest((key + code).getBytes("UTF-8")), 16);
    }

    public static byte[] decryptSm4EcbNoPadding(byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("SM4/ECB/NoPadding", "SMJCE");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "SM4"));
        return cipher.doFinal(data);
    }
}
