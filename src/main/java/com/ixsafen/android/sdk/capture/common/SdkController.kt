/*
 * Keeps one SdkController for the whole process. The first getSdkComponent call creates the Dagger
 * SdkComponent and caches it, so every later call returns that same instance.
 */
package com.ixsafen.android.sdk.capture.common

import android.content.Context

import com.ixsafen.android.sdk.capture.common.di.DaggerSdkComponent
import com.ixsafen.android.sdk.capture.common.di.SdkComponent

/** Holds the SDK's one component. */
class SdkController private constructor() {
    private var sdkComponent: SdkComponent? = null

    fun getSdkComponent(context: Context): SdkComponent =
        sdkComponent ?: DaggerSdkComponent.create().also { sdkComponent = it }

    companion object {
        private val instance = SdkController()

        @JvmStatic
        fun getInstance() = instance
    }
}
