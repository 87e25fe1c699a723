/*
 * Holds a token activation request that Gson turns into JSON, with each property written under its
 * SerializedName key rather than its Kotlin name.
 */
package com.nortavo.mfayessafe.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep preserves the field names that Gson reads by reflection.
 */
@Keep
data class MFAActivateTokenRequest(
    @SerializedName("UserId")
    val userId: String?,
    @SerializedName("SN")
    val sN: String?,
    @SerializedName("OTP")
    val otp: String?,
    @SerializedName("TokenMapColumn4")
    val tokenMapColumn4: String?,
    @SerializedName("ServiceTypeId")
    val serviceTypeId: Int?,
    @SerializedName("TransactionReferenceNumber")
    val transactionReferenceNo: String?,
    @SerializedName("UDID")
    val uDId: String?
)
