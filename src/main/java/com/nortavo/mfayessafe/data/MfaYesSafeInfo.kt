/*
 * Keeps the session's settings as process-wide mutable fields held only in memory, so a new
 * process starts again from these defaults.
 */
package com.nortavo.mfayessafe.data

import android.os.Build

import androidx.annotation.Keep

import java.util.Locale

/**
 * The values of the running SDK session; MFAYesSafeSdk.start fills them before the first screen
 * opens.
 */
@Keep
object MfaYesSafeInfo {
    var sourceSystem: String = ""
    var authToken: String = ""
    var fcmToken: String = ""
    var pushId: String = ""
    var appVersionName: String = ""
    var apiVersion: String = ""
    var enableChucker: Boolean = false
    /**
     * MTAServiceProvider reads this value when it builds the API client, so it must be set before
     * any call is made.
     */
    var baseUrl: String = ""
    var serviceType: ServiceType = ServiceType.DEFAULT
    var mfaActivated: Boolean = false
    var senderNumber: String = ""
    var receiverNumber: String = ""
    var deviceModel: String = ""
    var deviceUUId: String = ""
    var termsAndConditionUrl: String = ""
    var privacyPolicyUrl: String = ""
    var themeColor: String = "#4361EE"
    /**
     * This field and languageCode are worked out once, when the object is first used.
     */
    var myDeviceName: String = "${Build.MANUFACTURER} ${Build.MODEL}"
    var languageCode: String = Locale.getDefault().language
    var isLocationPermissionEnabled: Boolean = false
    var latitude: Double = 0.0
    var longitude: Double = 0.0
}
