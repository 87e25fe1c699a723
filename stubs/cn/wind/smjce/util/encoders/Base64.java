// Stand-in for cn.wind.smjce's Base64 encoder (not served here): hands on to BouncyCastle.
package cn.wind.smjce.util.encoders;

public class Base64 {
    public static byte[] encode(byte[] data) {
        return org.bouncycastle.util.encoders.Base64.encode(data);
    }

    public static byte[] decode(String data) {
        return org.bouncycastle.util.encoders.Base64.decode(data);
    }
}
