/*
 * Parsed reply to a cancellation request; success and messageType are nullable, so callers must
 * handle null.
 */
package com.nortavo.mfayessafe.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MFATxnCancelResponse(
    @SerializedName("Title") val title: String?,
    @SerializedName("Message") val message: String?,
    @SerializedName("Success") val success: Boolean?,
    @SerializedName("MessageType") val messageType: Int?
)
