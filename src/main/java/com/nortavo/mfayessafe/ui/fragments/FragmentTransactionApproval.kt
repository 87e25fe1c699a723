/*
 * Shows a transaction for the user to approve or cancel. On approval, it runs three server
 * requests in a row and then returns a result to the host activity. The process data and remit
 * data arrive as fragment arguments. viewCreated uses the process data to build an
 * MFAProcessTransaction helper, then fills one or two lists whose rows depend on the global
 * service type in MfaYesSafeInfo. Approving chains processTransaction, doTransaction,
 * confirmTransaction and sendResponseCallBack, each starting only when the previous response has
 * the expected error code. Cancelling sends a cancel request and ends through
 * setResultWithStatusMessage whether that request succeeds or fails.
 */
package com.nortavo.mfayessafe.ui.fragments

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.nortavo.mfayessafe.R
import com.nortavo.mfayessafe.data.MFADoTransactionResponse
import com.nortavo.mfayessafe.data.MFADoTxnPostBody
import com.nortavo.mfayessafe.data.MFAEnrollmentAndTxnProcessData
import com.nortavo.mfayessafe.data.MFAProcessTxnPostBody
import com.nortavo.mfayessafe.data.MFATxnApprovalListItem
import com.nortavo.mfayessafe.data.MFATxnCancelRequestBody
import com.nortavo.mfayessafe.data.MfaYesSafeInfo
import com.nortavo.mfayessafe.data.RecipientType
import com.nortavo.mfayessafe.data.RemitData
import com.nortavo.mfayessafe.data.ServiceType
import com.nortavo.mfayessafe.task.MFAProcessTransaction
import com.nortavo.mfayessafe.ui.activity.NavigateBackActivity
import com.nortavo.mfayessafe.ui.adapters.MMRemitTxnApprovalListAdapter
import com.nortavo.mfayessafe.ui.adapters.TxnApprovalListAdapter
import com.nortavo.mfayessafe.utils.MFAProcessTransactionData
import com.nortavo.mfayessafe.utils.MFASpannableStartEndData
import com.nortavo.mfayessafe.utils.MFASpannableTags
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The layout defaults to the approval screen, and newInstance always uses that default. Every
 * request below is subscribed on the io scheduler, observed on the main thread and added to
 * compositeDisposable.
 */
class FragmentTransactionApproval(@LayoutRes override val layoutId: Int = R.layout.fragment_transaction_approval_mfa) : BaseFragment() {
    /**
     * Set once in viewCreated and read by all three request steps. Before viewCreated it is null,
     * and the non-null assertions in doTransaction and confirmTransaction would throw.
     */
    var mfaProcessTxn: MFAProcessTransaction? = null
    override var TAG = "FragmentTxnApproval"
    /**
     * Filled by updateTxnData from the process data's referenceNo. It is then reused unchanged by
     * the cancel request and by all three approval requests.
     */
    private var txnReferenceNo: String = ""
    private lateinit var txnApprovalRecyclerView: RecyclerView
    private lateinit var mmRemitTxnApprovalRecyclerView: RecyclerView
    private lateinit var approveButton: Button
    private lateinit var cancelButton: Button
    /**
     * Read from the arguments on first access and cached after that. It is null only when the
     * fragment was built without newInstance.
     */
    val mfaEnrollmentAndTxnProcessData by lazy { arguments?.getParcelable<MFAEnrollmentAndTxnProcessData>("mfaEnrollmentAndTxnProcessData") }
    private lateinit var totalAmountTxtView: TextView
    lateinit var termsTextView: TextView
    lateinit var termsCheckBox: CheckBox
    lateinit var totalAmountBoard: LinearLayout
    lateinit var termsCheckBoxLayout: RelativeLayout
    /**
     * May be null, because newInstance accepts a null remit value. Every read below therefore uses
     * a safe call.
     */
    val remitData by lazy { arguments?.getParcelable<RemitData>("remitData") }
    override fun initView(view: View) {
        super.initView(view)
        // The lateinit views must be assigned here before any of them is used. Reading one earlier
        // throws UninitializedPropertyAccessException.
        initializeView(view)
        setClickListeners()
    }

