/*
 * Adapts Bouncy Castle's CBCBlockCipherMac to MacEngine. init swaps the key for the engine's
 * hashed cipherKey, and update, doFinal and getMacSize pass straight through, so init must be
 * called first.
 */
package com.galtenex.vccard.algorithm;

import org.bouncycastle.crypto.macs.CBCBlockCipherMac;

/** CBC-MAC over the engine's block cipher; the MAC is one whole block. */
public class CbcMac implements MacEngine {
    private final BlockCipherEngine engine;
    private final CBCBlockCipherMac mac;

    public CbcMac(BlockCipherEngine engine) {
        this.engine = engine;
        this.mac = new CBCBlockCipherMac(engine.cipher, engine.cipher.getBlockSize() * 8);
    }

    public void init(CipherParameters params) {
        // Parameters of any type other than ByteKeyParams fail this cast with ClassCastException.
        mac.init(engine.cipherKey(((ByteKeyParams) params).getKey()));
    }

    public int doFinal(byte[] out, int outOffset) {
        return mac.doFinal(out, outOffset);
    }

    public int getMacSize() {
        return mac.getMacSize();
    }

    public void update(byte[] input, int inputOffset, int length) {
        mac.update(input, inputOffset, length);
    }
}
