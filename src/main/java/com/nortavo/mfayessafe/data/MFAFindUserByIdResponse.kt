/*
 * Parsed reply of a user lookup; Gson maps each JSON key named in SerializedName onto a nullable
 * property.
 */
package com.nortavo.mfayessafe.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MFAFindUserByIdResponse(
    @SerializedName("data") val mfaUsers: List<MFAUserData>?,
    @SerializedName("errorCode") val errorCode: String?,
    @SerializedName("KeyIternation") val keyIteration: String?,
    @SerializedName("Pin") val pin: String?
)
