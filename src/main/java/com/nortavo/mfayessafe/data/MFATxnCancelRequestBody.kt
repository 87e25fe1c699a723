/*
 * Cancellation request body; isMFA defaults to true when omitted, and the var properties may be
 * reassigned after construction.
 */
package com.nortavo.mfayessafe.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MFATxnCancelRequestBody(
    @SerializedName("TransactionReferenceNumber") var txnReferenceNo: String,
    @SerializedName("ServiceType") var serviceType: Int,
    @SerializedName("Amount") var amount: String,
    @SerializedName("IsMFA") var isMFA: Boolean = true
)
