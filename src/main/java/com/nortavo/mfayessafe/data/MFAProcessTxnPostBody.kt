/*
 * Request body for processing a transaction; Gson writes each property under the JSON key given in
 * its SerializedName.
 */
package com.nortavo.mfayessafe.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from renaming the fields that Gson reads by reflection.
 */
@Keep
data class MFAProcessTxnPostBody(
    @SerializedName("UserId") val userId: String,
    @SerializedName("SN") val sn: String,
    @SerializedName("TransactionReferenceNumber") val txnReferenceNo: String,
    @SerializedName("Data") val data: String,
    @SerializedName("ServiceTypeId") val serviceTypeId: Int,
    @SerializedName("UDID") val uDId: String,
    @SerializedName("TokenMapColumn4") val tokenMapColumn4: String
)
