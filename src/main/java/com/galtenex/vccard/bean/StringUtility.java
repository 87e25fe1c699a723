package com.galtenex.vccard.bean;

public class StringUtility {
    /** The UTF-8 bytes of str as uppercase hex, "QA" giving "5141". */
    public static String str2HexStr(String str) {
        StringBuilder hex = new StringBuilder();
        for (byte b : str.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
