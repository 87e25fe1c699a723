/*
 * Builds the OCRA message from the suite's UTF-8 bytes, then a zero byte, then the inputs its data
 * part names in a fixed order: counter, question, password, session, timestamp. It HMACs the
 * message with the hex key and truncates the result the same way TimeBasedOtp does.
 */
package com.galtenex.vccard.algorithm;

import java.io.ByteArrayOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * RFC 6287 OCRA. All inputs but the suite are hex; the question is padded to 128 bytes, the
 * timestamp to 8. The function code is read as in OtpGenerator: 1 computes the HMAC with SM3,
 * any other value keeps the suite's own HMAC.
 */
public class OCRA {
    public static String generateOCRA(String suite, String keyHex, String counter, String questionHex,
                                      String password, String sessionInfo, String timestampHex, int function)
            throws Exception {
        String[] parts = suite.split(":");
        String crypto = parts[1].toUpperCase();
        String dataInput = parts[2].toUpperCase();
        String algorithm = function == 1 ? "HmacSM3"
                : crypto.contains("SHA512") ? "HmacSHA512" : crypto.contains("SHA256") ? "HmacSHA256" : "HmacSHA1";
        // For a crypto part such as HOTP-SHA1-6, the text after the last dash gives 6 digits.
        int digits = Integer.parseInt(crypto.substring(crypto.lastIndexOf('-') + 1));

        ByteArrayOutputStream message = new ByteArrayOutputStream();
        message.write(suite.getBytes("UTF-8"));
        message.write(0);
        if (dataInput.startsWith("C")) {
            message.write(pad(counter, 16, true));
        }
        if (dataInput.contains("Q")) {
            // Unlike the other inputs, the question is padded on the right, so "AB" becomes AB
            // followed by 254 zeros.
            message.write(pad(questionHex, 256, false));
        }
        if (dataInput.contains("-P")) {
            String hash = dataInput.substring(dataInput.indexOf("-P") + 2);
            // The size counts hex characters: PSHA256 gives 64, which is 32 bytes, the size of a
            // SHA-256 hash, and any hash name other than SHA512 or SHA256 gets 40.
            int size = hash.startsWith("SHA512") ? 128 : hash.startsWith("SHA256") ? 64 : 40;
            message.write(pad(password, size, true));
        }
        if (dataInput.contains("-S")) {
            String length = dataInput.substring(dataInput.indexOf("-S") + 2);
            // The three digits after S are a byte count, so S064 pads to 128 hex characters.
            message.write(pad(sessionInfo, Integer.parseInt(length.substring(0, 3)) * 2, true));
        }
        if (dataInput.contains("-T") || dataInput.startsWith("T")) {
            message.write(pad(timestampHex, 16, true));
        }

        Mac mac = Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec(OtpGenerator.hexToBytes(keyHex), algorithm));
        return TimeBasedOtp.truncate(mac.doFinal(message.toByteArray()), digits);
    }

    private static byte[] pad(String hex, int length, boolean left) {
        StringBuilder padded = new StringBuilder(hex == null ? "" : hex);
        // Input that is already longer than length is left as it is and never cut.
        while (padded.length() < length) {
            if (left) {
                padded.insert(0, '0');
            } else {
                padded.append('0');
            }
        }
        return OtpGenerator.hexToBytes(padded.toString());
    }
}
