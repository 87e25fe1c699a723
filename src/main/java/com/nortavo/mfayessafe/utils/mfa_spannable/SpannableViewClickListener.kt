/*
 * MyClickableSpan calls this with its tag when its span is tapped.
 */
package com.nortavo.mfayessafe.utils.mfa_spannable

interface SpannableViewClickListener {
    fun onSpannableItemClicked(tag: String)
}
