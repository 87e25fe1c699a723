package com.nortavo.mfayessafe.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable because Gson leaves absent keys as null. The SerializedName keys, not
 * the property names, must match the JSON.
 */
@Keep
data class Column6Data(
    @SerializedName("activationType") val activationType: String?,
    @SerializedName("activeUrl") val activeUrl: Any?,
    @SerializedName("algorithm") val algorithm: String?,
    @SerializedName("allowJailbreak") val allowJailbreak: String?,
    @SerializedName("deviceRegId") val deviceRegId: String?,
    @SerializedName("end") val end: String?,
    @SerializedName("function") val function: String?,
    @SerializedName("ip") val ip: String?,
    @SerializedName("jailbreak") val jailbreak: String?,
    @SerializedName("keyIter") val keyIter: String?,
    @SerializedName("mult") val mult: String?,
    @SerializedName("oCRA") val oCRA: String?,
    @SerializedName("ocraSuite") val ocraSuite: String?,
    @SerializedName("otpAlg") val otpAlg: String?,
    @SerializedName("phoneType") val phoneType: String?,
    @SerializedName("pushUrl") val pushUrl: String?,
    @SerializedName("pushid") val pushid: String?,
    @SerializedName("reaUrl") val reaUrl: Any?,
    @SerializedName("start") val start: String?,
    @SerializedName("tOTP") val tOTP: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("tokenServer") val tokenServer: String?,
    @SerializedName("totpOtpLength") val totpOtpLength: String?,
    @SerializedName("totpTimeInterval") val totpTimeInterval: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("udid") val udid: String?,
    @SerializedName("userid") val userid: String?,
    @SerializedName("username") val username: String?,
    @SerializedName("uuid") val uuid: String?,
    @SerializedName("version") val version: String?
)
