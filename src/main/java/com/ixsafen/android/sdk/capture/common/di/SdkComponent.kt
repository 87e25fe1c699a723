package com.ixsafen.android.sdk.capture.common.di

import dagger.Component

/** The SDK's Dagger component, which the workflow component depends on. */
@Component
interface SdkComponent
