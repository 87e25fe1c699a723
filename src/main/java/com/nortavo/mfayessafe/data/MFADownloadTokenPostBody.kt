/*
 * Body for a token download request, sent by Gson as Code and Data.
 */
package com.nortavo.mfayessafe.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MFADownloadTokenPostBody(
    @SerializedName("Code")
    val code: String?,
    @SerializedName("Data")
    val data: String?
)
