package com.nortavo.mfayessafe.ui.adapters

import com.nortavo.mfayessafe.data.MFATxnApprovalListItem

/** The MM remit amounts: key / value rows like the main list. */
class MMRemitTxnApprovalListAdapter(items: List<MFATxnApprovalListItem>) : TxnApprovalListAdapter(items)
