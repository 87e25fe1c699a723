/*
 * Carries an error message, the method it came from and a numeric code, and prints them with the
 * code shown as a name.
 */
package com.galtenex.vccard.bean;

public class ErrorInfo {
    public int code;
    public String errorInfo;
    public String method;

    public ErrorInfo(String errorInfo, String method, int code) {
        this.errorInfo = errorInfo;
        this.method = method;
        this.code = code;
    }

    @Override
    public String toString() {
        String eCode = "";
        // Only codes 100001 to 100006 and 100008 have names; any other, 100007 included, prints as
        // OTHER_ERROR.
        switch (code) {
            case 100001:
                eCode = "PARAMETER_NULL_ERROR";
                break;
            case 100002:
                eCode = "DECRYPT_ERROR";
                break;
            case 100003:
                eCode = "ENCRYPT_ERROR";
                break;
            case 100004:
                eCode = "OTP_GENERATION_ERROR";
                break;
            case 100005:
                eCode = "IO_ERROR";
                break;
            case 100006:
                eCode = "SD_ERROR";
                break;
            case 100008:
                eCode = "NET_ERROR";
                break;
            default:
                eCode = "OTHER_ERROR";
                break;
        }
        // The numeric code itself is not printed, so two unnamed codes look the same.
        return "ErrorInfo [errorInfo=" + this.errorInfo + ", method=" + this.method + ", code=" + eCode + "]";
    }
}
