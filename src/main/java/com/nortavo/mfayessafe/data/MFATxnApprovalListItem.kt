package com.nortavo.mfayessafe.data

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

/** One row of the approval screen: a label and its value. */
@Keep
@Parcelize
data class MFATxnApprovalListItem(
    val key: String,
    val value: String
) : Parcelable
