/*
 * Top-level helpers: a device id with a random fallback, legacy-mode HTML parsing, a fixed version
 * string, service-type lookup by number and a joined location string.
 */
package com.nortavo.mfayessafe.utils

import android.content.Context
import android.provider.Settings
import android.text.Html
import android.text.Spanned

import androidx.annotation.Keep

import com.nortavo.mfayessafe.data.MfaYesSafeInfo
import com.nortavo.mfayessafe.data.ServiceType

import java.util.UUID

@Keep
fun getDeviceUniqueId(context: Context?): String = try {
    Settings.Secure.getString(
        context?.contentResolver,
        Settings.Secure.ANDROID_ID
    )
} catch (e: Exception) {
    e.printStackTrace()
    // Any exception yields a new random UUID, so the result differs on each failing call.
    UUID.randomUUID().toString()
}


@Keep
fun fromHtml(str: String): Spanned =
    Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY)

fun getVersion() = "dev3"

@Keep
fun getServiceType(serviceTypeId: Int): ServiceType {
    // Ids not listed, such as 3, fall through to DEFAULT.
    return when (serviceTypeId) {
        1 -> ServiceType.IATS
        2 -> ServiceType.MOBILE_RELOAD
        5 -> ServiceType.CARD_TO_CARD
        23 -> ServiceType.M_COUPON
        31 -> ServiceType.SPLIT_BILL
        33 -> ServiceType.REQUEST_MONEY
        36 -> ServiceType.ECOMMERCE_TRANSACTION
        41 -> ServiceType.LOCAL_REMITTANCE
        25 -> ServiceType.ATX_BILL_PAYMENT
        26 -> ServiceType.MM_REMIT
        27 -> ServiceType.DIGITAL_MONEY_FP
        else -> {
            ServiceType.DEFAULT
        }
    }
}

@Keep
fun getLatLong(): String {
    // Joins the two values with a comma and no space, so 1.5 and 2.0 give "1.5,2.0".
    return "${MfaYesSafeInfo.latitude},${MfaYesSafeInfo.longitude}"
}
