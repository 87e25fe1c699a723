/*
 * True on devices below API level 33, which is Android 13.
 */
package com.nortavo.mfayessafe.utils.android

import android.os.Build

fun sdkBelow33() = Build.VERSION.SDK_INT < 33
