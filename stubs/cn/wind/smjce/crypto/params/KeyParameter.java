// Stand-in for cn.wind.smjce's key parameter (not served here): BouncyCastle's KeyParameter.
package cn.wind.smjce.crypto.params;

public class KeyParameter extends org.bouncycastle.crypto.params.KeyParameter {
    public KeyParameter(byte[] key) {
        super(key);
    }
}
