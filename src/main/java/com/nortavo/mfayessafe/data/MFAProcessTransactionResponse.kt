/*
 * Parsed transaction reply; the JSON data key holds a single string, with an error code.
 */
package com.nortavo.mfayessafe.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MFAProcessTransactionResponse(
    @SerializedName("data") val txnData: String?,
    @SerializedName("errorCode") val errorCode: String?
    )
