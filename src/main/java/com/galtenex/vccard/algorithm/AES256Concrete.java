/*
 * Derives key bytes from a password with PBKDF2 and encrypts or decrypts byte arrays with
 * AES/ECB/PKCS5Padding. keySize only sets how long the PBKDF2 output is. encode and decode both go
 * through the static crypt, which uses whatever key it is handed.
 */
package com.galtenex.vccard.algorithm;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with PBKDF2 key derivation. The key size is in bits (128 or 256); 0 and 1 are the flags for
 * 128 and 256. A key passed to encode / decode that is not 16, 24 or 32 bytes long is first hashed
 * to 32 bytes with SHA-256.
 */
public class AES256Concrete {
    private final int keySize;

    public AES256Concrete() {
        this(256);
    }

    public AES256Concrete(int keySize) {
        this.keySize = keySize == 0 ? 128 : keySize == 1 ? 256 : keySize;
    }

    public byte[] getEncryptedPassword(String password, byte[] salt, int iterations)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        return getEncryptedPassword(password, salt, "PBKDF2WithHmacSHA1", iterations);
    }

    public byte[] getEncryptedPassword(String password, byte[] salt, String algorithm, int iterations)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, iterations, keySize);
        // With the default 256 the result is 32 bytes, and with 128 it is 16 bytes; crypt accepts
        // both lengths as they are.
        return SecretKeyFactory.getInstance(algorithm).generateSecret(spec).getEncoded();
    }

    public byte[] encode(byte[] data, byte[] key) throws Exception {
        return crypt(Cipher.ENCRYPT_MODE, data, key);
    }

    public byte[] decode(byte[] data, byte[] key) throws Exception {
        return crypt(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] crypt(int mode, byte[] data, byte[] key) throws Exception {
        // A 20-byte key, for example, is replaced by its 32-byte SHA-256 digest and so runs as
        // AES-256, while a 16-byte key runs unchanged as AES-128.
        if (key.length != 16 && key.length != 24 && key.length != 32) {
            key = MessageDigest.getInstance("SHA-256").digest(key);
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        // PKCS5 padding rounds the output up to whole 16-byte blocks, so a 16-byte input encodes
        // to 32 bytes.
        return cipher.doFinal(data);
    }
}
