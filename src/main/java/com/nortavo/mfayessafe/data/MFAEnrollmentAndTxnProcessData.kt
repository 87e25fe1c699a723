package com.nortavo.mfayessafe.data

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

/** What the host app hands the SDK for one enrollment or transaction approval. */
@Keep
@Parcelize
data class MFAEnrollmentAndTxnProcessData(
    var receiverName: String? = null,
    var serviceName: String? = null,
    var serviceType: Int = 0,
    var bankName: String? = null,
    var accountNumber: String? = null,
    var senderNumber: String = "",
    var receiverNumber: String = "",
    var referenceNo: String? = null,
    var SN: String? = null,
    var pin: String? = null,
    var amount: String? = null,
    var txnType: String? = null,
    var keyItteration: Int = 0,
    var seed: String? = null,
    var currencyCode: String = "MYR",
    var otpReferenceNo: String? = null,
    var mmpTxnReferenceNo: String? = null,
    var preTxnDetail: ArrayList<MFATxnApprovalListItem>? = null,
    var splitType: String? = null,
    var splitWith: String? = null
) : Parcelable
