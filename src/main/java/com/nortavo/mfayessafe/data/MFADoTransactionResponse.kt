/*
 * Transaction reply read by Gson; Parcelize generates its Parcelable code, so it can be put into a
 * Bundle or Intent.
 */
package com.nortavo.mfayessafe.data

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class MFADoTransactionResponse(
    @SerializedName("data")
    val data: String?,
    @SerializedName("errorCode")
    val errorCode: String?,
    @SerializedName("otp")
    val otp: String?,
    @SerializedName("HistoryId")
    val historyId: String?
): Parcelable
