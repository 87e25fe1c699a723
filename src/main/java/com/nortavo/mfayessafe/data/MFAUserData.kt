/*
 * Describes one MFA token record as Gson reads it from JSON, with each property bound to its
 * SerializedName key. The nested StyleTO is parsed by the same mapping, and any absent key leaves
 * its property null.
 */
package com.nortavo.mfayessafe.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops R8 or ProGuard from removing or renaming this class. That way the reflective Gson
 * mapping still finds its properties in release builds.
 */
@Keep
data class MFAUserData(
    @SerializedName("activationCode")
    val activationCode: String?,
    @SerializedName("activationCodeShow")
    val activationCodeShow: String?,
    @SerializedName("activationType")
    val activationType: String?,
    @SerializedName("code")
    val code: String?,
    @SerializedName("creater")
    val creater: String?,
    @SerializedName("downloadCodeShow")
    val downloadCodeShow: String?,
    @SerializedName("downloadOTP")
    val downloadOTP: String?,
    @SerializedName("downloadTime")
    val downloadTime: String?,
    @SerializedName("end")
    val end: String?,
    @SerializedName("expired")
    val expired: Boolean?,
    @SerializedName("id")
    val id: Int?,
    @SerializedName("mobileInfo")
    val mobileInfo: String?,
    @SerializedName("showDownload")
    val showDownload: Boolean?,
    @SerializedName("showWebActive")
    val showWebActive: String?,
    @SerializedName("sn")
    val sn: String?,
    @SerializedName("start")
    val start: String?,
    @SerializedName("status")
    val status: Int?,
    @SerializedName("styleTO")
    val styleTO: StyleTO?,
    @SerializedName("tokenImage")
    val tokenImage: String?,
    @SerializedName("tokenStatus")
    val tokenStatus: String?
)
