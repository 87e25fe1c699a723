/*
 * Compile-time string constants naming two tags, inlined wherever they are referenced.
 */
package com.nortavo.mfayessafe.utils

import androidx.annotation.Keep

@Keep
object MFASpannableTags {
    const val PRIVACY_POLICY = "PrivacyPolicy"
    const val TERMS_AND_CONDITION = "Terms_and_conditions"
}
