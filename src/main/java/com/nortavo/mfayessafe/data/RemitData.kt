/*
 * Mutable record holding one money transfer's country, currency, recipient, payout account,
 * amounts, rate, fee and e-wallet details, passable between Android components as a Parcelable.
 */
package com.nortavo.mfayessafe.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel code from the constructor properties, and every property has a
 * default of -1 or an empty string, so an instance can be built with no arguments.
 */
@Parcelize
data class RemitData(
    var countryId: Int = -1,
    var currencyCode: String = "",
    var recipientType: Int = -1,
    var paymentMethod: String = "",
    var bankId: String = "",
    var bankName: String = "",
    var branchName: String = "",
    var branchId: String = "",
    var accountNumber: String = "",
    var payoutAgent: String = "",
    var unionPayCardNumber: String = "",
    var amountYouSend: String = "",
    var amountReceiverGets: String = "",
    var exchangeRate: String = "",
    var serviceFee: String = "",
    // --- E-WALLET FIELDS ---
    var eWalletType: String = "",
    var eWalletNumber: String = "",
) : Parcelable
