/*
 * Provisions and runs software OTP tokens from a token file. activateTokenByEncryptedFile decrypts
 * the file with AES or SM4, keyed by the activation code, or skips decryption for the two PKI
 * activation codes. It then parses the file's XML into a map and re-encrypts the JSON in column4
 * under a key derived from the seed and AES_Key, caching that key in the static map under the new
 * Base64 ciphertext. generateOTPByEncryptSeed takes such a ciphertext, reuses the cached key or
 * derives it through getKey, decrypts the seed JSON and produces a TOTP or OCRA code.
 * unPackageToken extracts a token zip archive into a directory, and failures throughout leave as
 * exceptions whose message is an ErrorInfo serialized to JSON.
 */
package com.galtenex.library;

import cn.wind.smjce.jce.provider.SMProvider;
import cn.wind.smjce.util.encoders.Base64;

import com.galtenex.vccard.algorithm.AES256Concrete;
import com.galtenex.vccard.algorithm.OCRA;
import com.galtenex.vccard.algorithm.OtpGenerator;
import com.galtenex.vccard.algorithm.SM4Utils;
import com.galtenex.vccard.bean.ErrorInfo;
import com.galtenex.vccard.bean.StringUtility;
import com.galtenex.vccard.utils.Logger;
import com.galtenex.vccard.utils.ParseXml;
import com.galtenex.vccard.utils.Utility;

import flexjson.JSONSerializer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

/**
 * All members are static, so the class is used through its static methods without an instance.
 */
public abstract class YESsafeTokenSDK {

    /**
     * Activation code value that makes activation parse the input as plain XML and, when column4
     * has a SIGN object, add deviceName to it under "device".
     */
    public static String HARD_PKI_ACT_CODE = "HARD_PKI_ACT_CODE";
    /**
     * Activation code value that makes activation parse the input as plain XML and, when column4
     * has a SIGN object, add privateKey to it under "prikey".
     */
    public static String SOFT_PKI_ACT_CODE = "SOFT_PKI_ACT_CODE";
    public static Logger log = new Logger(YESsafeTokenSDK.class.getName());
    /**
     * Passed to flexjson's exclude on every ErrorInfo serialization, so the "class" property is
     * left out of the JSON error message.
     */
    public static String[] excludeFiled = new String[]{"*.class"};
    /**
     * Charset used to turn the activation code into bytes for the AES password derivation.
     */
    public static String CHARSET_NAME = "UTF-8";
    /**
     * Read during soft PKI activation, so it must hold the intended value before
     * activateTokenByEncryptedFile runs with SOFT_PKI_ACT_CODE.
     */
    public static String privateKey = "";
    /**
     * Read during hard PKI activation, so it must hold the intended value before
     * activateTokenByEncryptedFile runs with HARD_PKI_ACT_CODE.
     */
    public static String deviceName = null;
    /**
     * Maps a Base64 column4 ciphertext to the Base64 of the key that encrypted it. Activation
     * fills it, generateOTPByEncryptSeed fills it on a cache miss, and all callers share it.
     */
    public static Map map = new HashMap();//activateToken以后的key

    public static String originalKey = "";

    static {
        // Registers the SMProvider with the JCA once at class load, before any static method of
        // this class can run.
        Security.addProvider(new SMProvider());
    }


