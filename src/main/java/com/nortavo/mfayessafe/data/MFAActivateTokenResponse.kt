/*
 * Reply to a token activation, which Gson fills from the errorCode and Message keys.
 */
package com.nortavo.mfayessafe.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MFAActivateTokenResponse(
    @SerializedName("errorCode")
    val errorCode: String,
    @SerializedName("Message")
    val message: String?
)
