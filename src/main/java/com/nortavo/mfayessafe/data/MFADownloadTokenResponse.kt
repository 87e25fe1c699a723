/*
 * Reply to a token download; Gson maps the JSON key data onto mfaTokenData, alongside
 * activationCode and errorCode.
 */
package com.nortavo.mfayessafe.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MFADownloadTokenResponse(
    @SerializedName("activationCode")
    val activationCode: String?,
    @SerializedName("data")
    val mfaTokenData: MFATokenData?,
    @SerializedName("errorCode")
    val errorCode: String?
)
