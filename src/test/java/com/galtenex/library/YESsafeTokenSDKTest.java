/*
 * Tests token activation and OTP generation end to end. A token file of XML columns is encrypted
 * with a key derived from the device id and activation code, then activated into a column map.
 * column4 and the PIN-derived seed then produce TOTP or OCRA answers, which are compared with
 * direct calls to the algorithm classes. The SDK's static map is cleared before each OTP, so every
 * call derives its key again. Failures are checked as JSON messages that carry a code and a method
 * name, and unzipping is checked to refuse entries that climb out of the target directory.
 */
package com.galtenex.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.wind.smjce.util.encoders.Base64;

import com.galtenex.vccard.algorithm.AES256Concrete;
import com.galtenex.vccard.algorithm.OCRA;
import com.galtenex.vccard.algorithm.OtpGenerator;
import com.galtenex.vccard.algorithm.SM4Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class YESsafeTokenSDKTest {
    static final String UDID = "device-udid-1";
    static final String ACT_CODE = "123456user1";
    static final String PIN = "2468";
    static final String TOTP_SEED = "3132333435363738393031323334353637383930";
    static final String SUITE = "OCRA-1:HOTP-SHA1-6:QN08-T1M";
    /**
     * column4 holds both OTP secrets under one hex seed. TOTP uses a 30 second interval and six
     * digits. The OCRA suite asks a numeric question with a one-minute time step.
     */
    static final String COLUMN4 = "{\"TOTP\":{\"interval\":30,\"length\":6,\"seed\":\"" + TOTP_SEED + "\"},"
            + "\"OCRA\":{\"suite\":\"" + SUITE + "\",\"seed\":\"" + TOTP_SEED + "\"},\"SIGN\":{}}";
    /**
     * column1 is the serial the activation test reads back, and column6 carries keyIter 7, which
     * otp passes back to the SDK.
     */
    static final byte[] TOKEN_FILE = ("<token><column1>SN1</column1><column4>" + COLUMN4
            + "</column4><column6>{\"uuid\":\"u1\",\"keyIter\":7}</column6></token>").getBytes();

    String seed;

    @Before
    public void setUp() throws Exception {
        YESsafeTokenSDK.map = new HashMap();
        // The PIN is encrypted under the device id with AES-256 and Base64 encoded, the form the
        // SDK takes as its encrypted seed.
        seed = new String(Base64.encode(new AES256Concrete(256).encode(PIN.getBytes(), UDID.getBytes())));
    }

    String otp(Map columns, String challenge, String type) {
        // The map is cleared first so no cached key from an earlier call is reused. The 7 matches
        // keyIter in column6, and the trailing 4 matches the last argument given to OtpGenerator
        // and OCRA for the expected values.
        YESsafeTokenSDK.map = new HashMap();
        return YESsafeTokenSDK.generateOTPByEncryptSeed((String) columns.get("column4"), seed, UDID, 7, 256,
                challenge, type, 4, false);
    }

    /** The OCRA answers for the minute given and the one after it. */
    static List<String> ocraAround(long minute, String suite, String question) throws Exception {
        List<String> answers = new ArrayList<>();
        // Two steps cover a minute boundary crossed between reading the clock and generating. Each
        // step is the uppercase hex minute count, for example minute 28000000 gives 1AB3F00.
        for (long step = minute; step <= minute + 1; step++) {
            answers.add(OCRA.generateOCRA(suite, TOTP_SEED, "", question, "", "", Long.toHexString(step).toUpperCase(), 4));
        }
        return answers;
    }

    @Test
    public void aesFileActivatesAndMakesTotpAndOcra() throws Exception {
        AES256Concrete aes = new AES256Concrete(256);
        // The activation code and device id give the file key over 3 iterations, and the trailing
        // 3 passed to activation is the same count.
        byte[] file = aes.encode(TOKEN_FILE, aes.getEncryptedPassword(UDID, ACT_CODE.getBytes(), 3));
        Map columns = YESsafeTokenSDK.activateTokenByEncryptedFile(file, ACT_CODE, seed, UDID, 1, 0, false, 3);

        assertEquals("SN1", columns.get("column1"));
        // Reading the clock before and after the call brackets it, so a 30 second window edge
        // crossed in between still matches one of the two expected codes.
        long before = System.currentTimeMillis();
        String totp = otp(columns, "", "TOTP");
        assertTrue(Arrays.asList(OtpGenerator.generateTimeOtp(TOTP_SEED, before, 30, 6, 4),
                OtpGenerator.generateTimeOtp(TOTP_SEED, System.currentTimeMillis(), 30, 6, 4)).contains(totp));

        long minute = System.currentTimeMillis() / 60000;
        // The challenge goes in as decimal text, while the expected OCRA question is its hex form:
        // 12345678 becomes BC614E.
        String numeric = otp(columns, "12345678", "OCRA");
        assertTrue(ocraAround(minute, SUITE, Long.toHexString(12345678)).contains(numeric));
    }

    @Test
    public void sm4FileActivates() throws Exception {
        // QA08 makes the question alphanumeric. The cipher runs without padding, so the file is
        // filled with spaces up to a multiple of 16; for example, 200 bytes become 208.
        byte[] file = new String(TOKEN_FILE).replace("QN08", "QA08").getBytes();
        byte[] padded = Arrays.copyOf(file, (file.length + 15) / 16 * 16);
        Arrays.fill(padded, file.length, padded.length, (byte) ' ');
        Cipher sm4 = Cipher.getInstance("SM4/ECB/NoPadding", "SMJCE");
        sm4.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(SM4Utils.getCipherKey(UDID, ACT_CODE), "SM4"));
        // This call differs from the AES activation only by 1 instead of 0 in the sixth argument.
        Map columns = YESsafeTokenSDK.activateTokenByEncryptedFile(sm4.doFinal(padded), ACT_CODE, seed, UDID, 1, 1, false, 3);
        long minute = System.currentTimeMillis() / 60000;
        String alpha = otp(columns, "AB12", "OCRA");
        // For an alphanumeric question the expected value is the hex of the challenge's ASCII
        // bytes, so AB12 becomes 41423132.
        assertTrue(ocraAround(minute, SUITE.replace("QN", "QA"), "41423132").contains(alpha));
    }

    @Test
    public void pkiActCodesTakeThePlainFileAndSign() throws Exception {
        // The soft PKI activation code takes the file unencrypted, and the static private key set
        // here ends up under SIGN in column4.
        YESsafeTokenSDK.privateKey = "pk";
        Map columns = YESsafeTokenSDK.activateTokenByEncryptedFile(TOKEN_FILE, YESsafeTokenSDK.SOFT_PKI_ACT_CODE,
                seed, UDID, 1, 0, false, 3);
        // The returned column4 is itself encrypted under a PBKDF2 key derived from the PIN and
        // device id over 7 iterations, so it is decrypted here to read the key back.
        byte[] key = new AES256Concrete().getEncryptedPassword(PIN, UDID.getBytes(), "PBKDF2WithHmacSHA1", 7);
        JSONObject column4 = new JSONObject(new String(new AES256Concrete().decode(
                Base64.decode((String) columns.get("column4")), key)));
        assertEquals("pk", column4.getJSONObject("SIGN").getString("prikey"));
    }

    @Test
    public void ocraSuitesWithoutTimeStepOrInHoursAnswerTheChallenge() throws Exception {
        for (String suite : new String[]{"OCRA-1:HOTP-SHA1-6:QN08", "OCRA-1:HOTP-SHA1-6:QN08-T1H"}) {
            Map columns = YESsafeTokenSDK.activateTokenByEncryptedFile(new String(TOKEN_FILE).replace(SUITE, suite).getBytes(),
                    YESsafeTokenSDK.SOFT_PKI_ACT_CODE, seed, UDID, 1, 0, false, 3);
            // A suite without a time part expects step "0", and an hourly suite expects the
            // uppercase hex hour count. Unlike ocraAround, only one step is accepted.
            String step = suite.endsWith("H") ? Long.toHexString(System.currentTimeMillis() / 3600000).toUpperCase() : "0";
            assertEquals(OCRA.generateOCRA(suite, TOTP_SEED, "", Long.toHexString(12345678), "", "", step, 4),
                    otp(columns, "12345678", "OCRA"));
        }
    }

    @Test
    public void errorsComeBackAsErrorInfoJson() throws Exception {
        try {
            // Thirty-two zero bytes do not decrypt as a token, so the error names the aes decode
            // step with code 100002.
            YESsafeTokenSDK.activateTokenByEncryptedFile(new byte[32], ACT_CODE, seed, UDID, 1, 0, false, 3);
            fail();
        } catch (Exception e) {
            JSONObject error = new JSONObject(e.getMessage());
            assertEquals(100002, error.getInt("code"));
            assertEquals("activateToken-aes.decode", error.getString("method"));
        }
        // The seed is encrypted under a different device id but passed with UDID, which gives code
        // 10009.
        String otherSeed = new String(Base64.encode(new AES256Concrete(256).encode(PIN.getBytes(), "other".getBytes())));
        try {
            YESsafeTokenSDK.activateTokenByEncryptedFile(TOKEN_FILE, YESsafeTokenSDK.SOFT_PKI_ACT_CODE, otherSeed, UDID, 1, 0, false, 3);
            fail();
        } catch (Exception e) {
            assertEquals(10009, new JSONObject(e.getMessage()).getInt("code"));
        }
        try {
            // A null column4 gives code 100001.
            YESsafeTokenSDK.generateOTPByEncryptSeed(null, seed, UDID, 3, 256, "", "TOTP", 4, false);
            fail();
        } catch (Exception e) {
            assertEquals(100001, new JSONObject(e.getMessage()).getInt("code"));
        }
    }

    @Test
    public void unPackageTokenUnzipsAndRefusesEntriesOutside() throws Exception {
        File dir = Files.createTempDirectory("token").toFile();
        File zip = new File(dir, "a.zip");
        // The entry card/ is a directory and is written before the file inside it. The output path
        // has no trailing slash here but does in the second run.
        writeZip(zip, "card/", "card/VirtualCard.dat");
        YESsafeTokenSDK.unPackageToken(zip.getPath(), dir + "/out");
        assertEquals("data", new String(Files.readAllBytes(new File(dir, "out/card/VirtualCard.dat").toPath())));

        // Unpacked into dir/out/, this entry would land in dir itself, so the call must throw with
        // "outside" in its message and leave no evil.dat there.
        writeZip(zip, "../evil.dat");
        try {
            YESsafeTokenSDK.unPackageToken(zip.getPath(), dir + "/out/");
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage().contains("outside"));
            assertTrue(!new File(dir, "evil.dat").exists());
        }
    }

    /**
     * Entries ending in a slash are directories and get no body; every other entry holds the four
     * bytes "data".
     */
    static void writeZip(File zip, String... entries) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                if (!entry.endsWith("/")) {
                    out.write("data".getBytes());
                }
            }
        }
    }
}
