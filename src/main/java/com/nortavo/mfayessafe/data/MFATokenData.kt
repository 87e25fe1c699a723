/*
 * Parsed token payload: an algorithm name and a seed file body, either of which may be null.
 */
package com.nortavo.mfayessafe.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MFATokenData(
    @SerializedName("algorithm") val algorithm: String?,
    @SerializedName("seedFileBody") val seedFileBody: String?
)
