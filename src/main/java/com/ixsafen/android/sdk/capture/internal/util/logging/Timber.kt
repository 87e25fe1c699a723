package com.ixsafen.android.sdk.capture.internal.util.logging

import android.util.Log

/** The SDK's logger: hands on to Android's log. */
object Timber {
    fun e(throwable: Throwable, message: String) {
        Log.e("Ixsafen", message, throwable)
    }
}
