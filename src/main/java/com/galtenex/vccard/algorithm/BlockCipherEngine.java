package com.galtenex.vccard.algorithm;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.engines.RijndaelEngine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * The block cipher under CbcMac: Rijndael with a 256-bit block, so a CBC-MAC is 32 bytes long and
 * computeOtpValue can always truncate it. A key of any length is hashed to 256 bits with SHA-256.
 */
public class BlockCipherEngine {
    final BlockCipher cipher;
    private final Digest keyDigest;

    public BlockCipherEngine() {
        this(new RijndaelEngine(256), new SHA256Digest());
    }

    BlockCipherEngine(BlockCipher cipher, Digest keyDigest) {
        this.cipher = cipher;
        this.keyDigest = keyDigest;
    }

    KeyParameter cipherKey(byte[] key) {
        byte[] hashed = new byte[keyDigest.getDigestSize()];
        keyDigest.update(key, 0, key.length);
        keyDigest.doFinal(hashed, 0);
        return new KeyParameter(hashed);
    }
}
