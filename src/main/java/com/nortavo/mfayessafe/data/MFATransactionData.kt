/*
 * Lacking SerializedName, Gson matches JSON keys to these property names exactly.
 */
package com.nortavo.mfayessafe.data

import androidx.annotation.Keep

@Keep
data class MFATransactionData(
    val data: String?,
    val errorCode: String?
)
