/*
 * Base class for screen fragments: it inflates each subclass's layout, hands the new view to
 * `initView`, then obtains the API service and calls `viewCreated`. It shares one progress dialog
 * and one `CompositeDisposable` across subclasses; pressing back while the dialog shows, or
 * detaching, clears the pending subscriptions. Errors and session outcomes end in
 * `setResultWithStatusMessage`, which returns a status intent to the host activity and finishes
 * it. Helpers cover alert dialogs, opening URLs and making tagged ranges of text clickable.
 */
package com.nortavo.mfayessafe.ui.fragments

import android.app.Activity
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.nortavo.mfayessafe.R
import com.nortavo.mfayessafe.data.MfaYesSafeInfo
import com.nortavo.mfayessafe.dialog.TitleDescDialog
import com.nortavo.mfayessafe.service.retrofit.ApiService
import com.nortavo.mfayessafe.service.retrofit.MTAServiceProvider
import com.nortavo.mfayessafe.ui.activity.BaseActivity
import com.nortavo.mfayessafe.ui.activity.NavigateBackActivity
import com.nortavo.mfayessafe.utils.MFASpannableStartEndData
import com.nortavo.mfayessafe.utils.parseError
import com.nortavo.mfayessafe.utils.mfa_spannable.MyClickableSpan
import com.nortavo.mfayessafe.utils.mfa_spannable.SpannableViewClickListener

import io.reactivex.disposables.CompositeDisposable

import org.json.JSONObject

abstract class BaseFragment : Fragment() {
  /**
   * Assigned only in `onViewCreated`, so it must not be read from `initView` or earlier.
   */
  lateinit var mApiService: ApiService

  /**
   * Subclasses may override this to name themselves.
   */
  open var TAG = "BaseFragment"


  //for progress bar
  var mProgressDialog: ProgressDialog? = null
    private set
  /**
   * `clear()` disposes the current subscriptions but leaves the container usable, so a fragment
   * can add new ones afterwards.
   */
  val compositeDisposable = CompositeDisposable()

