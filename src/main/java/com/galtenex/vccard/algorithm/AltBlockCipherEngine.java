package com.galtenex.vccard.algorithm;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.ThreefishEngine;

/** The alternate block cipher under CbcMac: Threefish-256 (32-byte block), the key hashed with SM3. */
public class AltBlockCipherEngine extends BlockCipherEngine {
    public AltBlockCipherEngine() {
        super(new ThreefishEngine(ThreefishEngine.BLOCKSIZE_256), new SM3Digest());
    }
}
