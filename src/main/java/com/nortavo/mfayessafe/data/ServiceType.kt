package com.nortavo.mfayessafe.data

import androidx.annotation.Keep

/** The service type ids the host app sends (see utils/MFAUtils.kt getServiceType). */
@Keep
enum class ServiceType(val value: Int) {
    DEFAULT(0),
    IATS(1),
    MOBILE_RELOAD(2),
    CARD_TO_CARD(5),
    M_COUPON(23),
    ATX_BILL_PAYMENT(25),
    MM_REMIT(26),
    DIGITAL_MONEY_FP(27),
    SPLIT_BILL(31),
    REQUEST_MONEY(33),
    ECOMMERCE_TRANSACTION(36),
    LOCAL_REMITTANCE(41)
}