    override fun viewCreated() {
        super.viewCreated()
        // Each !! throws a NullPointerException if the process data, or its SN, pin, key iteration
        // or seed, is missing. The fragment then fails before any list is drawn.
        mfaProcessTxn = MFAProcessTransaction(
            MFAProcessTransactionData(
                sn = mfaEnrollmentAndTxnProcessData?.SN!!,
                pin = mfaEnrollmentAndTxnProcessData?.pin!!,
                keyIteration = mfaEnrollmentAndTxnProcessData?.keyItteration!!,
                seed = mfaEnrollmentAndTxnProcessData?.seed!!,
                uDID = MfaYesSafeInfo.deviceUUId,
                phoneNumber = MfaYesSafeInfo.senderNumber
            )
        )
        // Must run after the helper is built and after initializeView, because it changes view
        // visibility and sets adapters.
        updateTxnData()
        updateTermsAndConditionUrls()
    }

    fun getDeviceUniqueId(): String {
        return MfaYesSafeInfo.deviceUUId
    }

    fun getServiceType(): Int {
        // Returns the integer value of the global service type. This is the value sent as
        // serviceTypeId in step 1 and compared in sendResponseCallBack.
        return MfaYesSafeInfo.serviceType.value
    }

    fun updateTermsAndConditionUrls() {
        setUpTermsAndCondition()
    }

    fun setUpTermsAndCondition() {
        // The fixed start/end pairs go with the text of the string resource below. Changing that
        // text or its translations means checking the pairs again.
        val startEndList = listOf(
            MFASpannableStartEndData(MFASpannableTags.TERMS_AND_CONDITION, 46, 64),
            MFASpannableStartEndData(MFASpannableTags.PRIVACY_POLICY, 69, 84)
        )
        val text = getString(R.string.mfaTransaction_confirm_terms_and_conditions)
        setupSpannableString(termsTextView, text, startEndList)
    }

    override fun onSpannableStringClicked(tag: String) {
        super.onSpannableStringClicked(tag)
        // Any tag other than these two is ignored here once the base class has handled it.
        if (tag == MFASpannableTags.TERMS_AND_CONDITION) {
            mfaBrowseUrl(MfaYesSafeInfo.termsAndConditionUrl)
        } else if (tag == MFASpannableTags.PRIVACY_POLICY) {
            mfaBrowseUrl(MfaYesSafeInfo.privacyPolicyUrl)
        }
    }

    fun setClickListeners() {
        approveButton.setOnClickListener {
            // Only MM_REMIT requires the terms box to be ticked. This matches updateTxnData, which
            // shows the terms layout for MM_REMIT alone. Every other service type goes straight to
            // processTransaction.
            if (MfaYesSafeInfo.serviceType == ServiceType.MM_REMIT) {
                if (termsCheckBox.isChecked) {
                    processTransaction()
                } else {
                    dialog(
                        "Please select the terms and condition before you proceed"
                    )
                }
            } else {
                processTransaction()
            }
        }
        cancelButton.setOnClickListener {
            onMfaCancelClicked()
        }
    }

