/*
 * Shows the device model, device UUID and sender number, and on confirm runs a chain of network
 * calls that enrolls and activates a token on this device. Control flows in order: confirm, then
 * findUserById, activateMFA and processWithSeedFile, each started from the previous call's success
 * callback. findUserById stores the MFATokenEnrollment that both later steps read, so they depend
 * on that call coming first. One progress dialog is shown at the start of the chain and hidden on
 * each failure or on the final response. The back button cancels the transaction on the server and
 * sets a result whether or not that call succeeds.
 */
package com.nortavo.mfayessafe.ui.fragments

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.nortavo.mfayessafe.R
import com.nortavo.mfayessafe.data.MFAActivateTokenRequest
import com.nortavo.mfayessafe.data.MFAActivateTokenResponse
import com.nortavo.mfayessafe.data.MFADownloadTokenPostBody
import com.nortavo.mfayessafe.data.MFADownloadTokenResponse
import com.nortavo.mfayessafe.data.MFAEnrollmentAndTxnProcessData
import com.nortavo.mfayessafe.data.MFAFindUserByIdResponse
import com.nortavo.mfayessafe.data.MFATxnCancelRequestBody
import com.nortavo.mfayessafe.data.MfaYesSafeInfo
import com.nortavo.mfayessafe.data.RemitData
import com.nortavo.mfayessafe.dialog.MFAProcessDialog
import com.nortavo.mfayessafe.task.MFATokenEnrollment
import com.nortavo.mfayessafe.ui.activity.NavigateBackActivity
import com.nortavo.mfayessafe.utils.MFAEnrollmentData
import com.nortavo.mfayessafe.utils.parseErrorWithTitleMessage
import com.nortavo.mfayessafe.utils.android.sdkBelow33
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FragmentActivateMFA(override val layoutId: Int = R.layout.fragment_activate_mfa) :
    BaseFragment() {
    /**
     * Read lazily from the arguments on first use; it is null if the fragment was built without
     * newInstance.
     */
    private val mfaEnrollmentTxnProcessData by lazy { arguments?.getParcelable<MFAEnrollmentAndTxnProcessData>("mfaEnrollmentAndTxnProcessData") }
    private val remitData by lazy { arguments?.getParcelable<RemitData>("remitData") }
    private lateinit var buttonBack: Button
    private lateinit var buttonConfirm: Button
    private lateinit var mfaMobileModelView: TextView
    private lateinit var mfaMobileIMEINumberView: TextView
    /**
     * Readable from outside but set only here; it stays empty until viewCreated copies in the
     * sender number.
     */
    var userId: String = ""
        private set
    private lateinit var mfaMobileNumberView: TextView

    private lateinit var tokenImageView: ImageView
    /**
     * Set only after a successful findUserById; activateMFA and processWithSeedFile treat a null
     * value as a failed step.
     */
    private var mfaTokenEnrollment: MFATokenEnrollment? = null
    /**
     * Holds only the progress dialog, so hideMfaProcessDialog never closes the success or failure
     * dialogs.
     */
    private var mfaDialog: MFAProcessDialog? = null

    companion object {
        fun newInstance(
            data: MFAEnrollmentAndTxnProcessData,
            remitData: RemitData?
        ): FragmentActivateMFA {
            // Both values go into the arguments, so a fragment that the system recreates keeps them.
            return FragmentActivateMFA().apply {
                arguments = Bundle().apply {
                    putParcelable("mfaEnrollmentAndTxnProcessData", data)
                    putParcelable("remitData", remitData)
                }
            }
        }
    }

    /**
     * Views must be bound before setUpClickListener runs, because it uses the lateinit buttons.
     */
    override fun initView(view: View) {
        super.initView(view)
        buttonBack = view.findViewById(R.id.buttonBack)
        buttonConfirm = view.findViewById(R.id.buttonConfirm)
        mfaMobileModelView = view.findViewById(R.id.mfaMobileModelView)
        mfaMobileIMEINumberView = view.findViewById(R.id.mfaMobileIMEINumberView)
        mfaMobileNumberView = view.findViewById(R.id.mfaMobileNumberView)
        tokenImageView = view.findViewById(R.id.tokenImageView)
        setUpClickListener()
    }

    /**
     * userId is assigned before setData because setData writes it to the number view.
     */
    override fun viewCreated() {
        super.viewCreated()
        userId = MfaYesSafeInfo.senderNumber
        setData()
    }

    fun setData() {
        mfaMobileModelView.text = MfaYesSafeInfo.deviceModel
        mfaMobileIMEINumberView.text = deviceUUID
        mfaMobileNumberView.text = userId
    }

    /**
     * Read from MfaYesSafeInfo on every access rather than cached, so the screen and the
     * activation request use the current value.
     */
    val deviceUUID: String
        get() {
            return MfaYesSafeInfo.deviceUUId
        }

    fun setUpClickListener() {
        buttonBack.setOnClickListener {
            onMfaCancelClicked()
        }
        buttonConfirm.setOnClickListener {
            val rxPermissions = RxPermissions(requireActivity())
            // When sdkBelow33 is true, storage permissions are requested first, and a denial ends
            // the flow with no message; otherwise the lookup starts directly.
            if (sdkBelow33()) {
                // RxPermissions emits a single true only when every requested permission is
                // granted.
                rxPermissions.request(*getStoragePermissions().toTypedArray()).subscribe { granted: Boolean ->
                    if (granted) {
                        findUserById()
                    }
                }
            } else {
                findUserById()
            }
        }
    }

    /**
     * Shows the progress dialog, then sends the cancel request; either outcome sets a result,
     * "CANCEL" on success or the default one on error.
     */
    fun onMfaCancelClicked() {
        showProgressDialog()

        // A missing referenceNo becomes the text "null", while a missing serviceType or amount
        // throws a NullPointerException at the !!.
        val mfaTxnCancelRequestBody = MFATxnCancelRequestBody(
            txnReferenceNo = this.mfaEnrollmentTxnProcessData?.referenceNo.toString(),
            serviceType = this.mfaEnrollmentTxnProcessData?.serviceType!!,
            amount = this.mfaEnrollmentTxnProcessData?.amount!!,
        )

        this.compositeDisposable.add(
            mApiService.mfaCancelTransaction(mfaTxnCancelRequestBody)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        setResultWithStatusMessage("CANCEL", "Cancel to exit")
                    },
                    {
                        setResultWithStatusMessage()
                    }
                )
        )
    }

    /**
     * With no network, only the no-connection dialog is shown, and no progress dialog is opened.
     */
    fun findUserById() {
        if (!internetAvailable()) {
            noNetworkConnectionDialog()
            return
        }

        showMfaProcessDialog()

        this.compositeDisposable.add(
            mApiService.mfaFindUserById()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ res: MFAFindUserByIdResponse? ->
                    if (res != null) {
                        // Only the first user entry is used; its null fields fall back to empty
                        // strings, and a missing keyIteration falls back to 0.
                        if (!res.mfaUsers.isNullOrEmpty()) {

                            val mfaEnrollmentData =
                                MFAEnrollmentData(
                                    userId = this.userId,
                                    downloadCode = res.mfaUsers[0]?.code ?: "",
                                    tokenImage = res.mfaUsers[0]?.tokenImage ?: "",
                                    downloadOtp = res.mfaUsers[0]?.downloadOTP ?: "",
                                    keyIteration = res.keyIteration?.toInt() ?: 0,
                                    version = MfaYesSafeInfo.appVersionName,
                                    pushId = MfaYesSafeInfo.pushId,
                                    pin = res.pin ?: "",
                                    fcmToken = MfaYesSafeInfo.fcmToken

                                )

                            // Kept in the field so that activateMFA and processWithSeedFile use
                            // the same enrollment object and its download code.
                            this.mfaTokenEnrollment = MFATokenEnrollment(
                                requireContext(),
                                mfaEnrollmentData
                            )
                            // The progress dialog stays open here, because activateMFA continues
                            // the same chain.
                            activateMFA(res)
                        } else {
                            hideMfaProcessDialog()
                            dialog("MFA Initialization error")
                        }
                    }
                }, { exception: Throwable ->
                    hideMfaProcessDialog()
                    handleError(exception)
                })
        )
    }

    /**
     * Sends the download code and the serialized parameters to fetch the token data, and passes
     * the response on to processWithSeedFile.
     */
    fun activateMFA(res: MFAFindUserByIdResponse?) {
        if (res == null) {
            hideMfaProcessDialog()
            return
        }
        // getParamPostData is given a lambda that turns its params into a string; a null
        // enrollment gives null here.
        val paramPostData: String? =
            this.mfaTokenEnrollment?.let { fetchData -> fetchData.getParamPostData { params -> params.toString() } }
        val downloadCode = this.mfaTokenEnrollment?.downloadCode
        // If the code or the parameters are missing, the dialog is hidden and the chain stops
        // without a failure message.
        if (downloadCode.isNullOrEmpty() || paramPostData.isNullOrEmpty()) {
            hideMfaProcessDialog()
            return
        }

        this.compositeDisposable.add(
            mApiService.mfaTokenDownload(
                MFADownloadTokenPostBody(
                    downloadCode,
                    paramPostData
                )
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                { tokenResponse: MFADownloadTokenResponse? ->
                    processWithSeedFile(tokenResponse)
                },
                { exception: Throwable ->
                    hideMfaProcessDialog()
                    handleError(exception)
                }
            )
        )
    }

    /**
     * Unzips the downloaded seed file, generates the token file, then posts the activation request
     * built from its values; a failure at any step hides the progress dialog and shows the failure
     * dialog.
     */
    fun processWithSeedFile(downLoadResponse: MFADownloadTokenResponse?) {
        if (downLoadResponse?.mfaTokenData == null) {
            hideMfaProcessDialog()
            showMfaFailed()
        } else {
            // A false result or a null enrollment both go to the else branch below.
            if (this.mfaTokenEnrollment?.zipUnZipSeedFile(downLoadResponse.mfaTokenData.seedFileBody) == true) {
                val mapFileCreated = this.mfaTokenEnrollment?.readDatAndGenerateTokenFile()
                // A null or empty result means no token file values were produced.
                if (mapFileCreated.isNullOrEmpty()) {
                    hideMfaProcessDialog()
                    showMfaFailed()
                } else {
                    // The !! below throws if getPostArgs returns null.
                    val postDataFile = this.mfaTokenEnrollment?.getPostArgs(mapFileCreated)
                    // getPostArgs returns four entries, in this order: customer UUID, token issue
                    // ID, OTP, then the column4 value.
                    val mfaActivateRequest = MFAActivateTokenRequest(
                        userId = postDataFile!![0],
                        sN = postDataFile[1],
                        otp = postDataFile[2],
                        tokenMapColumn4 = postDataFile[3],
                        serviceTypeId = MfaYesSafeInfo.serviceType.value,
                        transactionReferenceNo = this.mfaEnrollmentTxnProcessData?.referenceNo,
                        uDId = deviceUUID
                    )
                    this.compositeDisposable.add(
                        mApiService.mfaActivateToken(
                            mfaActivateRequest
                        )
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                { response: MFAActivateTokenResponse? ->
                                    hideMfaProcessDialog()
                                    // The dialog is hidden before the check, so a null response
                                    // ends the chain with no dialog at all.
                                    if (response != null) {
                                        // Only errorCode "0" counts as success; any other code
                                        // shows the server's message in the failure dialog.
                                        if (response.errorCode == "0") {
                                            // The SUCCESS result, carrying the transaction
                                            // reference number, is set only when the user answers
                                            // the success dialog.
                                            showMfaSuccessDialog(
                                                response.message.toString()
                                            ) { _: Boolean ->
                                                setResultWithStatusMessage(
                                                    "SUCCESS",
                                                    mfaActivateRequest.transactionReferenceNo.toString()
                                                )
                                            }
                                        } else {
                                            showMfaFailed(message = response.message.toString())
                                        }
                                    }
                                },
                                { exception: Throwable ->
                                    hideMfaProcessDialog()
                                    // Splits the error into a title and message for the failure
                                    // dialog.
                                    parseErrorWithTitleMessage(
                                        exception
                                    ) { title, message ->
                                        showMfaFailed(title, message)
                                    }
                                }
                            )
                    )
                }
            } else {
                hideMfaProcessDialog()
                showMfaFailed()
            }
        }
    }

    /**
     * The dialog is stored in mfaDialog so that later callbacks can dismiss it.
     */
    fun showMfaProcessDialog() {
        val title = getString(R.string.mfaActivation_please_wait)
        val msg = getString(R.string.mfaActivation_processing_message)
        val ok = getString(R.string.mfaActivation_ok)

        this.mfaDialog = MFAProcessDialog.newInstance(title, msg, ok, true, false)
        this.mfaDialog?.show(childFragmentManager, "mfa_dialog")
    }

    /**
     * Not stored in a field; the callback always receives true when the dialog's event fires.
     */
    fun showMfaSuccessDialog(messageTxt: String, callback: (Boolean) -> Unit) {
        val title = getString(R.string.mfaActivation_success)
        val ok = getString(R.string.mfaActivation_ok)
        val mfaDialog = MFAProcessDialog.newInstance(title, messageTxt, ok, false, false)
        mfaDialog.setOnMFADialogEventListener { callback(true) }
        mfaDialog.show(childFragmentManager, "mfa_success_dialog")
    }

    /**
     * The default title comes from resources, and the default message is a fixed string.
     */
    fun showMfaFailed(
        title: String = getString(R.string.mfaActivation_failed),
        message: String = "Your MMSecureTAC failed to be authenticated"
    ) {
        val ok = getString(R.string.mfaActivation_ok)

        // Unlike the other dialogs, this call passes an extra sixth argument of true.
        val f = MFAProcessDialog.newInstance(title, message, ok, false, false, true)
        // The listener does nothing, so closing the failure dialog leaves the user on this screen.
        f.setOnMFADialogEventListener { }
        f.show(childFragmentManager, "mfa_failed_dialog")
    }

    /**
     * Does nothing if the progress dialog was never shown.
     */
    fun hideMfaProcessDialog() {
        this.mfaDialog?.dismiss()
    }

    /**
     * The title is set again on every resume, so it returns after other screens change it.
     */
    override fun onResume() {
        super.onResume()
        updateToolbarTitle()
    }

    /**
     * The cast throws ClassCastException if the host activity is not a NavigateBackActivity.
     */
    fun updateToolbarTitle() {
        (requireActivity() as NavigateBackActivity).setupToolbarTitle("MMSecureTAC Activation")
    }
}
