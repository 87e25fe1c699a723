/*
 * Checks the time-based OTP generator, the raw OTP value routine and OCRA against known values,
 * plus the text form of ErrorInfo. The last argument of each generator is a function code. With
 * the same key and time, codes 1, 4 and 0 must give three different six-digit values. The static
 * block registers the SM provider before any test runs.
 */
package com.galtenex.vccard.algorithm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import cn.wind.smjce.jce.provider.SMProvider;

import com.galtenex.vccard.bean.ErrorInfo;

import java.security.Security;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class OtpGeneratorTest {
    static final String KEY = "3132333435363738393031323334353637383930";

    static {
        // The SM provider that function code 1 (HmacSM3) needs, registered as YESsafeTokenSDK registers it.
        Security.addProvider(new SMProvider());
    }

    @Test
    public void eachFunctionCodeMakesItsOwnOtp() {
        // RFC 6238 vectors: T = 59 s
        assertEquals("94287082", OtpGenerator.generateTimeOtp(KEY, 59000, 30, 8, 2));
        // Function code 3 takes a 32 byte key, longer than the 20 byte key used with code 2,
        // because its expected value comes from that longer key.
        assertEquals("46119246", OtpGenerator.generateTimeOtp(KEY + "313233343536373839303132", 59000, 30, 8, 3));
        Set<String> otps = new HashSet<>();
        for (int function : new int[]{1, 4, 0}) {
            String otp = OtpGenerator.generateTimeOtp(KEY, 59000, 30, 6, function);
            assertEquals(6, otp.length());
            otps.add(otp);
        }
        assertEquals(3, otps.size());
    }

    @Test
    public void computeOtpValueRules() {
        // a leading zero byte of the key is dropped
        assertEquals(OtpGenerator.computeOtpValue(KEY, "01", 6, 0), OtpGenerator.computeOtpValue("00" + KEY, "01", 6, 0));
        // a counter with its top bit set (nine bytes as a BigInteger) fills the 8-byte block
        assertNotEquals(OtpGenerator.computeOtpValue(KEY, "8000000000000001", 6, 4),
                OtpGenerator.computeOtpValue(KEY, "8000000000000002", 6, 4));
        // The counter is the time divided into whole steps, written as 16 hex digits: 90000 ms
        // over 30 seconds is step 3.
        assertEquals("0000000000000003", OtpGenerator.counterToHex(90000, 30));
    }

    @Test
    public void ocraMatchesRfc6287() throws Exception {
        assertEquals("237653", OCRA.generateOCRA("OCRA-1:HOTP-SHA1-6:QN08", KEY, "", "00000000", "", "", "", 0));
        // The 64 byte key is three copies of the 20 byte key plus four more bytes.
        String key64 = KEY + KEY + KEY + "31323334";
        assertEquals("95209754", OCRA.generateOCRA("OCRA-1:HOTP-SHA512-8:QN08-T1M", key64, "", "00000000", "", "",
                "132d0b6", 0));
        // Function code 1 changes the answer for otherwise identical inputs, so OCRA does not
        // ignore its last argument.
        assertNotEquals("237653", OCRA.generateOCRA("OCRA-1:HOTP-SHA1-6:QN08", KEY, "", "00000000", "", "", "", 1));
    }

    @Test
    public void errorInfoNamesItsCode() {
        // toString prints a symbolic name for the numeric code: 100002 shows as DECRYPT_ERROR and
        // 100007 as OTHER_ERROR.
        assertEquals("ErrorInfo [errorInfo=bad, method=m, code=DECRYPT_ERROR]", new ErrorInfo("bad", "m", 100002).toString());
        assertEquals("ErrorInfo [errorInfo=bad, method=m, code=OTHER_ERROR]", new ErrorInfo("bad", "m", 100007).toString());
    }
}
