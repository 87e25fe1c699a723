/*
 * Builds camera characteristics with a Robolectric shadow, feeds them to the surface-request
 * builder, and checks which fields it copies. The helper fixes front lens facing and sensor
 * orientation 270 and varies only the hardware level, so the test can compare a legacy device with
 * a full one.
 */
package androidx.camera.viewfinder

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraMetadata

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics

@RunWith(RobolectricTestRunner::class)
class ViewfinderSurfaceRequestUtilTest {
    /**
     * Returns the populated builder rather than a built request, so the assertions read its fields
     * directly.
     */
    fun populate(level: Int): ViewfinderSurfaceRequest.Builder {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_FRONT)
        shadowOf(characteristics).set(CameraCharacteristics.SENSOR_ORIENTATION, 270)
        shadowOf(characteristics).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, level)
        return ViewfinderSurfaceRequest.Builder().populateFromCharacteristics(characteristics)
    }

    @Test
    fun setsLensOrientationAndCompatibleOnlyForLegacy() {
        val legacy = populate(CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY)
        assertEquals(CameraMetadata.LENS_FACING_FRONT, legacy.lensFacing)
        assertEquals(270, legacy.sensorOrientation)
        assertEquals(CameraViewfinder.ImplementationMode.COMPATIBLE, legacy.implementationMode)
        // At full level the implementation mode stays null instead of taking another value, so
        // only legacy forces COMPATIBLE.
        assertNull(populate(CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL).implementationMode)
    }
}
