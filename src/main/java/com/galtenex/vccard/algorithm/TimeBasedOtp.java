/*
 * Both entry points add the offset to the step and pass the sum to otp, which wraps any JCA error
 * in IllegalArgumentException; OCRA reuses truncate.
 */
package com.galtenex.vccard.algorithm;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * RFC 6238 time-based OTPs: the HMAC of the 8-byte big-endian time step (plus offset steps),
 * dynamically truncated to digits decimal digits. generate uses HmacSHA1, generateAlternate
 * HmacSHA256, unless algorithm names another HMAC.
 */
public class TimeBasedOtp {
    public static String generate(byte[] key, long timeStep, int offset, String algorithm, int digits) {
        // An empty algorithm picks the default; for example, step 100 with offset -1 signs counter
        // 99.
        return otp(key, timeStep + offset, algorithm.isEmpty() ? "HmacSHA1" : algorithm, digits);
    }

    public static String generateAlternate(byte[] key, long timeStep, int offset, String algorithm, int digits) {
        return otp(key, timeStep + offset, algorithm.isEmpty() ? "HmacSHA256" : algorithm, digits);
    }

    static String otp(byte[] key, long step, String algorithm, int digits) {
        try {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(key, algorithm));
            byte[] counter = new byte[8];
            // Fills the array from the last byte up, and the unsigned shift moves each next byte
            // down, so step 1 gives seven zero bytes followed by 1.
            for (int i = 7; i >= 0; i--, step >>>= 8) {
                counter[i] = (byte) step;
            }
            return truncate(mac.doFinal(counter), digits);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    static String truncate(byte[] hash, int digits) {
        // The low four bits of the last byte choose where four bytes are read, and masking the
        // first of them with 0x7F keeps the value non-negative.
        int offset = hash[hash.length - 1] & 0xF;
        int binary = (hash[offset] & 0x7F) << 24 | (hash[offset + 1] & 0xFF) << 16
                | (hash[offset + 2] & 0xFF) << 8 | hash[offset + 3] & 0xFF;
        StringBuilder otp = new StringBuilder(Long.toString(binary % (long) Math.pow(10, digits)));
        // Pads with zeros on the left, so 123 at 6 digits gives 000123.
        while (otp.length() < digits) {
            otp.insert(0, '0');
        }
        return otp.toString();
    }
}
