/*
 * Copies the first length bytes of an array from index 0, or returns null when length is zero or
 * less, or when data is empty or shorter than length.
 */
package com.galtenex.vccard.utils;

public abstract class ByteUtils {
    public static byte[] copyPrefix(byte[] data, int offset, int length) {
        if (length <= 0) {
            return null;
        }
        if (data.length == 0) {
            return null;
        }
        if (data.length < length) {
            return null;
        }
        byte[] copy = new byte[length];
        int i = 0;
        while (i < length) {
            copy[i] = data[i];
            i++;
        }
        return copy;
    }
}
