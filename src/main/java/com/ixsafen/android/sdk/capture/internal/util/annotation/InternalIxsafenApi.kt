package com.ixsafen.android.sdk.capture.internal.util.annotation

/** Marks the SDK's internal API. */
annotation class InternalIxsafenApi
