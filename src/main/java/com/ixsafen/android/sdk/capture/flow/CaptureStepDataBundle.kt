package com.ixsafen.android.sdk.capture.flow

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/** The capture step's data, carried by PermissionResult.Granted. */
@Parcelize
class CaptureStepDataBundle : Parcelable
