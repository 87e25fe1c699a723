package com.nortavo.mfayessafe.utils.mfa_spannable

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/** A link in the given colour that reports its tag when tapped. */
class MyClickableSpan(
    private val tag: String,
    private val color: Int,
    private val listener: SpannableViewClickListener
) : ClickableSpan() {
    override fun onClick(widget: View) = listener.onSpannableItemClicked(tag)

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = color
    }
}
