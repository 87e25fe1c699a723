/*
 * Represents an outcome as a Parcelable sealed type: two singleton objects with hand-written
 * parcel code, and a Granted case that carries a capture step data bundle and gets its parcel code
 * from Parcelize.
 */
package com.ixsafen.android.sdk.capture.common.permissions

import android.os.Parcel
import android.os.Parcelable
import com.ixsafen.android.sdk.capture.flow.CaptureStepDataBundle
import com.ixsafen.android.sdk.capture.internal.util.annotation.InternalIxsafenApi
import kotlinx.parcelize.Parcelize

@InternalIxsafenApi
sealed class PermissionResult : Parcelable {
    object Canceled : PermissionResult() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Writes one placeholder int. createFromParcel must read back exactly one int, or the
            // values that follow in a shared parcel would be misaligned.
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Canceled> = object : Parcelable.Creator<Canceled> {
            override fun createFromParcel(parcel: Parcel): Canceled {
                parcel.readInt() // discard one int
                // Returns the existing singleton rather than a new object, so equality and
                // when-branches still match after unparceling.
                return Canceled
            }

            override fun newArray(size: Int): Array<Canceled?> = arrayOfNulls(size)
        }
    }

    @Parcelize
    data class Granted(val captureStepDataBundle: CaptureStepDataBundle) : PermissionResult()

    object NavigateBack : PermissionResult() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<NavigateBack> = object : Parcelable.Creator<NavigateBack> {
            override fun createFromParcel(parcel: Parcel): NavigateBack {
                parcel.readInt() // discard one int
                return NavigateBack
            }

            override fun newArray(size: Int): Array<NavigateBack?> = arrayOfNulls(size)
        }
    }
}
