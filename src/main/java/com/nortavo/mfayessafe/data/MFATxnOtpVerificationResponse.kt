/*
 * Holds the server's reply to a transaction OTP verification, which Gson fills from the JSON keys
 * named in each SerializedName. The status fields come first, followed by the receipt details of
 * the transfer.
 */
package com.nortavo.mfayessafe.data

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so keys missing from the JSON stay null. The feeCharges and
 * accountNumber defaults take effect only when Kotlin code builds the object and leaves those
 * arguments out.
 */
data class MFATxnOtpVerificationResponse(
    @SerializedName("MessageType")
    val messageType: Int?,
    @SerializedName("Message")
    val message: String?,
    @SerializedName("Title")
    val title: String?,
    @SerializedName("Success")
    val success: Boolean?,
    @SerializedName("IsSuccess")
    val isSuccess: Boolean?,

    @SerializedName("TransferTo")
    val transferTo: String?,
    @SerializedName("BankName")
    val bankName: String?,
    @SerializedName("Amount")
    val amount: String?,
    @SerializedName("FeeCharges")
    val feeCharges: String? = "0.00",
    @SerializedName("RecipientRef")
    val recipientRef: String?,
    @SerializedName("ReferenceNo")
    val referenceNo: String?,
    @SerializedName("TransactionDate")
    val transactionDate: String?,

    @SerializedName("AccountNumber")
    val accountNumber: String? ="",

    @SerializedName("PaymentDetail")
    val paymentDetails: String?
)