  /**
   * `initView` runs here, before `onViewCreated`, so the view exists but `mApiService` is not yet
   * set.
   */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(layoutId, container, false).also {
      initView(it)
    }
  }
  abstract val layoutId: Int
  open fun initView(view: View){

  }
  open fun viewCreated(){}
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    mApiService = MTAServiceProvider.provideMTAService(requireActivity().applicationContext)

    viewCreated()


  }
  fun openFragmentNoHistory(fragment: Fragment, tag: String = "") {
    (activity as NavigateBackActivity).openFragmentNoHistory(fragment, tag)
  }
  /**
   * Does nothing when the fragment is detached. Each call builds a new dialog and replaces the
   * stored reference.
   */
  fun showProgressDialog(message: String = "Please wait") {
    if (activity == null || !isAdded)
      return

    mProgressDialog = ProgressDialog(context)
    mProgressDialog?.setMessage(message)
    mProgressDialog?.setCancelable(false)
    mProgressDialog?.show()

    mProgressDialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {

      override fun onKey(di: DialogInterface?, i: Int, event: KeyEvent?): Boolean {

        // The dialog is not cancelable, so back would otherwise be ignored. Here it dismisses the
        // dialog and drops in-flight requests. The key is consumed even when the dialog is already
        // hidden.
        if (i == KeyEvent.KEYCODE_BACK && !event!!.isCanceled) {
          if (mProgressDialog != null && mProgressDialog!!.isShowing) {
            dismissProgressDialog()
            compositeDisposable.clear()
          }
          return true
        }
        return false
      }
    })

  }

  fun isProgressShowing(): Boolean {
    return mProgressDialog?.isShowing ?: false
  }

  fun dismissProgressDialog() {

    if (mProgressDialog?.isShowing == true) {
      mProgressDialog?.dismiss()
    }

  }

   fun internetAvailable(): Boolean {
    return (activity as BaseActivity).internetAvailable()
  }

  /**
   * Shows a single-button alert with an empty title and an empty negative label.
   */
  fun dialog(message: String, positiveText: String = getString(R.string.common_ok)) {
    val dialog = TitleDescDialog.newInstance(title = "", desc = message, ctaPositive = positiveText, ctaNegative = "")
    dialog.show(childFragmentManager, "Alert")
  }

  fun noNetworkConnectionDialog() {
    dialog(resources.getString(R.string.no_internet_connection_message))
  }

  fun getStoragePermissions(): ArrayList<String> {
    return ArrayList<String>().apply {
      add(android.Manifest.permission.READ_EXTERNAL_STORAGE)
    }
  }
  /**
   * Returns true only if the body is JSON with a "Type" string and an "Alert" object holding
   * "Body" and "ExpiredDateInfo". In that case it finishes the activity with status DUAL_SESSION.
   * Malformed JSON or any missing key is caught and gives false.
   */
  fun terminatedDueToDualSession(errorBody: String):Boolean{
    return try{
      val jsonObj = JSONObject(errorBody)


      jsonObj.getString("Type")
      val alert = jsonObj.getJSONObject("Alert")
      val body = alert.getString("Body")
      val date = alert.getString("ExpiredDateInfo")
      Log.v("TAG","Terminated")

      setResultWithStatusMessage("DUAL_SESSION",body,date)

      true
    }catch (e:Exception){
      e.printStackTrace()
      false
    }
  }
  /**
   * Only HTTP errors are acted on. A 401 first checks for a dual-session body and otherwise
   * finishes with UNAUTHORIZED; any other code shows the parsed error in a dialog.
   */
  fun handleError(t: Throwable) {

    if (t is retrofit2.HttpException) {

      if(t.response()!!.code()==401){
        val error = t.response()!!.errorBody()?.string()

        val isTerminated = terminatedDueToDualSession(error!!)
        if (!isTerminated) setResultWithStatusMessage("UNAUTHORIZED", "un-authorized")

      }
      else dialog(parseError(t).toString().trim())


    }
  }


  /**
   * Stops outstanding requests and closes the dialog so neither outlives the fragment.
   */
  override fun onDetach() {
    super.onDetach()
    compositeDisposable.clear()

    if (isProgressShowing()) dismissProgressDialog()
  }

  fun openUrlInBrowser(url: String) {
    if (url.startsWith("http") || url.startsWith("https")){
      val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
      requireActivity().startActivity(intent)
    } else{
      Toast.makeText(requireContext(), "Please provide valid url", Toast.LENGTH_SHORT).show()

    }
  }

  fun mfaBrowseUrl(url:String) {
    if (url.contains(".pdf")) openUrlInBrowser("http://docs.google.com/gview?embedded=true&url=${url}")
    else openUrlInBrowser(url)
  }

  /**
   * Each entry makes the range from start to end (end excluded) clickable in the theme colour. A
   * click forwards the entry's tag to `onSpannableStringClicked`.
   */
  fun setupSpannableString(tv:TextView, text:String, spannableStartEndDataList:List<MFASpannableStartEndData>){

    val spanString = SpannableString(text)

    spannableStartEndDataList.forEach {
      spanString.setSpan(MyClickableSpan(it.tag, Color.parseColor(MfaYesSafeInfo.themeColor),
        object :SpannableViewClickListener{
          override fun onSpannableItemClicked(tag: String) {
            onSpannableStringClicked(tag)
          }
        }
      ), it.start, it.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    tv.setText(spanString, TextView.BufferType.SPANNABLE)
    // Without this movement method, clicks on the spans are not delivered.
    tv.movementMethod = LinkMovementMethod.getInstance()


  }
  open fun onSpannableStringClicked(tag:String){

  }


  /**
   * Reports the outcome through the intent extras, not the result code, which is always RESULT_OK.
   * It then finishes the host activity; the defaults describe a cancel.
   */
  fun setResultWithStatusMessage(
    status:String = "CANCEL",
    message:String = "Cancel to exit",
    date:String = ""
  ){

    if(isProgressShowing()) dismissProgressDialog()
    val returnIntent = Intent()
    returnIntent.putExtra("mfa_transaction_status_key", status)
    returnIntent.putExtra("mfa_message_key", message)
    returnIntent.putExtra("mfa_event_date_key", date)
    returnIntent.putExtra("mfa_transaction_service_type_key", MfaYesSafeInfo.serviceType)
    requireActivity().setResult(Activity.RESULT_OK, returnIntent)
    requireActivity().finish()
  }


  private var buttonThrottleFirst = 2000L

}
