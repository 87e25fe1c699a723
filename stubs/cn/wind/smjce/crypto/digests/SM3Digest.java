// Stand-in for cn.wind.smjce's SM3 digest (not served here): BouncyCastle's SM3Digest.
package cn.wind.smjce.crypto.digests;

public class SM3Digest extends org.bouncycastle.crypto.digests.SM3Digest {
}
