package com.nortavo.mfayessafe.data

import androidx.annotation.Keep

/** How an MM remit recipient is paid; RemitData.recipientType holds the value. */
@Keep
enum class RecipientType(val value: Int) {
    BankAccountCredit(1),
    CashPickUp(2),
    UnionPay(3),
    EWallet(4)
}
