/*
 * Request body for a transaction, written by Gson under the keys given in each SerializedName.
 */
package com.nortavo.mfayessafe.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * historyId defaults to null, so callers may leave it out; only it and serviceTypeId accept null.
 */
@Keep
data class MFADoTxnPostBody(
    @SerializedName("UserId")
    val userId: String,
    @SerializedName("SN")
    val sn: String,
    @SerializedName("TransactionReferenceNumber")
    val txnReferenceNo: String,
    @SerializedName("Data")
    val data: String,
    @SerializedName("ServiceTypeId")
    val serviceTypeId: Int?,
    @SerializedName("UDID")
    val uDId: String,
    @SerializedName("TokenMapColumn4")
    val tokenMapColumn4: String,
    @SerializedName("HistoryId")
    val historyId: String? = null
)
