/*
 * Runs the MFA flows end to end against an in-process MfaServer: token enrollment, transaction
 * approval, cancellation, and the error and session paths. Each test starts the SDK from a plain
 * host activity and rebuilds NavigateBackActivity from the captured intent. It then clicks views
 * in that activity's single fragment and polls the main looper until a dialog shows or the
 * activity finishes. Outcomes come back as result intent extras and, for service type 26, a local
 * broadcast. The server records cancelled reference numbers and keeps the column4 stored at
 * enrollment so approvals can use it.
 */
package com.nortavo.mfayessafe

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.CheckBox

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.galtenex.library.YESsafeTokenSDK
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.nortavo.mfayessafe.data.MFAEnrollmentAndTxnProcessData
import com.nortavo.mfayessafe.data.RemitData
import com.nortavo.mfayessafe.task.MFATokenEnrollment
import com.nortavo.mfayessafe.task.MFAYesSafeSdk
import com.nortavo.mfayessafe.ui.activity.NavigateBackActivity
import com.nortavo.mfayessafe.utils.MFAEnrollmentData
import com.nortavo.mfayessafe.utils.QRCodeUtil
import com.nortavo.mfayessafe.utils.getServiceType

import java.io.File

import mfaserver.MfaServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class MfaFlowTest {
    /**
     * The server's user id, PIN, serial, key iteration and kept column4 feed the data builders
     * below; it is stopped after every test.
     */
    val server = MfaServer("token", "60123456789")

    @After
    fun tearDown() = server.stop()

    /**
     * With recreated set, the activity is destroyed and rebuilt before being returned, as on a
     * configuration change.
     */
    fun open(activated: Boolean, data: MFAEnrollmentAndTxnProcessData, token: String = "token", recreated: Boolean = false): NavigateBackActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        MFAYesSafeSdk.Builder().sourceSystem("app").appVersion("1.0").apiVersion("2").fcmToken("fcm")
            .baseUrl(server.baseUrl).authToken(token).serviceType(getServiceType(data.serviceType))
            .mfaActivated(activated).deviceModel("Pixel").deviceUUID("udid-1").enableChucker(false)
            .themeColor("#4361EE").remitData(RemitData(recipientType = 1, bankName = "Bank"))
            .mfaEnrollmentAndTxnProcessData(data).build().start(host)
        val intent = shadowOf(host).nextStartedActivityForResult.intent
        val controller = Robolectric.buildActivity(NavigateBackActivity::class.java, intent).setup()
        return (if (recreated) controller.recreate() else controller).get()
    }

    fun enrollData() = MFAEnrollmentAndTxnProcessData(senderNumber = server.userId, serviceType = 5, amount = "10.00",
        referenceNo = "REF1")

    /**
     * seed defaults to the column4 the server kept at enrollment; the tests pass the plain string
     * "seed" where no valid seed is wanted.
     */
    fun txnData(serviceType: Int, seed: String? = server.keptColumn4) = MFAEnrollmentAndTxnProcessData(
        senderNumber = server.userId, serviceType = serviceType, amount = "25.00", referenceNo = "TXN1",
        SN = server.sn, pin = server.pin, keyItteration = server.keyIteration, seed = seed, otpReferenceNo = "OTP9",
        receiverName = "Ali", txnType = "Transfer")

    /**
     * single() throws unless exactly one fragment is attached, so every helper also checks that no
     * second fragment lingers.
     */
    fun fragment(activity: NavigateBackActivity): Fragment = activity.supportFragmentManager.fragments.single()

    fun click(activity: NavigateBackActivity, id: Int) = fragment(activity).requireView().findViewById<android.view.View>(id).performClick()

    /**
     * Results arrive asynchronously, so the loop idles the main looper to run posted work, sleeps
     * 20 ms between checks and fails with "timed out" after 30 seconds.
     */
    fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(20)
        }
    }

    /**
     * Dialogs live as DialogFragments in the fragment's child manager under a tag; the result is
     * null until one is attached or if it is not an AlertDialog.
     */
    fun dialog(activity: NavigateBackActivity, tag: String): AlertDialog? =
        (fragment(activity).childFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog as? AlertDialog

    /**
     * Every outcome, cancellation included, finishes with RESULT_OK and puts its status string
     * under mfa_transaction_status_key.
     */
    fun finished(activity: NavigateBackActivity, status: String): Intent {
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(status, shadowOf(activity).resultIntent.getStringExtra("mfa_transaction_status_key"))
        return shadowOf(activity).resultIntent
    }

    /**
     * Confirms activation, waits for the success dialog and presses its positive button, which
     * lets the activity finish.
     */
    fun enroll(): NavigateBackActivity {
        val activity = open(false, enrollData())
        click(activity, R.id.buttonConfirm)
        waitUntil { dialog(activity, "mfa_success_dialog")?.isShowing == true }
        dialog(activity, "mfa_success_dialog")!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        return activity
    }

    @Test
    fun enrollmentActivatesTheToken() {
        val activity = enroll()
        assertEquals("REF1", finished(activity, "SUCCESS").getStringExtra("mfa_message_key"))
        // Activation writes the token columns to a per-user file under filesDir/mfa, named by the
        // user id followed by token.txt.
        assertTrue(File(activity.filesDir, "mfa/${server.userId}token.txt").readText().contains("column4="))

        // the activation OTP is made from the encrypted PIN, as in a new process with no cached key
        val enrollment = MFATokenEnrollment(activity, MFAEnrollmentData(userId = server.userId, downloadCode = "", tokenImage = "",
            downloadOtp = server.downloadOtp, keyIteration = server.keyIteration, version = "1", pin = server.pin, fcmToken = ""))
        val columns = enrollment.readDatAndGenerateTokenFile()
        YESsafeTokenSDK.map = HashMap<Any, Any>()
        // The third post argument is the activation OTP, checked only for being six digits.
        assertTrue(enrollment.getPostArgs(columns)[2].matches(Regex("\\d{6}")))
    }

    @Test
    fun aTokenImageThatOnceFailedDecodes() {
        // drawn as the server draws it; without zxing's PURE_BARCODE hint this text's image did not decode
        val text = "GNtbEqT7kxi/4U7fTFMukjE1NjM4OTcyMjA=7291538819"
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400)
        val bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)
        // BitMatrix is indexed x first, so each module maps directly onto one pixel of the 400 by
        // 400 bitmap.
        for (x in 0 until 400) for (y in 0 until 400) bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        assertEquals(text, QRCodeUtil.bitmapToString(bitmap))
    }

    @Test
    fun approvalRunsTheThreeStepsWithTheOcraAnswer() {
        enroll()
        val broadcasts = ArrayList<Intent>()
        // Registered before the remit approval so its broadcast is captured.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { broadcasts.add(intent) }
        }, IntentFilter("mfa_process_intent_filter"))
        val remit = open(true, txnData(26))
        // Service type 26 has a terms box, ticked here before approving; the card-to-card screen
        // below is approved without one.
        fragment(remit).requireView().findViewById<CheckBox>(R.id.termsCheckBox).isChecked = true
        click(remit, R.id.approveButton)
        assertEquals("TXN1", finished(remit, "SUCCESS").getStringExtra("mfa_transaction_reference_no_key"))
        // The remit approval sends exactly one broadcast, carrying the OTP reference.
        assertEquals("OTP9", broadcasts.single().getStringExtra("mfa_otp_reference_no_key"))

        val cardToCard = open(true, txnData(5))
        click(cardToCard, R.id.approveButton)
        finished(cardToCard, "SUCCESS")
        // Card-to-card approval sends no broadcast, so the count stays at one.
        assertEquals(1, broadcasts.size)
    }

    @Test
    fun cancelOnEitherScreen() {
        val activation = open(false, enrollData())
        click(activation, R.id.buttonBack)
        finished(activation, "CANCEL")
        val approval = open(true, txnData(5, "seed"))
        click(approval, R.id.cancelButton)
        finished(approval, "CANCEL")
        // Both screens report cancellation to the server, which records their reference numbers in
        // order.
        assertEquals(listOf("REF1", "TXN1"), server.cancelled)
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun approvalCancelsAfterATabletRecreatesIt() {
        // a tablet keeps the restored fragment until the new one replaces it
        val approval = open(true, txnData(5, "seed"), recreated = true)
        // After recreation the cancel must still reach the server exactly once.
        click(approval, R.id.cancelButton)
        finished(approval, "CANCEL")
        assertEquals(listOf("TXN1"), server.cancelled)
    }

    @Test
    fun errorPathsShowTheirDialogs() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val online = connectivity.activeNetworkInfo
        // With no active network, confirming shows the Alert dialog; the saved network info is
        // restored for the later cases.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val offline = open(false, enrollData())
        click(offline, R.id.buttonConfirm)
        waitUntil { dialog(offline, "Alert")?.isShowing == true }
        shadowOf(connectivity).setActiveNetworkInfo(online)

        val remit = open(true, txnData(26, "seed"))
        click(remit, R.id.approveButton)
        waitUntil { dialog(remit, "Alert")?.isShowing == true }
        // Neither the offline attempt nor this approval with the seed "seed" sent a request.
        assertEquals(0, server.web.requestCount)

        // A blocked server makes enrollment end in mfa_failed_dialog rather than the generic
        // Alert.
        server.blocked = true
        val refused = open(false, enrollData())
        click(refused, R.id.buttonConfirm)
        waitUntil { dialog(refused, "mfa_failed_dialog")?.isShowing == true }

        // With the server still blocked and an unusable seed, card-to-card approval shows Alert.
        val wrongSeed = open(true, txnData(5, "seed"))
        click(wrongSeed, R.id.approveButton)
        waitUntil { dialog(wrongSeed, "Alert")?.isShowing == true }
    }

    @Test
    fun unauthorizedAndDualSessionEndTheScreen() {
        // A token the server does not accept ends the screen with UNAUTHORIZED instead of showing
        // a dialog.
        val wrongToken = open(false, enrollData(), token = "other")
        click(wrongToken, R.id.buttonConfirm)
        finished(wrongToken, "UNAUTHORIZED")
        // Once the server ends the session, the next request finishes with DUAL_SESSION and hands
        // back the server's date under mfa_event_date_key.
        server.endSession("2026-12-31")
        val ended = open(false, enrollData())
        click(ended, R.id.buttonConfirm)
        assertEquals("2026-12-31", finished(ended, "DUAL_SESSION").getStringExtra("mfa_event_date_key"))
    }
}
