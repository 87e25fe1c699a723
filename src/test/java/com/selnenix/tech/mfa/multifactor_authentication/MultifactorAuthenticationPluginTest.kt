/*
 * Tests MultifactorAuthenticationPlugin only through its channel and activity bindings. The engine
 * binding records the handler the plugin sets for each channel name, the activity binding records
 * its result listeners, and every answer to Dart lands in replies. call sends a MethodCall on the
 * "multifactor_authentication" channel, and returned plays back the SDK's activity result through
 * the single registered listener. startMfa gets no reply of its own: its answers come only when
 * results are returned.
 */
package com.selnenix.tech.mfa.multifactor_authentication

import android.app.Activity
import android.content.Intent

import com.nortavo.mfayessafe.data.MFAEnrollmentAndTxnProcessData
import com.nortavo.mfayessafe.data.MfaYesSafeInfo
import com.nortavo.mfayessafe.data.RemitData
import com.nortavo.mfayessafe.data.ServiceType
import com.nortavo.mfayessafe.task.MFAYesSafeSdk
import com.nortavo.mfayessafe.ui.activity.NavigateBackActivity

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MultifactorAuthenticationPluginTest {
    /**
     * Keyed by channel name and filled by the plugin when it attaches to the engine.
     */
    val handlers = HashMap<String, MethodChannel.MethodCallHandler?>()
    val listeners = ArrayList<PluginRegistry.ActivityResultListener>()
    val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Holds, in arrival order, each success value, each error code, and the string
     * "notImplemented" for each such answer.
     */
    val replies = ArrayList<Any?>()
    val result = object : MethodChannel.Result {
        override fun success(result: Any?) { replies.add(result) }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { replies.add(errorCode) }
        override fun notImplemented() { replies.add("notImplemented") }
    }

    val plugin = MultifactorAuthenticationPlugin()

    fun binding(activity: Activity) = object : ActivityPluginBinding {
        override fun getActivity() = activity
        override fun addActivityResultListener(listener: PluginRegistry.ActivityResultListener) { listeners.add(listener) }
        override fun removeActivityResultListener(listener: PluginRegistry.ActivityResultListener) { listeners.remove(listener) }
    }

    /**
     * Kotlin runs property initializers and init blocks in textual order, so this block must stay
     * below the fields it uses. Attaching to the engine comes first so the channel handler exists,
     * and attaching to the activity registers the result listener.
     */
    init {
        // The lambda serves as the BinaryMessenger: the plugin's MethodChannel hands it the
        // channel name and the handler.
        plugin.onAttachedToEngine(FlutterPlugin.FlutterPluginBinding { channel, handler -> handlers[channel] = handler })
        plugin.onAttachedToActivity(binding(activity))
    }

    fun call(method: String, arguments: Any?) =
        handlers["multifactor_authentication"]!!.onMethodCall(MethodCall(method, arguments), result)

    /**
     * Builds the result intent from string extras and returns whether the listener claimed it.
     * single() fails when there is no listener or more than one.
     */
    fun returned(resultCode: Int, vararg extras: Pair<String, String>): Boolean {
        val data = Intent()
        extras.forEach { data.putExtra(it.first, it.second) }
        return listeners.single().onActivityResult(MFAYesSafeSdk.REQUEST_MFA, resultCode, data)
    }

    @Test
    fun startMfaStartsTheSdkWithTheDataMapped() {
        // serviceType 26 is expected to map to MM_REMIT, and keyIteration to the keyItteration
        // field, as asserted below.
        call("startMfa", mapOf("data" to mapOf("serviceType" to 26, "sNo" to "SN1", "keyIteration" to 7,
            "currencyCode" to "SGD", "mfaActivated" to true, "recipientType" to "1", "bankName" to "Bank",
            "themeColor" to "#112233", "baseUrl" to "http://127.0.0.1/")))
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MFAYesSafeSdk.REQUEST_MFA, started.requestCode)
        assertEquals(NavigateBackActivity::class.java.name, started.intent.component!!.className)
        val data = started.intent.getParcelableExtra<MFAEnrollmentAndTxnProcessData>("mfaEnrollmentAndTxnProcessData")!!
        assertEquals("SN1", data.SN)
        assertEquals(7, data.keyItteration)
        assertEquals("SGD", data.currencyCode)
        assertEquals("Bank", started.intent.getParcelableExtra<RemitData>("remitData")!!.bankName)
        // The service type is checked on MfaYesSafeInfo itself rather than on the intent.
        assertEquals(ServiceType.MM_REMIT, MfaYesSafeInfo.serviceType)
        // Nothing is answered yet, because the reply waits for the activity result.
        assertTrue(replies.isEmpty())
    }

    @Test
    fun eachStatusReachesDartAsItsMap() {
        // A present but empty data map is enough for startMfa to launch the SDK.
        call("startMfa", mapOf("data" to mapOf<String, Any>()))
        assertTrue(returned(Activity.RESULT_OK, "mfa_transaction_status_key" to "SUCCESS", "mfa_transaction_reference_no_key" to "R1"))
        // Enrollment's SUCCESS carries no reference extra.
        returned(Activity.RESULT_OK, "mfa_transaction_status_key" to "SUCCESS")
        returned(Activity.RESULT_OK, "mfa_transaction_status_key" to "UNAUTHORIZED", "mfa_message_key" to "un-authorized")
        returned(Activity.RESULT_OK, "mfa_transaction_status_key" to "CANCEL", "mfa_message_key" to "Cancel to exit")
        returned(Activity.RESULT_OK, "mfa_transaction_status_key" to "DUAL_SESSION", "mfa_message_key" to "m",
            "mfa_event_date_key" to "2026-12-31")
        // A cancelled result is not claimed and adds no reply, even when it carries a status
        // extra.
        assertFalse(returned(Activity.RESULT_CANCELED, "mfa_transaction_status_key" to "SUCCESS"))
        // Each of the five RESULT_OK returns adds one map, in order. A missing reference becomes
        // the string "null", CANCEL is reported as CANCELED, and DUAL_SESSION's event date is
        // passed on as expiry_date.
        assertEquals(listOf(
            mapOf("status" to "SUCCESS", "transaction_reference_no" to "R1"),
            mapOf("status" to "SUCCESS", "transaction_reference_no" to "null"),
            mapOf("status" to "UNAUTHORIZED", "message" to "un-authorized"),
            mapOf("status" to "CANCELED", "message" to "Cancel to exit"),
            mapOf("status" to "DUAL_SESSION", "message" to "m", "expiry_date" to "2026-12-31")), replies)
    }

    @Test
    fun aRotationKeepsTheResultsComingToTheNewActivity() {
        // Detaching for a configuration change and reattaching with a new activity must move both
        // the launching activity and the result listener to it.
        plugin.onDetachedFromActivityForConfigChanges()
        val rotated = Robolectric.buildActivity(Activity::class.java).setup().get()
        plugin.onReattachedToActivityForConfigChanges(binding(rotated))
        call("startMfa", mapOf("data" to mapOf<String, Any>()))
        // The SDK is launched from the rotated activity, not the first one.
        assertEquals(MFAYesSafeSdk.REQUEST_MFA, shadowOf(rotated).nextStartedActivityForResult.requestCode)
        // returned uses single(), so this passes only if the first listener is gone and exactly
        // one is registered.
        assertTrue(returned(Activity.RESULT_OK, "mfa_transaction_status_key" to "SUCCESS", "mfa_transaction_reference_no_key" to "R1"))
        assertEquals(listOf(mapOf("status" to "SUCCESS", "transaction_reference_no" to "R1")), replies)
    }

    @Test
    fun otherMethodsAndMissingDataAreNotImplemented() {
        call("other", null)
        // A map without a "data" key is answered the same way as an unknown method.
        call("startMfa", mapOf("x" to 1))
        assertEquals(listOf("notImplemented", "notImplemented"), replies)
        // Neither call starts an activity.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
