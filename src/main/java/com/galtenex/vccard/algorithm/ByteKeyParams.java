/*
 * Holds its own copy of key bytes, taken from a whole array or a slice, for handing to a MAC's
 * init.
 */
package com.galtenex.vccard.algorithm;

public final class ByteKeyParams implements CipherParameters {
    public byte[] key;

    public ByteKeyParams(byte[] keyBytes) {
        this(keyBytes, 0, keyBytes.length);
    }

    public ByteKeyParams(byte[] keyBytes, int offset, int length) {
        this.key = new byte[length];
        System.arraycopy(keyBytes, offset, this.key, 0, length);
    }

    /**
     * Returns the held array itself, not a copy.
     */
    public final byte[] getKey() {
        return this.key;
    }
}
