// Stand-in for cn.wind.smjce's HMAC (not served here): BouncyCastle's HMac.
package cn.wind.smjce.crypto.macs;

import org.bouncycastle.crypto.Digest;

public class HMac extends org.bouncycastle.crypto.macs.HMac {
    public HMac(Digest digest) {
        super(digest);
    }
}