    private fun onMfaCancelClicked() {
        // The dialog is not dismissed in either branch. Both branches hand off to
        // setResultWithStatusMessage, so a failed cancel request ends the screen the same way a
        // successful one does.
        showProgressDialog()
        // The !! on serviceType and amount throw if the process data lacks them, before any
        // request is sent.
        val body = MFATxnCancelRequestBody(
            txnReferenceNo = txnReferenceNo,
            serviceType = mfaEnrollmentAndTxnProcessData?.serviceType!!,
            amount = mfaEnrollmentAndTxnProcessData?.amount!!
        )
        val call = mApiService.mfaCancelTransaction(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        compositeDisposable.add(call.subscribe({
            setResultWithStatusMessage()
        }, {
            setResultWithStatusMessage()
        }))
    }

    private fun initializeView(view: View) {
        txnApprovalRecyclerView =
            view.findViewById<RecyclerView>(R.id.mfaTxnApprovalRecyclerView)
        mmRemitTxnApprovalRecyclerView =
            view.findViewById<RecyclerView>(R.id.mfaTxnApprovalMMRemitRecyclerView)
        // Hidden by default. updateTxnData makes it visible only for MM_REMIT.
        mmRemitTxnApprovalRecyclerView.visibility = View.GONE
        totalAmountTxtView = view.findViewById(R.id.totalAmountTxtView)
        approveButton = view.findViewById(R.id.approveButton)
        cancelButton = view.findViewById(R.id.cancelButton)
        termsCheckBox = view.findViewById(R.id.termsCheckBox)
        termsCheckBoxLayout = view.findViewById(R.id.termsCheckBoxLayout)
        termsTextView = view.findViewById(R.id.termsTextView)
        totalAmountBoard = view.findViewById(R.id.totalAmountBoard)
        updateThemeColor()
    }

    fun updateThemeColor() {
        // Color.parseColor throws if themeColor is not a colour it can parse. The catch then
        // leaves the default colours. Since both calls parse the same string, a failure in the
        // first means the second is skipped too.
        try {
            termsCheckBox.buttonTintList =
                ColorStateList.valueOf(Color.parseColor(MfaYesSafeInfo.themeColor))
            totalAmountBoard.setBackgroundColor(Color.parseColor(MfaYesSafeInfo.themeColor))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    /**
     * Always three rows: the transaction type from getCommonTxnListItem, then receiver name and
     * mobile number. A missing value shows as an empty string. REQUEST_MONEY also uses this list.
     */
    fun getTxnListForCardToCard(): List<MFATxnApprovalListItem> {
        val txnListForCardToCard = mutableListOf<MFATxnApprovalListItem>()
        txnListForCardToCard.addAll(getCommonTxnListItem())
        val txnApprovalListItems = listOf<MFATxnApprovalListItem>(
            MFATxnApprovalListItem(
                getString(R.string.mfaTransaction_receiver_name),
                mfaEnrollmentAndTxnProcessData?.receiverName ?: ""
            ),
            MFATxnApprovalListItem(
                getString(R.string.mfaTransaction_mobile_number),
                mfaEnrollmentAndTxnProcessData?.receiverNumber ?: ""
            )
        )
        txnListForCardToCard.addAll(txnApprovalListItems)
        return txnListForCardToCard
    }

    fun getECommerceTxnList(): List<MFATxnApprovalListItem> {
        // Copies the server-supplied preTxnDetail rows as they are, without the common transaction
        // type row. If preTxnDetail is null, the list is empty.
        val txnList = mutableListOf<MFATxnApprovalListItem>()
        mfaEnrollmentAndTxnProcessData?.preTxnDetail?.let { preTxnDetail ->
            for (item in preTxnDetail) {
                txnList.add(item)
            }
        }
        return txnList
    }

    /**
     * Always three rows: transaction type, split type and split with. A missing value shows as an
     * empty string.
     */
    fun getTxnListForSplitBill(): List<MFATxnApprovalListItem> {
        val txnListForSplitBill = mutableListOf<MFATxnApprovalListItem>()
        txnListForSplitBill.addAll(getCommonTxnListItem())
        val txnApprovalListItems = listOf<MFATxnApprovalListItem>(
            MFATxnApprovalListItem(
                getString(R.string.mfaTransaction_split_type),
                mfaEnrollmentAndTxnProcessData?.splitType ?: ""
            ),
            MFATxnApprovalListItem(
                getString(R.string.mfaTransaction_split_with),
                mfaEnrollmentAndTxnProcessData?.splitWith ?: ""
            )
        )
        txnListForSplitBill.addAll(txnApprovalListItems)
        return txnListForSplitBill
    }

    /**
     * Always four rows: transaction type, receiver name, bank name and account number.
     */
    fun getTxnListForLocalBankTransfer(): List<MFATxnApprovalListItem> {
        val switchTransferTxnList = mutableListOf<MFATxnApprovalListItem>()
        switchTransferTxnList.addAll(getCommonTxnListItem())
        val receiverName = MFATxnApprovalListItem(
            getString(R.string.mfaTransaction_receiver_name),
            mfaEnrollmentAndTxnProcessData?.receiverName ?: ""
        )
        val bankName = MFATxnApprovalListItem(
            getString(R.string.mfaTransaction_bank_name),
            mfaEnrollmentAndTxnProcessData?.bankName ?: ""
        )
        val accountNumber = MFATxnApprovalListItem(
            getString(R.string.mfaTransaction_account_number),
            mfaEnrollmentAndTxnProcessData?.accountNumber ?: ""
        )
        switchTransferTxnList.addAll(listOf(receiverName, bankName, accountNumber))
        return switchTransferTxnList
    }

    fun isAccountCredit(): Boolean {
        // The four recipient checks compare remitData's recipientType with each RecipientType
        // value. Each returns false when remitData is null.
        return remitData?.recipientType == RecipientType.BankAccountCredit.value
    }

    fun isCashPickUp(): Boolean {
        return remitData?.recipientType == RecipientType.CashPickUp.value
    }

    fun isUnionPay(): Boolean {
        return remitData?.recipientType == RecipientType.UnionPay.value
    }

    fun isEWallet(): Boolean {
        return remitData?.recipientType == RecipientType.EWallet.value
    }

    /**
     * This and the three update methods below append rows to the list passed in. They rely on the
     * caller having already added the base rows.
     */
    fun updateAccountCreditInfo(info: ArrayList<MFATxnApprovalListItem>) {
        info.add(
            MFATxnApprovalListItem(
                getString(R.string.mfaTransaction_bank_name),
                remitData?.bankName ?: ""
            )
        )
        info.add(
            MFATxnApprovalListItem(
                getString(R.string.mfaTransaction_branch_name),
                remitData?.branchName ?: ""
            )
        )
        info.add(
            MFATxnApprovalListItem(
                getString(R.string.mfaTransaction_account_number),
                remitData?.accountNumber ?: ""
            )
        )
    }

    fun updateCashInfo(info: ArrayList<MFATxnApprovalListItem>) {
        info.add(
            MFATxnApprovalListItem(
                getString(R.string.mfaTransaction_payout_agent),
                remitData?.payoutAgent ?: ""
            )
        )
    }

    fun updateEWalletInfo(info: ArrayList<MFATxnApprovalListItem>) {
        info.add(
            MFATxnApprovalListItem(
                getString(R.string.mfaTransaction_e_wallet_type),
                remitData?.eWalletType ?: ""
            )
        )
        info.add(
            MFATxnApprovalListItem(
                getString(R.string.mfaTransaction_e_wallet_number),
                remitData?.eWalletNumber ?: ""
            )
        )
    }

    fun updateUnionPayInfo(info: ArrayList<MFATxnApprovalListItem>) {
        info.add(
            MFATxnApprovalListItem(
                getString(R.string.mfaTransaction_payout_union_pay_card_no),
                remitData?.unionPayCardNumber ?: ""
            )
        )
    }

    /**
     * Starts with receiver name and payment method. Each recipient check is a separate if, so a
     * type matching none of them leaves just these two rows. For example, a cash pickup recipient
     * gives receiver name, payment method and payout agent, which is three rows. The transaction
     * type row is not included for remit.
     */
    fun getTxnListForRemit(): List<MFATxnApprovalListItem> {
        val remitList = ArrayList<MFATxnApprovalListItem>()
        remitList.add(
            MFATxnApprovalListItem(
                getString(R.string.mfaTransaction_receiver_name),
                mfaEnrollmentAndTxnProcessData?.receiverName ?: ""
            )
        )
        remitList.add(
            MFATxnApprovalListItem(
                getString(R.string.mfaTransaction_payment_method),
                remitData?.paymentMethod ?: ""
            )
        )
        if (isAccountCredit()) {
            updateAccountCreditInfo(remitList)
        }
        if (isCashPickUp()) {
            updateCashInfo(remitList)
        }
        if (isUnionPay()) {
            updateUnionPayInfo(remitList)
        }
        if (isEWallet()) {
            updateEWalletInfo(remitList)
        }
        return remitList
    }

    /**
     * Returns a new mutable list each call, so callers may append to it. A null txnType shows as
     * an empty string.
     */
    fun getCommonTxnListItem(): ArrayList<MFATxnApprovalListItem> {
        val commonList = ArrayList<MFATxnApprovalListItem>()
        val item = MFATxnApprovalListItem(
            getString(R.string.mfaTransaction_transaction_type),
            mfaEnrollmentAndTxnProcessData?.txnType ?: ""
        )
        commonList.add(item)
        return commonList
    }

    fun updateTxnData() {
        // The string template turns a null referenceNo into the text "null" rather than an empty
        // string.
        txnReferenceNo = "${mfaEnrollmentAndTxnProcessData?.referenceNo}"
        val txnList = mutableListOf<MFATxnApprovalListItem>()
        Log.v(TAG, "ServiceType ${MfaYesSafeInfo.serviceType.value}")
        // The outer branch controls the terms layout and the second list. The inner when only
        // picks the rows for the main list. Any other type falls back to the single transaction
        // type row.
        when (MfaYesSafeInfo.serviceType) {
            ServiceType.MM_REMIT -> {
                termsCheckBoxLayout.visibility = View.VISIBLE
                mmRemitTxnApprovalRecyclerView.visibility = View.VISIBLE
                // For MM_REMIT, the main list holds the recipient rows, and
                // setUpMMRemitTxnApprovalList fills the second list with the amounts.
                txnList.addAll(getTxnListForRemit())
                setUpMMRemitTxnApprovalList()
            }
            else -> {
                termsCheckBoxLayout.visibility = View.GONE
                when (MfaYesSafeInfo.serviceType) {
                    ServiceType.CARD_TO_CARD -> {
                        txnList.addAll(getTxnListForCardToCard())
                    }

                    ServiceType.SPLIT_BILL -> {
                        txnList.addAll(getTxnListForSplitBill())
                    }

                    ServiceType.LOCAL_REMITTANCE -> {
                        txnList.addAll(getTxnListForLocalBankTransfer())
                    }

                    ServiceType.REQUEST_MONEY -> {
                        txnList.addAll(getTxnListForCardToCard())
                    }

                    ServiceType.ECOMMERCE_TRANSACTION -> {
                        txnList.addAll(getECommerceTxnList())
                    }

                    else -> {
                        txnList.addAll(getCommonTxnListItem())
                    }
                }
            }
        }
        // The total is updated after the list, for every service type.
        setUpTxnApprovalList(txnList)
        updateTotalAmount()
    }

    fun updateTotalAmount() {
        val currencyCode: String? = mfaEnrollmentAndTxnProcessData?.currencyCode
        // Only a null amount falls back to "0.00". A null currencyCode is still passed to the
        // format, where it appears as "null".
        val amount: String? = mfaEnrollmentAndTxnProcessData?.amount ?: "0.00"
        totalAmountTxtView.text = getString(R.string.mfa_concatenate_two_value_space, currencyCode, amount)
    }

    fun setUpTxnApprovalList(txnApprovalList: List<MFATxnApprovalListItem>) {
        // A new adapter is built on each call and replaces the current one.
        val adapter = TxnApprovalListAdapter(txnApprovalList)
        txnApprovalRecyclerView.adapter = adapter
    }

    fun setUpMMRemitTxnApprovalList() {
        // Always four rows: amount sent, amount received, exchange rate and service fee. toString
        // on a null value gives the text "null", so a missing remitData shows "null" in every row.
        val mmRemitTxnApprovalList = mutableListOf<MFATxnApprovalListItem>()
        mmRemitTxnApprovalList.add(
            MFATxnApprovalListItem(
                getString(R.string.mfaTransaction_amount_you_send),
                remitData?.amountYouSend.toString()
            )
        )
        mmRemitTxnApprovalList.add(
            MFATxnApprovalListItem(
                getString(R.string.mfaTransaction_amount_receiver_gets),
                remitData?.amountReceiverGets.toString()
            )
        )
        mmRemitTxnApprovalList.add(
            MFATxnApprovalListItem(
                getString(R.string.mfaTransaction_exchange_rate),
                remitData?.exchangeRate.toString()
            )
        )
        mmRemitTxnApprovalList.add(
            MFATxnApprovalListItem(
                getString(R.string.mfaTransaction_service_fee),
                remitData?.serviceFee.toString()
            )
        )
        val adapter = MMRemitTxnApprovalListAdapter(mmRemitTxnApprovalList)
        mmRemitTxnApprovalRecyclerView.adapter = adapter
    }

    fun processTransaction() {
        // Step 1 of 3. The progress dialog shown here is dismissed only on an error path; on
        // success it stays up through steps 2 and 3.
        showProgressDialog()
        // Unlike the later steps, missing values fall back to empty strings here rather than
        // throwing. serviceTypeId comes from the global service type, not from the process data.
        val postBody = MFAProcessTxnPostBody(
            userId = mfaEnrollmentAndTxnProcessData?.senderNumber ?: "",
            sn = mfaEnrollmentAndTxnProcessData?.SN ?: "",
            txnReferenceNo = txnReferenceNo,
            data = mfaProcessTxn?.getDataForDoTxn() ?: "",
            serviceTypeId = getServiceType(),
            uDId = getDeviceUniqueId(),
            tokenMapColumn4 = mfaEnrollmentAndTxnProcessData?.seed.toString()
        )
        // The request body carries the seed, so it is not written to the log
        Log.v(TAG, "Txn step 1")
        mApiService.mfaProcessTransaction(postBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                it?.also {
                    val json = Gson().toJson(it)
                    Log.v(TAG, "Response for Txn step 1 $json")
                    // Only errorCode "0" moves on to step 2. Any other code ends the flow with a
                    // dialog showing that code, and the user can press approve again.
                    if (it.errorCode == "0") {
                        // The data for step 2 is requested from the helper again here, not taken
                        // from the step 1 body.
                        doTransaction(mfaProcessTxn?.getDataForDoTxn()!!)
                    } else {
                        dismissProgressDialog()
                        dialog("error occurred with ${it.errorCode}")
                    }
                }
            }, {
                dismissProgressDialog()
                handleError(it)
            }).also {
                compositeDisposable.add(it)
            }
    }

    fun doTransaction(data: String) {
        // Step 2. The !! on userId and sn throw if the helper was never built. historyId is sent
        // empty because the server supplies it in this step's response.
        val postBody = MFADoTxnPostBody(
            userId = mfaProcessTxn?.getUserId()!!,
            sn = mfaProcessTxn?.sn!!,
            txnReferenceNo = txnReferenceNo,
            data = data,
            serviceTypeId = mfaEnrollmentAndTxnProcessData?.serviceType,
            uDId = getDeviceUniqueId(),
            tokenMapColumn4 = mfaEnrollmentAndTxnProcessData?.seed.toString(),
            historyId = ""
        )
        // The request body carries the seed, so it is not written to the log
        Log.v(TAG, "Txn step 2")
        mApiService.mfaDoTransaction(postBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                it?.also {
                    val json = Gson().toJson(it)
                    Log.v(TAG, "Response for Txn step 2 $json")
                    // Step 2 expects errorCode "4008", not "0". Any other code, including "0",
                    // shows the error dialog. When the code matches but data is null, step 3 is
                    // not started.
                    if (it.errorCode == "4008") {
                        it.data?.also { data ->
                            confirmTransaction(
                                mfaProcessTxn?.getDataForConfirmTxn(data) ?: "",
                                it.historyId
                            )
                        }
                    } else {
                        dismissProgressDialog()
                        dialog("error occurred with ${it.errorCode}")
                    }
                }
            }, {
                dismissProgressDialog()
                handleError(it)
            }).also {
                compositeDisposable.add(it)
            }
    }

    fun confirmTransaction(data: String, historyId: String?) {
        // Step 3 uses the same endpoint and body type as step 2. It differs only in its payload
        // and in carrying the historyId from step 2.
        val postBody = MFADoTxnPostBody(
            userId = mfaProcessTxn?.getUserId()!!,
            sn = mfaProcessTxn?.sn ?: "",
            txnReferenceNo = txnReferenceNo,
            data = data,
            serviceTypeId = mfaEnrollmentAndTxnProcessData?.serviceType,
            uDId = getDeviceUniqueId(),
            tokenMapColumn4 = mfaEnrollmentAndTxnProcessData?.seed.toString(),
            historyId = historyId
        )
        // The request body carries the seed, so it is not written to the log
        Log.v(TAG, "Txn step 3")
        mApiService.mfaDoTransaction(postBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                it?.also {
                    val json = Gson().toJson(it)
                    Log.v(TAG, "Response for Txn step 3 $json")
                    // Only errorCode "0" counts as success and leads to the result being returned.
                    if (it.errorCode == "0") {
                        sendResponseCallBack(it)
                    } else {
                        dismissProgressDialog()
                        dialog("error occurred with ${it.errorCode}")
                    }
                }
            }, {
                dismissProgressDialog()
                handleError(it)
            }).also {
                compositeDisposable.add(it)
            }
    }

