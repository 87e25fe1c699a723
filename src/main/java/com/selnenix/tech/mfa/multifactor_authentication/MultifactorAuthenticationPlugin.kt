/*
 * Connects a Flutter method channel named "multifactor_authentication" to the MFAYesSafeSdk on
 * Android. A "startMfa" call saves its Result, turns the argument map into SDK data objects and
 * starts the SDK flow on the attached activity. The answer comes back later through
 * onActivityResult, which reads status extras from the returned Intent and completes the saved
 * Result with a map of strings. The activity lifecycle callbacks keep the activity reference and
 * the result-listener registration up to date, and the saved Result is the state that links a call
 * to its later reply.
 */
package com.selnenix.tech.mfa.multifactor_authentication

import android.app.Activity
import android.content.Intent
import android.util.Log

import com.nortavo.mfayessafe.data.MFAEnrollmentAndTxnProcessData
import com.nortavo.mfayessafe.data.MFATxnApprovalListItem
import com.nortavo.mfayessafe.data.RemitData
import com.nortavo.mfayessafe.data.ServiceType
import com.nortavo.mfayessafe.task.MFAYesSafeSdk
import com.nortavo.mfayessafe.utils.getServiceType

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry

class MultifactorAuthenticationPlugin: FlutterPlugin, MethodCallHandler, ActivityAware,
  PluginRegistry.ActivityResultListener {
  val TAG = "MFAPlugin"

  /**
   * Holds the Result of the latest method call. Each call overwrites it, so only the most recent
   * call can be answered from onActivityResult.
   */
  var result: Result? = null

  var activity: Activity? = null
  /**
   * Kept so the result listener can be removed from the same binding it was added to.
   */
  var binding: ActivityPluginBinding? = null

  lateinit var channel : MethodChannel

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    // The Dart side must use this exact channel name, or its calls never reach this handler.
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "multifactor_authentication")
    channel.setMethodCallHandler(this)
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    // Saved before dispatch, even for unknown methods, so the reply can be sent later from
    // onActivityResult.
    this.result = result
    if (call.method == "startMfa") {
      callMfaAuth(call, result)
    } else {
      result.notImplemented()
    }
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    this.binding = binding
    activity = binding.activity
    // Without this registration, the result of the activity started by the SDK would not reach
    // this plugin.
    this.binding?.addActivityResultListener(this)
  }

  override fun onDetachedFromActivityForConfigChanges() {
    // Only the listener is removed here; activity and binding stay set until
    // onReattachedToActivityForConfigChanges registers again through onAttachedToActivity.
    this.binding?.removeActivityResultListener(this)
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    onAttachedToActivity(binding)
  }

  override fun onDetachedFromActivity() {
    this.binding?.removeActivityResultListener(this)
    this.binding = null
    activity = null
  }

  /**
   * Any RESULT_OK is claimed with true, whatever the request code. Other result codes return false
   * without a reply, so other listeners can still handle them.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
    Log.v("MFA ParentPage", "onActivityResult")
    when(resultCode){
      Activity.RESULT_OK -> {
        Log.v("MFA ParentPage", "Activity.RESULT_OK")
        val mMFATransactionStatus = data?.getStringExtra("mfa_transaction_status_key")
        val hashMapMFAData: HashMap<String,String> = HashMap()
        // Both the extra must exist and its value must be non-null; otherwise true is returned and
        // no reply is sent.
        if (data?.hasExtra("mfa_transaction_status_key") == true && mMFATransactionStatus != null) {
          // The Intent status maps to the Dart "status" field. "CANCEL" is reported as "CANCELED",
          // and an unknown status returns true without a reply.
          when (mMFATransactionStatus) {
            "SUCCESS" -> {
              hashMapMFAData["status"] = "SUCCESS"
              // toString() on a missing extra yields the text "null", not an empty string as in
              // the other branches.
              hashMapMFAData["transaction_reference_no"] = data?.getStringExtra("mfa_transaction_reference_no_key").toString()
              result?.success(hashMapMFAData)
            }
            "UNAUTHORIZED" -> {
              hashMapMFAData["status"] = "UNAUTHORIZED"
              // A missing message becomes "" through the elvis default.
              hashMapMFAData["message"] = data.getStringExtra("mfa_message_key") ?: ""
              result?.success(hashMapMFAData)
            }
            "CANCEL" -> {
              hashMapMFAData["status"] = "CANCELED"
              hashMapMFAData["message"] = data.getStringExtra("mfa_message_key") ?: ""
              result?.success(hashMapMFAData)
            }
            "DUAL_SESSION" -> {
              hashMapMFAData["status"] = "DUAL_SESSION"
              hashMapMFAData["message"] = data.getStringExtra("mfa_message_key") ?: ""
              // The expiry date is read from the event date extra and defaults to "".
              hashMapMFAData["expiry_date"] = data.getStringExtra("mfa_event_date_key") ?: ""
              result?.success(hashMapMFAData)
            }
            else -> {
              return true
            }
          }
        }
        return true
      }
    }

    return false
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // After this, channel calls are no longer routed to this instance.
    channel.setMethodCallHandler(null)
  }

    /**
   * Utility function to parse data from method call arguments to MFAEnrollmentAndTxnProcessData
   *
   * @param arguments Map containing key-value pairs that correspond to the transaction's data
   * @return transaction data object
   */
  fun getMfaData(arguments: Map<String, Any>): MFAEnrollmentAndTxnProcessData {

    val mMfaEnrollmentAndTxnProcessData = MFAEnrollmentAndTxnProcessData()
    val preTxnDetailList: ArrayList<MFATxnApprovalListItem> = ArrayList()

    // Each entry must be a map with "Key" and "Value". Missing values become "null" through
    // toString(), and a list of another shape throws ClassCastException.
    if (arguments.containsKey("preTxnDetails")) {
      val txnApprovalList = arguments["preTxnDetails"]
      for (details in txnApprovalList as ArrayList<HashMap<String?, String?>>) {
        val key = details["Key"]
        val value = details["Value"]
        val mfaTxnApprovalListItem = MFATxnApprovalListItem(key.toString(), value.toString())
        preTxnDetailList.add(mfaTxnApprovalListItem)
      }
    }

    mMfaEnrollmentAndTxnProcessData.apply {
      // Any absent key gives the text "null", because toString() on a null map value returns
      // "null".
      receiverName = arguments["receiverName"].toString()
      serviceName = arguments["serviceName"].toString()
      // Defaults to 0 when absent; a non-Int value throws ClassCastException.
      serviceType = arguments["serviceType"] as Int? ?: 0
      bankName = arguments["bankName"].toString()
      accountNumber = arguments["accountNumber"].toString()
      senderNumber = arguments["senderNumber"].toString()
      receiverNumber = arguments["receiverNumber"].toString()
      referenceNo = arguments["referenceNo"].toString()
      SN = arguments["sNo"].toString()
      pin = arguments["pin"].toString()
      amount = arguments["amount"].toString()
      txnType = arguments["transactionType"].toString()
      keyItteration = arguments["keyIteration"] as Int? ?: 0
      seed = arguments["tokenMapColumn4"].toString()
      // currencyCode is replaced only when the key is present and non-empty, so otherwise the
      // object's own value stays. A present null value still sets "null".
      if (arguments.containsKey("currencyCode")) {
        val currencyCode = arguments["currencyCode"].toString()
        if (currencyCode.isNotEmpty()) {
          this.currencyCode = currencyCode
        }
      }
      otpReferenceNo = arguments["oTPReferenceNumber"].toString()
      mmpTxnReferenceNo = arguments["mmpTransactionRefNo"].toString()
      preTxnDetail = preTxnDetailList
      splitType = arguments["splitType"].toString()
      splitWith = arguments["splitWith"].toString()
    }
    return mMfaEnrollmentAndTxnProcessData
  }

  fun callMfaAuth(call: MethodCall, result: Result) {
    // Without a "data" map, the call is answered with notImplemented and nothing starts.
    val data: Map<String, Any> = call.argument<Map<String, Any>>("data") ?: return result.notImplemented()
    val mMFAEnrollmentAndTxnProcessData: MFAEnrollmentAndTxnProcessData = getMfaData(data)
    val termsAndConditionUrl: String = data["termsAndCondition"].toString()
    val privacyPolicyUrl: String = data["privacyPolicy"].toString()
    // Remit details are built only for MM_REMIT. A recipientType that is not numeric, such as
    // "abc", throws NumberFormatException from toInt().
    val remitData: RemitData = if (getServiceType(mMFAEnrollmentAndTxnProcessData.serviceType) == ServiceType.MM_REMIT) {
      RemitData(
        1,
        "",
        data["recipientType"].toString().toInt(),
        data["paymentMethod"].toString(),
        "",
        data["bankName"].toString(),
        data["branchName"].toString(),
        "",
        data["accountNumber"].toString(),
        data["payoutAgent"].toString(),
        data["unionPayCardNumber"].toString(),
        data["amountYouSend"].toString(),
        data["amountReceiverGets"].toString(),
        data["exchangeRate"].toString(),
        data["serviceFee"].toString(),
        data["eWalletType"].toString(),
        data["eWalletNumber"].toString()
      )
    }else{
      // Every other service type gets a default RemitData.
      RemitData()
    }
    // No reply is sent here; the saved Result is completed later in onActivityResult. Missing
    // booleans default to false and the theme color to "#4361EE". The activity field may be null
    // when no activity is attached.
    MFAYesSafeSdk.Builder()
      .apiVersion(data["apiVersion"].toString())
      .sourceSystem(data["sourceSystem"].toString())
      .serviceType(getServiceType(mMFAEnrollmentAndTxnProcessData.serviceType))
      .baseUrl(data["baseUrl"].toString())
      .appVersion(data["appVersion"].toString())
      .deviceModel(data["deviceModel"].toString())
      .deviceUUID(data["deviceId"].toString())
      .enableChucker(data["enableChucker"] as Boolean? ?: false)
      .authToken(data["authToken"].toString())
      .fcmToken(data["firebaseToken"].toString())
      .mfaActivated(data["mfaActivated"] as Boolean? ?: false)
      .mfaEnrollmentAndTxnProcessData(mMFAEnrollmentAndTxnProcessData)
      .remitData(remitData)
      .termsAndConditionUrl(termsAndConditionUrl)
      .privacyPolicyUrl(privacyPolicyUrl)
      .themeColor(data["themeColor"] as String? ?: "#4361EE")
      .build()
      .start(activity)
  }

}
