/*
 * Immutable value pairing a tag string with start and end integers.
 */
package com.nortavo.mfayessafe.utils

import androidx.annotation.Keep

@Keep
data class MFASpannableStartEndData(

    val tag: String,
    val start: Int,
    val end: Int

)
