@file:JvmName("ViewfinderSurfaceRequestUtil")

package androidx.camera.viewfinder

import android.annotation.SuppressLint
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY
import androidx.annotation.RequiresApi

/**
 * Populates this builder from a CameraCharacteristics object. It will set the
 * LensFacing and SensorOrientation parameters, and the ImplementationMode for legacy hardware,
 * which requires a hard dependency on the Camera2 framework.
 */
@RequiresApi(21)
@SuppressLint("ClassVerificationFailure")
fun ViewfinderSurfaceRequest.Builder.populateFromCharacteristics(
    cameraCharacteristics: CameraCharacteristics
): ViewfinderSurfaceRequest.Builder {
    // The !! throws NullPointerException when the characteristics lack this key, so a missing
    // value fails here instead of reaching the request.
    setLensFacing(cameraCharacteristics.get(CameraCharacteristics.LENS_FACING)!!)
    setSensorOrientation(cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)!!)
    // Only legacy hardware forces COMPATIBLE; other levels leave the builder's mode as it was.
    if (
        cameraCharacteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL) ==
            INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY
    ) {
        setImplementationMode(CameraViewfinder.ImplementationMode.COMPATIBLE)
    }
    // Returns the same builder so calls can be chained.
    return this
}
