/*
 * Produces numeric one-time passwords from a hex secret and a counter or a clock time. Time input
 * is divided into interval steps. Function codes 2 and 3 hand the step to TimeBasedOtp; any other
 * code turns it into a 16-digit hex counter for computeOtpValue. That method packs the counter
 * into an 8-byte block and MACs it with HMAC-SM3 or with one of two CBC-MAC cipher engines picked
 * by the function code. It then cuts the MAC down to the requested number of decimal digits.
 */
package com.galtenex.vccard.algorithm;

import cn.wind.smjce.crypto.digests.SM3Digest;
import cn.wind.smjce.crypto.macs.HMac;
import cn.wind.smjce.crypto.params.KeyParameter;

import com.galtenex.vccard.utils.ByteUtils;

import java.math.BigInteger;

public abstract class OtpGenerator {
    /**
     * Indexed by digit count, so digits must be 0 to 8; 6 gives the modulus 1000000.
     */
    public static final int[] powersOfTen = {1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000};

    /**
     * Expects a lowercase character; hexToBytes lowercases its input first.
     */
    public static byte hexDigitValue(char hexChar) {
        return (byte) "0123456789abcdef".indexOf(hexChar);
    }

    public static String generateTimeOtp(String secretHex, long time, int interval, int digits, int function) {
        if (function == 2) {
            // time is in milliseconds and interval in seconds: time 90000 with interval 30 gives
            // step 3.
            long otpTime = time / (interval * 1000);
            System.out.println("\n *********otpTime:" + otpTime + " time:  " + time + " X: " + interval + "\n");
            return TimeBasedOtp.generate(hexToBytes(secretHex), otpTime, 0, "", digits);
        } else if (function == 3) {
            long otpTime = time / (interval * 1000);
            System.out.println("\n *********otpTime:" + otpTime + " time:  " + time + " X: " + interval + "\n");
            return TimeBasedOtp.generateAlternate(hexToBytes(secretHex), otpTime, 0, "", digits);
        } else {
            // Codes 1, 4 and any code other than 2 or 3 reach here, with the same step passed as a
            // zero-padded hex counter.
            return computeOtpValue(secretHex, counterToHex(time, interval), digits, function);
        }
    }

    public static String computeOtpValue(String secretHex, String counterHex, int size, int function) {
        byte[] counterBlock = new byte[8];
        // An empty counterHex leaves the block all zero.
        if (counterHex.length() > 0) {
            byte[] counterBytes = new BigInteger(counterHex, 16).toByteArray();
            // A 9-byte array carries a leading sign byte from toByteArray; the loop skips it and
            // copies bytes 1 to 8 into positions 0 to 7.
            if (counterBytes.length == 9) {
                int i = 0;
                while (i < 8 && i < counterBytes.length) {
                    i++;
                    int target = i + 8 - counterBytes.length;
                    counterBlock[target] = counterBytes[i];
                }
            } else {
                // Shorter arrays are right-aligned: counter "2A" gives one byte, stored at
                // position 7.
                for (int j = 0; j < 8 && j < counterBytes.length; j++) {
                    counterBlock[j + 8 - counterBytes.length] = counterBytes[j];
                }
            }
        }
        byte[] secret = hexToBytes(secretHex);
        byte[] mac;
        // A key whose first byte is zero is used without that one byte; a second zero byte stays.
        if (secret[0] == 0) {
            // drop the leading zero byte of the key
            byte[] trimmedSecret = new byte[secret.length - 1];
            int k = 0;
            while (k < trimmedSecret.length) {
                trimmedSecret[k] = secret[k + 1];
                k++;
            }
            if (function == 1) {
                mac = hmacSm3(trimmedSecret, counterBlock);
            } else if (function == 4) {
                mac = cbcMacAlternate(trimmedSecret, counterBlock);
            } else {
                mac = cbcMacDefault(trimmedSecret, counterBlock);
            }

        } else {
            if (function == 1) {
                mac = hmacSm3(secret, counterBlock);
            } else if (function == 4) {
                mac = cbcMacAlternate(secret, counterBlock);
            } else {
                mac = cbcMacDefault(secret, counterBlock);
            }
        }
        // dynamic truncation: the low nibble of the last byte selects four bytes
        int offset = mac[mac.length - 1] & 0xF;
        // The top bit of the first selected byte is masked off so the 31-bit value stays
        // non-negative before the modulus.
        int binary = (mac[offset] & 0x7F) << 24 | (mac[offset + 1] & 0xFF) << 16 | (mac[offset + 2] & 0xFF) << 8;
        int code = (mac[offset + 3] & 0xFF | binary) % powersOfTen[size];

        String otp = Integer.toString(code);
        // Left-pads with zeros to size digits: code 1234 with size 6 becomes "001234".
        while (otp.length() < size) {
            otp = "0" + otp;
        }
        return otp;
    }

    /**
     * Feeds exactly the first 8 bytes of data, so data needs at least 8; the tag length comes from
     * getMacSize.
     */
    public static byte[] cbcMacDefault(byte[] key, byte[] data) {
        MacEngine cbcMac = new CbcMac(new BlockCipherEngine());
        cbcMac.init(new ByteKeyParams(key));
        cbcMac.update(data, 0, 8);
        byte[] out = new byte[cbcMac.getMacSize()];
        cbcMac.doFinal(out, 0);
        return out;
    }

    public static String counterToHex(long time, int interval) {
        // The same step as generateTimeOtp, as uppercase hex padded to 16 digits: time 90000 with
        // interval 30 gives "0000000000000003".
        String hex = new BigInteger("0" + time).divide(new BigInteger(String.valueOf(interval * 1000))).toString(16).toUpperCase();
        while (hex.length() < 16) {
            hex = "0" + hex;
        }
        return hex;
    }

    /**
     * Same steps as cbcMacDefault, differing only in the block cipher engine.
     */
    public static byte[] cbcMacAlternate(byte[] key, byte[] data) {
        MacEngine cbcMac = new CbcMac(new AltBlockCipherEngine());
        cbcMac.init(new ByteKeyParams(key));
        cbcMac.update(data, 0, 8);
        byte[] out = new byte[cbcMac.getMacSize()];
        cbcMac.doFinal(out, 0);
        return out;
    }

    public static byte[] hexToBytes(String hex) {
        String lowerHex = hex.toLowerCase();
        // Two characters make one byte; with an odd length the last character is ignored.
        int length = lowerHex.length() / 2;
        byte[] bytes = new byte[length];
        char[] chars = lowerHex.toCharArray();
        for (int i = 0; i < length; i++) {
            int k = 2 * i;
            int high = hexDigitValue(chars[k]) << 4;
            bytes[i] = (byte) (hexDigitValue(chars[k + 1]) | high);
        }
        return bytes;
    }

    /**
     * HMAC over SM3 of the first 8 bytes of data; doFinal reports the bytes written and copyPrefix
     * trims the buffer to that count.
     */
    public static byte[] hmacSm3(byte[] key, byte[] data) {
        HMac mac = new HMac(new SM3Digest());
        mac.init(new KeyParameter(key));
        mac.update(data, 0, 8);
        byte[] out = new byte[mac.getMacSize()];
        return ByteUtils.copyPrefix(out, 0, mac.doFinal(out, 0));
    }
}
