/*
 * Wraps a transaction's ServiceType in one mutable field.
 */
package com.nortavo.mfayessafe.data

data class MFaTransactionInfo(
    var serviceType: ServiceType
)
