/*
 * Groups the values an enrollment needs into one mutable data class; only keyIteration and pushId
 * have defaults.
 */
package com.nortavo.mfayessafe.utils

import androidx.annotation.Keep

@Keep
data class MFAEnrollmentData(

    var userId: String,
    var downloadCode: String,
    var tokenImage: String,
    var downloadOtp: String,
    var keyIteration: Int = 0,
    var version: String,
    var pushId: String = "PUSH_ID_PLACEHOLDER",
    var pin: String,
    var fcmToken: String


)
