/*
 * Robolectric tests of small capture and workflow pieces. They cover Parcelable round trips and
 * kotlinx JSON decoding and encoding of network models. They also cover predicate filters and an
 * error consumer over workflow events, and a workflow component cached per process until
 * destroyed. The encoding tests pin the snake_case serial names sent on the wire.
 */
package com.ixsafen

import android.os.Parcel
import android.os.Parcelable

import com.ixsafen.android.sdk.capture.common.permissions.PermissionResult
import com.ixsafen.android.sdk.capture.component.active.video.capture.data.remote.model.MotionUploadMediaResponse
import com.ixsafen.android.sdk.capture.flow.CaptureStepDataBundle
import com.ixsafen.hosted.web.module.model.HostedWebModuleFailed
import com.ixsafen.workflow.internal.data.WorkflowTaskDataSource
import com.ixsafen.workflow.internal.di.WorkflowComponent
import com.ixsafen.workflow.internal.network.BiometricTokenStorageTaskInput
import com.ixsafen.workflow.internal.network.BiometricTokenStorageTaskInputItem
import com.ixsafen.workflow.internal.network.CompleteTaskRequest
import com.ixsafen.workflow.internal.network.DocumentCaptureCompleteTaskRequest
import com.ixsafen.workflow.internal.network.RemainingApplicantTask
import com.ixsafen.workflow.internal.ui.CaptureSdkModuleTaskFilter
import com.ixsafen.workflow.internal.ui.LogWebModuleErrorConsumer
import com.ixsafen.workflow.internal.ui.UIEventOnStartFilter
import com.ixsafen.workflow.internal.ui.WebModuleFailedFilter
import com.ixsafen.workflow.internal.ui.model.FlowTask
import com.ixsafen.workflow.internal.ui.model.UIEvent
import com.ixsafen.workflow.internal.workflow.WorkflowTask

import java.util.Date

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class CaptureTest {
    /**
     * Writing 42 after the value and reading it back checks that the value consumed exactly the
     * bytes it wrote. setDataPosition(0) rewinds before reading, and the read object is returned
     * so callers can test identity or type.
     */
    fun roundTrip(value: Parcelable): Any? {
        val parcel = Parcel.obtain()
        parcel.writeParcelable(value, 0)
        parcel.writeInt(42)
        parcel.setDataPosition(0)
        val read = parcel.readParcelable<Parcelable>(javaClass.classLoader)
        assertEquals(42, parcel.readInt())
        return read
    }

    @Test
    fun permissionResultsSurviveAParcel() {
        // The singleton objects must come back as the same instance rather than a copy, while
        // Granted only needs its type to survive.
        assertSame(PermissionResult.Canceled, roundTrip(PermissionResult.Canceled))
        assertSame(PermissionResult.NavigateBack, roundTrip(PermissionResult.NavigateBack))
        assertTrue(roundTrip(PermissionResult.Granted(CaptureStepDataBundle())) is PermissionResult.Granted)
    }

    @Test
    fun uploadResponseDecodesItsDateAndNeedsUuid() {
        val response = Json.decodeFromString(MotionUploadMediaResponse.serializer(),
            """{"uuid":"u1","data":{"inserted_at":"2024-05-01T10:15:30Z"}}""")
        assertEquals("u1", response.uuid)
        // The ISO timestamp with a Z suffix decodes as UTC to a Date of the same instant in epoch
        // milliseconds.
        assertEquals(Date(1714558530000), response.dataResponse.insertedAt)
        // uuid is required, so decoding without it throws SerializationException rather than
        // yielding a null.
        val missing = runCatching {
            Json.decodeFromString(MotionUploadMediaResponse.serializer(), """{"data":{"inserted_at":"2024-05-01T10:15:30Z"}}""")
        }.exceptionOrNull()
        assertTrue(missing is SerializationException)
    }

    @Test
    fun requestsEncodeToTheirSerialNames() {
        // The expected strings fix both the JSON keys and the absence of other fields, so renaming
        // a serial name breaks these checks.
        assertEquals("""{"data":[{"id":"up1"}]}""",
            Json.encodeToString(CompleteTaskRequest.serializer(), CompleteTaskRequest(listOf(CompleteTaskRequest.CompletionMetaData("up1")))))
        assertEquals("""{"medias":[{"uuid":"m1"}]}""", Json.encodeToString(DocumentCaptureCompleteTaskRequest.serializer(),
            DocumentCaptureCompleteTaskRequest(listOf(DocumentCaptureCompleteTaskRequest.MediaData("m1")))))
        assertEquals("""{"task_def_id":"t1"}""", Json.encodeToString(RemainingApplicantTask.serializer(), RemainingApplicantTask("t1")))
        assertEquals("""{"encrypted_biometric_token":[{"type":"a","value":"b"}]}""", Json.encodeToString(
            BiometricTokenStorageTaskInput.serializer(), BiometricTokenStorageTaskInput(listOf(BiometricTokenStorageTaskInputItem("a", "b")))))
    }

    @Test
    fun encryptedBiometricTokenTakesTheFirstMatch() {
        // encryptedBiometricToken returns the value of the first item whose type is
        // encrypted_biometric_token. The later "two" is ignored, and a list without a match gives
        // null.
        val item = { type: String, value: String -> BiometricTokenStorageTaskInputItem(type, value) }
        assertEquals("one", BiometricTokenStorageTaskInput(listOf(item("other", "x"), item("encrypted_biometric_token", "one"),
            item("encrypted_biometric_token", "two"))).encryptedBiometricToken)
        assertNull(BiometricTokenStorageTaskInput(listOf(item("other", "x"))).encryptedBiometricToken)
    }

    @Test
    fun filtersAndErrorConsumer() {
        // Each filter accepts only its own kind: the capture module task, the OnStart event, or
        // any HostedWebModuleFailed subclass, shown here with an anonymous one.
        assertTrue(CaptureSdkModuleTaskFilter.test(WorkflowTask.CaptureSdkModuleTask))
        assertFalse(CaptureSdkModuleTaskFilter.test(UIEvent.OnStart))
        assertTrue(UIEventOnStartFilter.test(UIEvent.OnStart))
        assertFalse(UIEventOnStartFilter.test(WorkflowTask.CaptureSdkModuleTask))
        assertTrue(WebModuleFailedFilter.test(object : HostedWebModuleFailed() {}))
        assertFalse(WebModuleFailedFilter.test(UIEvent.OnStart))
        // The consumer logs the throwable, which ShadowLog captures, so the last entry carries the
        // same message.
        LogWebModuleErrorConsumer.accept(IllegalStateException("boom"))
        assertEquals("boom", ShadowLog.getLogs().last().throwable.message)
    }

    @Test
    fun workflowStateAndComponent() {
        // flowTask emits exactly one value on subscription, NoRunningTask.
        assertSame(FlowTask.NoRunningTask, WorkflowTaskDataSource().flowTask.test().values().single())
        val context = RuntimeEnvironment.getApplication()
        // get returns the same component for the same context until destroy clears it, after which
        // it makes a new one.
        val component = WorkflowComponent.get(context)
        assertSame(component, WorkflowComponent.get(context))
        WorkflowComponent.destroy()
        assertNotSame(component, WorkflowComponent.get(context))
    }
}