    fun sendResponseCallBack(data: MFADoTransactionResponse) {
        // Both branches set RESULT_OK with the status "SUCCESS" and finish the activity. MM_REMIT
        // also sends the same intent as a local broadcast on the action given here and adds the
        // OTP reference number, which the other branch leaves out.
        if (getServiceType() == ServiceType.MM_REMIT.value) {
            val intent = Intent("mfa_process_intent_filter")
            intent.putExtra(
                "mfa_transaction_reference_no_key",
                mfaEnrollmentAndTxnProcessData?.referenceNo
            )
            intent.putExtra(
                "mfa_otp_reference_no_key",
                mfaEnrollmentAndTxnProcessData?.otpReferenceNo
            )
            intent.putExtra(
                "mfa_transaction_service_type_key",
                MfaYesSafeInfo.serviceType
            )
            intent.putExtra(
                "mfa_transaction_status_key",
                "SUCCESS"
            )
            LocalBroadcastManager
                .getInstance(requireContext())
                .sendBroadcast(intent)
            // The intent already sent as a broadcast is reused as the result data, so the activity
            // result carries the same extras.
            requireActivity().setResult(Activity.RESULT_OK, intent)
            requireActivity().finish()
        } else {
            val intent = Intent()
            intent.putExtra(
                "mfa_transaction_reference_no_key",
                mfaEnrollmentAndTxnProcessData?.referenceNo
            )
            intent.putExtra(
                "mfa_transaction_service_type_key",
                MfaYesSafeInfo.serviceType
            )
            intent.putExtra(
                "mfa_transaction_status_key",
                "SUCCESS"
            )
            requireActivity().setResult(Activity.RESULT_OK, intent)
            requireActivity().finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the title is set again after returning from another screen.
        updateToolbarTitle()
    }

    private fun updateToolbarTitle() {
        // The cast throws ClassCastException if the host activity is not a NavigateBackActivity.
        val activity = requireActivity() as NavigateBackActivity
        activity.setupToolbarTitle("MMSecureTAC Approval")
    }

    companion object {
        /**
         * Only instances made here carry the process data and remit data, in their arguments, so a
         * fragment that the system recreates keeps them. A fragment created any other way has
         * neither, and viewCreated's non-null assertions throw.
         */
        fun newInstance(
            mfaEnrollmentAndTxnProcessData: MFAEnrollmentAndTxnProcessData,
            remitData: RemitData?
        ): FragmentTransactionApproval {
            val fragmentTransactionApproval = FragmentTransactionApproval()
            // The keys must match the ones read by the two lazy properties above, or those
            // properties read as null.
            fragmentTransactionApproval.arguments = Bundle().apply {
                putParcelable("mfaEnrollmentAndTxnProcessData", mfaEnrollmentAndTxnProcessData)
                putParcelable("remitData", remitData)
            }
            return fragmentTransactionApproval
        }
    }
}
