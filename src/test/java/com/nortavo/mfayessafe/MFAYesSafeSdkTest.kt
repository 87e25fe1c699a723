/*
 * Checks how the SDK builder starts its flow. start launches NavigateBackActivity for a result
 * with REQUEST_MFA. Robolectric only records that intent, so the activity is built from it here to
 * see which first fragment it shows. Builder values end up in static MfaYesSafeInfo state, such as
 * the theme color and the auth token read by the HTTP header interceptor. A MockWebServer receives
 * requests so their headers can be inspected.
 */
package com.nortavo.mfayessafe

import android.app.Activity
import android.view.View

import org.robolectric.RuntimeEnvironment

import com.nortavo.mfayessafe.data.MFAEnrollmentAndTxnProcessData
import com.nortavo.mfayessafe.data.MfaYesSafeInfo
import com.nortavo.mfayessafe.data.RemitData
import com.nortavo.mfayessafe.data.ServiceType
import com.nortavo.mfayessafe.service.retrofit.MTAServiceProvider
import com.nortavo.mfayessafe.task.MFAYesSafeSdk
import com.nortavo.mfayessafe.ui.activity.NavigateBackActivity
import com.nortavo.mfayessafe.ui.fragments.FragmentActivateMFA
import com.nortavo.mfayessafe.ui.fragments.FragmentTransactionApproval

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MFAYesSafeSdkTest {
    /**
     * Sets every field; the theme color is given without a leading hash.
     */
    fun builder(activated: Boolean) = MFAYesSafeSdk.Builder()
        .sourceSystem("app").appVersion("1.0").apiVersion("2").fcmToken("fcm").baseUrl("http://127.0.0.1/")
        .authToken("token").serviceType(ServiceType.CARD_TO_CARD).mfaActivated(activated).deviceModel("Pixel")
        .deviceUUID("udid").themeColor("FF0000").enableChucker(false).remitData(RemitData())
        .mfaEnrollmentAndTxnProcessData(MFAEnrollmentAndTxnProcessData(SN = "SN1", pin = "1", seed = "s", amount = "1"))

    fun open(activated: Boolean): NavigateBackActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        builder(activated).build().start(host)
        val intent = shadowOf(host).nextStartedActivityForResult
        assertEquals(MFAYesSafeSdk.REQUEST_MFA, intent.requestCode)
        return Robolectric.buildActivity(NavigateBackActivity::class.java, intent.intent).setup().get()
    }

    @Test
    fun startOpensTheFirstScreenUnderTheToolbar() {
        val activity = open(false)
        assertTrue(activity.supportFragmentManager.fragments.single() is FragmentActivateMFA)
        assertEquals(View.VISIBLE, activity.toolbar!!.visibility)
        assertEquals(View.GONE, activity.navigationBackView!!.visibility)
        // The stored color gains a leading #.
        assertEquals("#FF0000", MfaYesSafeInfo.themeColor)
        // With mfaActivated true the approval fragment opens instead of the activation one.
        assertTrue(open(true).supportFragmentManager.fragments.single() is FragmentTransactionApproval)
    }

    @Test
    fun startNeedsNoneOfTheUncheckedFields() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Leaves out theme color, remit data and the chucker flag; the color then becomes #4361EE.
        MFAYesSafeSdk.Builder().sourceSystem("app").appVersion("1.0").apiVersion("2").fcmToken("fcm").baseUrl("http://127.0.0.1/")
            .authToken("token").serviceType(ServiceType.CARD_TO_CARD).mfaActivated(false).deviceModel("Pixel")
            .deviceUUID("udid").mfaEnrollmentAndTxnProcessData(MFAEnrollmentAndTxnProcessData()).build().start(host)
        assertEquals(MFAYesSafeSdk.REQUEST_MFA, shadowOf(host).nextStartedActivityForResult.requestCode)
        assertEquals("#4361EE", MfaYesSafeInfo.themeColor)
    }

    @Test
    fun buildRequiresEachField() {
        // Nulling a required field makes build throw with a message naming that field.
        val error = runCatching { builder(false).deviceUUID(null).build() }.exceptionOrNull()
        assertTrue(error!!.message!!.contains("\"deviceUUID\" is null"))
    }

    @Test
    fun headerInterceptorAddsHeadersAndBearerOnlyWithAToken() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("{}"))
        server.enqueue(MockResponse().setBody("{}"))
        builder(false).baseUrl(server.url("/").toString()).build().start(Robolectric.buildActivity(Activity::class.java).get())
        // The service is created after start has stored the mock server's URL and the header
        // values.
        val api = MTAServiceProvider.provideMTAService(RuntimeEnvironment.getApplication())
        api.mfaFindUserById().blockingFirst()
        val request = server.takeRequest()
        assertEquals("Bearer token", request.getHeader("Authorization"))
        assertEquals("app", request.getHeader("SourceSystem"))
        assertEquals("Pixel", request.getHeader("DeviceModel"))
        assertEquals("1.0", request.getHeader("AppVersion"))
        // With the stored token emptied, the interceptor leaves out Authorization entirely rather
        // than sending an empty bearer.
        MfaYesSafeInfo.authToken = ""
        api.mfaFindUserById().blockingFirst()
        assertNull(server.takeRequest().getHeader("Authorization"))
        server.shutdown()
    }
}
