package com.nortavo.mfayessafe.data

import androidx.annotation.Keep

/**
 * Gson can still leave column1 to column4 null if their keys are absent.
 */
@Keep
data class MFAActivateTokenMap(
    var column1: String,
    var column2: String,
    var column3: String,
    var column4: String,
    var column5: String?,
    var column6: Column6Data?,
    var column7: String?,
    var column8: String?
)