    /**
     * Returns the map parsed from the token XML with column4 replaced by re-encrypted Base64 text.
     * It returns null when isRooted is set and Utility.getRootAuth() reports true. The stored
     * column4 value is what generateOTPByEncryptSeed expects as encryptedTokenSeed, and its key is
     * already cached in map.
     */
    public static Map activateTokenByEncryptedFile(byte[] encryptedFile, String actCode, String seed,
                                                   String AES_Key, int keySize, int cryptoType, boolean isRooted, int iteration) {
        Map resultMap = null;

        try {
            // The short-circuit means getRootAuth is only consulted when the caller passes
            // isRooted as true.
            if (isRooted && Utility.getRootAuth()) {
                return null;
            }
            // Any activation code other than the two PKI constants is treated as a secret that
            // keys the file decryption.
            if (!SOFT_PKI_ACT_CODE.equals(actCode) && !HARD_PKI_ACT_CODE.equals(actCode)) {
                AES256Concrete aes;
                // Starts as the raw input so that each branch below can replace it with the
                // decrypted XML bytes.
                byte[] decodeString = encryptedFile;
                // cryptoType 1 selects SM4; every other value, including 0 and negatives, selects
                // AES.
                if (cryptoType != 1) {

                    // keySize 0 gives a 128-bit AES instance and any other value gives 256 bits,
                    // so keySize 1 and keySize 2 both give 256.
                    if (keySize == 0) {
                        aes = new AES256Concrete(128);
                    } else {
                        aes = new AES256Concrete(256);
                    }

                    try {
                        // The AES key comes from AES_Key and the UTF-8 bytes of the activation
                        // code, run through the given iteration count, so the file only decodes
                        // with the activation code it was produced for.
                        byte[] encryptedPassword = aes.getEncryptedPassword(AES_Key,
                                actCode.getBytes(CHARSET_NAME), iteration);
                        decodeString = aes.decode(encryptedFile, encryptedPassword);
                    } catch (NoSuchAlgorithmException e) {
                        ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "activateToken-aes.getEncryptedPassword",
                                100003);
                        String s = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
                        log.info(e.getMessage());
                        throw new Exception(s);
                    } catch (InvalidKeySpecException e) {
                        ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "activateToken-aes.getEncryptedPassword",
                                100003);
                        String s = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
                        log.info(e.getMessage());
                        throw new Exception(s);
                    } catch (UnsupportedEncodingException e) {
                        ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "activateToken-Utility.inputStream2String",
                                100005);
                        String s = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
                        log.info(e.getMessage());
                        throw new Exception(s);
                    } catch (IOException e) {
                        ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "activateToken-Utility.inputStream2String",
                                100005);
                        String s = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
                        log.info(e.getMessage());
                        throw new Exception(s);
                    } catch (Exception e) {
                        ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "activateToken-aes.decode", 100002);
                        String s = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
                        log.info(e.getMessage());
                        throw new Exception(s);
                    }
                } else {
                    try {
                        // The SM4 key is built from AES_Key and the activation code. ECB without
                        // padding relies on the input being a whole number of 16-byte blocks.
                        byte[] cipherKey = SM4Utils.getCipherKey(AES_Key, actCode);
                        decodeString = SM4Utils.decryptSm4EcbNoPadding(cipherKey, encryptedFile);
                    } catch (NoSuchProviderException e) {
                        ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "activateToken-sm3.decode", 100003);
                        String s = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
                        log.info(e.getMessage());
                        throw new Exception(s);
                    } catch (ArrayIndexOutOfBoundsException e) {
                        ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "activateToken-sm4.dncrypt", 100003);
                        String s = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
                        log.info(e.getMessage());
                        throw new Exception(s);
                    } catch (Exception e) {
                        ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "activateToken-sm3.decode", 100002);
                        String s = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
                        log.info(e.getMessage());
                        throw new Exception(s);
                    }
                }


                try {
                    //解析xml加密字符串
                    Map parseXml = ParseXml.parseXml(decodeString);
                    // A missing column6 becomes the text "null", which is not a JSON object, so it
                    // fails here and the catch below reports code 10009.
                    JSONObject column6 = new JSONObject("" + parseXml.get("column6"));
                    aes = new AES256Concrete();
                    //更换KEY
                    byte[] key;
                    // The test looks for "keyIter" anywhere in the column6 text. When found, its
                    // integer replaces the iteration argument: column6 {"keyIter":1000} derives
                    // the key with 1000 rounds whatever iteration was passed.
                    if (("" + parseXml.get("column6")).contains("keyIter")) {
                        key = getKey(aes, seed, AES_Key, column6.getInt("keyIter"));
                    } else {
                        key = getKey(aes, seed, AES_Key, iteration);
                    }
                    // column4 holds the JSON that generateOTPByEncryptSeed later decrypts to read
                    // its TOTP or OCRA settings.
                    JSONObject column4 = new JSONObject("" + parseXml.get("column4"));
                    JSONObject sign;
                    if (column4.has("SIGN") && SOFT_PKI_ACT_CODE.equals(actCode)) {
                        sign = column4.getJSONObject("SIGN");
                        sign.put("prikey", privateKey);
                        column4.put("SIGN", sign);
                    } else if (column4.has("SIGN") && HARD_PKI_ACT_CODE.equals(actCode)) {
                        sign = column4.getJSONObject("SIGN");
                        sign.put("device", deviceName);
                        column4.put("SIGN", sign);
                    }
                    // Encrypts with a default-constructed AES256Concrete and the derived key,
                    // using the platform default charset for the JSON bytes.
                    byte[] encode = aes.encode(column4.toString().getBytes(), key);
                    String base64_enc = new String(Base64.encode(encode));
                    parseXml.put("column4", base64_enc);
                    // Caches the derived key under the new ciphertext, so a later
                    // generateOTPByEncryptSeed call with this column4 value skips getKey.
                    map.put(base64_enc, new String(Base64.encode(key)));

                    // resultMap stays null until this point, so any earlier exception leaves
                    // nothing to return.
                    resultMap = parseXml;
                } catch (Exception e) {
                    // Parsing, key derivation and re-encryption failures all share code 10009.
                    ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "activateToken", 10009);
                    String s = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
                    log.info(e.getMessage());
                    throw new Exception(s);
                }
            } else {
                // The PKI codes skip decryption because the input bytes are already the XML.
                Map parseXml = null;
                try {
                    parseXml = ParseXml.parseXml(encryptedFile);
                    JSONObject column6 = new JSONObject("" + parseXml.get("column6"));
                    AES256Concrete aes = new AES256Concrete();
                    //更换KEY
                    int keyIter = iteration;
                    // The same keyIter rule as the other branch applies: column6 text containing
                    // "keyIter" overrides the iteration argument.
                    if (("" + parseXml.get("column6")).contains("keyIter")) {
                        keyIter = column6.getInt("keyIter");
                    }
                    byte[] aesKey = getKey(aes, seed, AES_Key, keyIter);
                    JSONObject column4s = new JSONObject("" + parseXml.get("column4"));
                    // SIGN gets privateKey under "prikey" for the soft code, or deviceName under
                    // "device" for the hard code. A column4 without SIGN is re-encrypted
                    // unchanged.
                    if (column4s.has("SIGN") && SOFT_PKI_ACT_CODE.equals(actCode)) {
                        JSONObject sign = column4s.getJSONObject("SIGN");
                        sign.put("prikey", privateKey);
                        column4s.put("SIGN", sign);
                    } else if (column4s.has("SIGN") && HARD_PKI_ACT_CODE.equals(actCode)) {
                        JSONObject sign = column4s.getJSONObject("SIGN");
                        sign.put("device", deviceName);
                        column4s.put("SIGN", sign);
                    }
                    byte[] encodeSeed = aes.encode(column4s.toString().getBytes(), aesKey);
                    String encode = new String(Base64.encode(encodeSeed));
                    parseXml.put("column4", encode);
                    // The cache entry lets OTP generation with this column4 value reuse aesKey
                    // without running getKey again.
                    map.put(encode, new String(Base64.encode(aesKey)));
                } catch (Exception e) {
                    ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "activateToken", 10009);
                    String s = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
                    log.info(e.getMessage());
                    throw new Exception(s);
                }
                resultMap = parseXml;
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }

        return resultMap;

    }


    /**
     * keySize 0 or 1 is passed to the constructor as it is, and any other value uses the default
     * constructor. Activation instead maps keySize to 128 or 256.
     */
    public static AES256Concrete aes_bitCreate(int keySize) {
        AES256Concrete aes = null;
        if (keySize == 0 || keySize == 1) {
            aes = new AES256Concrete(keySize);
        } else {
            aes = new AES256Concrete();
        }
        return aes;
    }

    /**
     * Returns the OTP string, or null when isRooted is set and root auth is reported. It returns
     * "" when otpType is neither TOTP nor OCRA, or when OCRA has no challenge or a suite with
     * neither QN nor QA. encryptedTokenSeed is the column4 value produced by
     * activateTokenByEncryptedFile.
     */
    public static String generateOTPByEncryptSeed(String encryptedTokenSeed, String seed, String AES_Key, int iteration, int keySize,
                                                  String challenge, String otpType, int responseLength, boolean isRooted) {
        String otp = "";
        try {
            if (isRooted && Utility.getRootAuth()) {
                return null;
            }
            // A null seed ciphertext fails with code 100001 before any key work is done.
            if (encryptedTokenSeed == null) {
                ErrorInfo errorInfo = new ErrorInfo("OCRATokenSeed: is null", "generateOTPByChallenge", 100001);
                String s = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
                throw new Exception(s);
            }
            if (!seed.equals(seed)) {
                map = new HashMap();
            }
            AES256Concrete aes = aes_bitCreate(keySize);
            String tokenSeed = "";
            byte[] keyBytes = null;
            // A key cached by activation or an earlier call avoids the PBKDF2 derivation. On a
            // miss, the key is derived from seed and AES_Key and stored for next time.
            if (map.get(encryptedTokenSeed) != null) {
                String key = (String) map.get(encryptedTokenSeed);
                keyBytes = Base64.decode(key);
            } else {
                keyBytes = getKey(aes, seed, AES_Key, iteration);
                map.put(encryptedTokenSeed, new String(Base64.encode(keyBytes)));
            }
            // The Base64 ciphertext is decoded and decrypted into the JSON text that holds the
            // TOTP and OCRA settings.
            byte[] seedBytes = aes.decode(Base64.decode(encryptedTokenSeed), keyBytes);
            tokenSeed = new String(seedBytes);
            JSONObject jsonObject = new JSONObject(tokenSeed);
            if ("TOTP".equals(otpType)) {
                JSONObject totp = jsonObject.getJSONObject("TOTP");
                // Concatenating with "" turns a JSON null value into "null", which the checks
                // below reject with code 100001. A key that is missing altogether makes org.json's
                // get throw instead.
                String countStr = totp.get("interval") + "";
                String otpLengthStr = totp.get("length") + "";
                String tokenSeedStr = totp.get("seed") + "";
                if (countStr == null || "".equals(countStr) || "null".equals(countStr)) {
                    ErrorInfo errorInfo = new ErrorInfo("timeInterval: is null", "generateTOTP", 100001);
                    String s = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
                    log.info(s);
                    throw new Exception(s);
                }
                if (otpLengthStr == null || "".equals(otpLengthStr) || "null".equals(otpLengthStr)) {
                    ErrorInfo errorInfo = new ErrorInfo("OTPLength: is null", "generateTOTP", 100001);
                    String s = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
                    log.info(s);
                    throw new Exception(s);
                }
                try {
                    int timeInterval = Integer.parseInt(countStr);
                    int OTPLength = Integer.parseInt(otpLengthStr);
                    // Uses the current time in milliseconds with the interval and length from the
                    // seed JSON and the caller's responseLength. Parse or generation errors get
                    // code 100004.
                    otp = OtpGenerator.generateTimeOtp(tokenSeedStr, new Date().getTime(), timeInterval, OTPLength, responseLength);
                } catch (Exception e) {
                    ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "generateTOTP-TOTP.generateTOTP", 100004);
                    String s = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
                    log.info(s);
                    throw new Exception(s);
                }
            } else if ("OCRA".equals(otpType)) {
                JSONObject ocra = jsonObject.getJSONObject("OCRA");
                // As with TOTP, a JSON null suite becomes "null" and is rejected; the seed value
                // is not checked here.
                String OCRATokenSuite = ocra.get("suite") + "";
                String OCRATokenSeed = ocra.get("seed") + "";
                if (OCRATokenSuite == null || "".equals(OCRATokenSuite) || "null".equals(OCRATokenSuite)) {
                    ErrorInfo errorInfo = new ErrorInfo("OCRATokenSuite: is null", "generateOTPByChallenge", 100001);
                    String s = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
                    throw new Exception(s);
                }
                Calendar instance = Calendar.getInstance();
                Date date = instance.getTime();
                // Holds the current time in milliseconds as a BigInteger; the leading "0" does not
                // change the value.
                BigInteger currentMillis = new BigInteger("0" + date.getTime());
                // The third colon-separated part is the data-input part, such as "QN08-T1M" in
                // "OCRA-1:HOTP-SHA1-6:QN08-T1M". A suite with fewer than three parts throws here,
                // and that exception is rethrown as is, not wrapped in an ErrorInfo.
                String[] split = OCRATokenSuite.split(":");
                int time = 0;
                // A time step only exists after a "-". Its number runs from just after the first
                // "T" to before the last character, which is the unit: "QN08-T1M" gives "1" with
                // unit M, so time is 60 seconds. The unit tests search the whole part in the order
                // S, M, H, so an S anywhere in it selects seconds.
                if (split[2].contains("-")) {
                    if (split[2].indexOf("S") >= 0) {
                        time = Integer.parseInt(split[2].substring(split[2].indexOf("T") + 1, split[2].length() - 1));
                    } else if (split[2].indexOf("M") >= 0) {
                        time = Integer.parseInt(split[2].substring(split[2].indexOf("T") + 1, split[2].length() - 1)) * 60;
                    } else if (split[2].indexOf("H") >= 0) {
                        time = Integer.parseInt(split[2].substring(split[2].indexOf("T") + 1, split[2].length() - 1)) * 3600;
                    }
                }
                // A suite with no time step has no time part, so the step count stays zero.
                BigInteger timeSteps = time == 0 ? BigInteger.ZERO : currentMillis.divide(new BigInteger(time * 1000 + ""));
                // Without a challenge, no OCRA value is computed and otp stays "".
                if (challenge != null) {
                    try {
                        // "QN" is tested before "QA" on the whole suite text. With QN the
                        // challenge must be a decimal long and becomes hex, so "255" becomes "ff".
                        // With QA its characters are hex-encoded by StringUtility.str2HexStr.
                        if (OCRATokenSuite.contains("QN")) {
                            String dataInput = Long.toHexString(Long.parseLong(challenge));
                            // timeSteps is the whole number of steps since the epoch, in hex and
                            // upper-cased below. A 60-second step at 120000 ms gives 2, and a
                            // suite without a step gives 0.
                            String currentTime = timeSteps.toString(16);
                            otp = OCRA.generateOCRA(OCRATokenSuite, OCRATokenSeed, "", dataInput, "", "", currentTime.toUpperCase(), responseLength);
                        } else if (OCRATokenSuite.contains("QA")) {
                            String dataInput = StringUtility.str2HexStr(challenge);
                            String currentTime = timeSteps.toString(16);
                            otp = OCRA.generateOCRA(OCRATokenSuite, OCRATokenSeed, "", dataInput, "", "", currentTime.toUpperCase(), responseLength);
                        }
                    } catch (Exception e) {
                        ErrorInfo errorInfo = new ErrorInfo("OCRATokenSeed: is null", "generateOTPByChallenge-OCRA.generateOCRA", 100004);
                        String s = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
                        log.info(s);
                        throw new Exception(s);
                    }
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
        return otp;
    }

    /**
     * Decrypts the Base64 text using the raw bytes of AES_Key as the AES key. It then passes the
     * resulting string, the AES_Key bytes, "PBKDF2WithHmacSHA1" and the iteration count to
     * aes.getEncryptedPassword, whose bytes are the token key. Both steps use the platform default
     * charset, and their exceptions leave unchecked.
     */
    public static byte[] getKey(AES256Concrete aes, String text, String AES_Key, int iteration) {
        byte[] keyBytes = null;
        String seedkey = "";
        try {
            seedkey = new String(aes.decode(Base64.decode(text), AES_Key.getBytes()));
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
        try {
            keyBytes = aes.getEncryptedPassword(seedkey, AES_Key.getBytes(), "PBKDF2WithHmacSHA1", iteration);
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
        return keyBytes;
    }

    /**
     * Extracts every entry of zipFile under destDir, creating directories as needed and truncating
     * files that already exist. An entry whose canonical path falls outside destDir stops
     * extraction with code 100005, and entries already written stay on disk.
     */
    public static void unPackageToken(String zipFile, String destDir) throws Exception {
        int BUFFER_SIZE = 4096;

        ZipInputStream zipInputStream = null;
        ZipEntry zipEntry = null;
        FileInputStream fileInputStream = null;
        try {
            // The canonical path removes "." and ".." segments, so the prefix test below compares
            // real locations.
            String baseDirPath = new File(destDir).getAbsoluteFile().getCanonicalPath();
            // The trailing separator keeps a sibling directory from passing the prefix test: base
            // "/data/tok" must not accept "/data/token2/a".
            String basePrefix = baseDirPath.endsWith(File.separator) ? baseDirPath : baseDirPath + File.separator;
            fileInputStream = new FileInputStream(zipFile);
            zipInputStream = new ZipInputStream(new BufferedInputStream(fileInputStream));
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                byte data[] = new byte[BUFFER_SIZE];
                String strEntry = zipEntry.getName();
                BufferedOutputStream bos = null;
                FileOutputStream fileOutputStream = null;
                try {
                    File entryFile = new File(destDir, strEntry);
                    String entryPath = entryFile.getAbsoluteFile().getCanonicalPath();
                    // An entry name such as "../x" resolves outside the base and is rejected
                    // before anything is written for it.
                    if (!entryPath.startsWith(basePrefix)) {
                        throw new IOException("Entry is outside of the target dir: " + strEntry);
                    }
                    // continue still runs the finally block below, which finds both streams null.
                    if (zipEntry.isDirectory()) {
                        entryFile.mkdirs();
                        continue;
                    }
                    // Creates the parent directory for files whose directory entry came later in
                    // the archive or was never stored.
                    File entryDir = new File(entryFile.getParent());
                    if (!entryDir.exists()) {
                        entryDir.mkdirs();
                    }
                    fileOutputStream = new FileOutputStream(entryFile);
                    bos = new BufferedOutputStream(fileOutputStream, BUFFER_SIZE);
                    int count;
                    // ZipInputStream's read returns -1 at the end of the current entry, not of the
                    // archive, so this loop copies exactly one entry.
                    while ((count = zipInputStream.read(data, 0, BUFFER_SIZE)) != -1) {
                        bos.write(data, 0, count);
                    }
                    bos.flush();
                } finally {
                    // Closing in finally means a failed write does not leave the output file open.
                    if (bos != null) {
                        bos.close();
                    }
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                }
            }
        } catch (FileNotFoundException fileNotFoundException) {
            ErrorInfo errorInfo = new ErrorInfo(fileNotFoundException.getMessage(),
                    "unPackageToken", 100005);
            String s = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
            log.info(s);
            throw new Exception(s);
        } catch (IOException e) {
            ErrorInfo errorInfo = new ErrorInfo(e.getMessage(),
                    "unPackageToken", 100005);
            String s = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
            log.info(s);
            throw new Exception(s);
        } finally {
            // A close failure here throws a new JSON exception, which replaces any exception
            // already leaving the try block.
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (IOException e) {
                    ErrorInfo errorInfo = new ErrorInfo(e.getMessage(),
                            "unPackageToken", 100005);
                    String s = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
                    log.info(s);
                    throw new Exception(s);
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    ErrorInfo errorInfo = new ErrorInfo(e.getMessage(),
                            "unPackageToken", 100005);
                    String s = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
                    log.info(s);
                    throw new Exception(s);
                }
            }
        }
    }

    // Rethrows any exception without declaring it on the calling method.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown as it is.
        // Callers write "throw sneakyThrow(e)" so the compiler sees that path end.
        throw (T) thrown;
    }
}
