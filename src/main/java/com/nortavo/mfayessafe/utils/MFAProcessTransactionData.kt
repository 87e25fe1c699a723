/*
 * Carries transaction-processing values as one mutable record; every constructor argument is
 * required.
 */
package com.nortavo.mfayessafe.utils

import androidx.annotation.Keep

@Keep
data class MFAProcessTransactionData(

    var sn: String,
    var pin: String,
    var keyIteration: Int,
    var seed: String,
    var uDID: String,
    var phoneNumber: String

)
