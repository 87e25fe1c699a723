// Stand-in for the SM crypto provider cn.wind.smjce (not served by any registry here): a provider
// named "SMJCE" that hands on to BouncyCastle's algorithms, which hold SM3, SM4 and HmacSM3.
package cn.wind.smjce.jce.provider;

import java.security.Provider;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class SMProvider extends Provider {
    public SMProvider() {
        super("SMJCE", "1.0", "BouncyCastle's algorithms");
        putAll(new BouncyCastleProvider());
    }
}
