/*
 * Each startMfa round sends the call to the registered channel handler and takes the intent the
 * plugin started for a result. It builds NavigateBackActivity from that intent, since Robolectric
 * only records started activities. The given lambda then acts as the user, and the round waits
 * until the screen finishes. Finally the screen's result code and intent go to the plugin's
 * listeners, whose answer the dart object prints. The approval reuses values that enrollment left
 * on the server, so the two rounds must run in this order.
 */
package example

import android.app.Activity
import android.os.Looper
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.nortavo.mfayessafe.R
import com.nortavo.mfayessafe.ui.activity.NavigateBackActivity
import com.selnenix.tech.mfa.multifactor_authentication.MultifactorAuthenticationPlugin

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

import mfaserver.MfaServer

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start: plays the Flutter host's part (engine binding, activity, the Dart side's startMfa
 * call) and the user's taps, with the SDK screens talking to the MFA server stand-in. It enrolls a
 * token, then approves a card-to-card transfer with it, and prints what Dart would receive.
 * Run: mvn -q test -Dtest=MfaPluginExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
class MfaPluginExample {
    /**
     * authToken is the bearer token every request must carry, and userId is sent as senderNumber.
     */
    val server = MfaServer("host-session-token", "60123456789")
    val handlers = HashMap<String, MethodChannel.MethodCallHandler?>()
    val listeners = ArrayList<PluginRegistry.ActivityResultListener>()
    val flutterActivity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val dart = object : MethodChannel.Result {
        override fun success(result: Any?) = println("Dart receives: $result")
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) = println("Dart error: $errorCode")
        override fun notImplemented() = println("Dart: not implemented")
    }

    @Test
    fun run() {
        val plugin = MultifactorAuthenticationPlugin()
        plugin.onAttachedToEngine(FlutterPlugin.FlutterPluginBinding { channel, handler -> handlers[channel] = handler })
        plugin.onAttachedToActivity(object : ActivityPluginBinding {
            override fun getActivity() = flutterActivity
            override fun addActivityResultListener(listener: PluginRegistry.ActivityResultListener) { listeners.add(listener) }
            override fun removeActivityResultListener(listener: PluginRegistry.ActivityResultListener) { listeners.remove(listener) }
        })
        // Fields both rounds share. Each round adds its own with +, where the right-hand map wins
        // on duplicate keys.
        val session = mapOf("baseUrl" to server.baseUrl, "authToken" to server.authToken, "sourceSystem" to "Flutter",
            "appVersion" to "1.0.0", "apiVersion" to "1", "deviceModel" to "Pixel 8", "deviceId" to "device-udid-42",
            "firebaseToken" to "fcm-token", "senderNumber" to server.userId, "serviceType" to 5)

        println("Enroll: startMfa for ${server.userId}")
        // mfaActivated false takes the enrollment path, with amount 0.00.
        startMfa(session + mapOf("mfaActivated" to false, "referenceNo" to "ENROLL-1", "amount" to "0.00")) { screen ->
            tap(screen, R.id.buttonConfirm)
            // The success dialog appears only after the screen's server calls complete, so it is
            // polled for rather than read at once.
            val success = waitFor { dialog(screen, "mfa_success_dialog") }
            println("Screen shows: ${success.findViewById<android.widget.TextView>(android.R.id.message)!!.text}")
            // After OK, the round waits in startMfa until the screen finishes.
            success.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }

        println("Approve: startMfa for TXN-1001 with the token ${server.sn}")
        // The token fields come from the server. keptColumn4 is set only by a successful
        // activation, so !! fails here if enrollment did not succeed.
        startMfa(session + mapOf("mfaActivated" to true, "referenceNo" to "TXN-1001", "amount" to "150.00",
            "sNo" to server.sn, "pin" to server.pin, "keyIteration" to server.keyIteration,
            "tokenMapColumn4" to server.keptColumn4!!, "receiverName" to "Siti", "receiverNumber" to "60198765432",
            "transactionType" to "Card to card")) { screen -> tap(screen, R.id.approveButton) }
        // Shuts down the MockWebServer behind baseUrl.
        server.stop()
    }

    fun startMfa(data: Map<String, Any>, user: (NavigateBackActivity) -> Unit) {
        handlers["multifactor_authentication"]!!.onMethodCall(MethodCall("startMfa", mapOf("data" to data)), dart)
        val started = shadowOf(flutterActivity).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(NavigateBackActivity::class.java, started.intent).setup().get()
        user(screen)
        waitFor { screen.takeIf { it.isFinishing } }
        // The result is passed back with the request code the plugin used, so its listener
        // recognises it.
        listeners.forEach { it.onActivityResult(started.requestCode, shadowOf(screen).resultCode, shadowOf(screen).resultIntent) }
    }

    fun tap(screen: NavigateBackActivity, id: Int) =
        screen.supportFragmentManager.fragments.single().requireView().findViewById<View>(id).performClick()

    fun dialog(screen: NavigateBackActivity, tag: String) =
        ((screen.supportFragmentManager.fragments.single().childFragmentManager.findFragmentByTag(tag) as? DialogFragment)
            ?.dialog as? AlertDialog)?.takeIf { it.isShowing }

    /**
     * Returns the first non-null value of value(), trying for up to 30 seconds.
     */
    fun <T> waitFor(value: () -> T?): T {
        val deadline = System.currentTimeMillis() + 30000
        while (true) {
            // Runs the tasks queued on the main thread before each check.
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            // Once the deadline passes, check throws IllegalStateException with this message.
            check(System.currentTimeMillis() < deadline) { "the screen did not answer in time" }
            // Sleeps 20 ms so work off the main thread can progress between polls.
            Thread.sleep(20)
        }
    }
}
