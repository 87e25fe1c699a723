/*
 * Hosts the MFA flow. It reads the enrollment and remit data from its intent, applies the
 * configured theme colour, and opens either the transaction-approval or the activate-MFA fragment
 * depending on whether MFA is already activated. The back arrow and the system back both pop the
 * fragment back stack first, and the activity closes only when that stack is empty. A back-stack
 * listener shows or hides the arrow and reapplies the theme. Fragments are swapped through the
 * base class's changeFragment and opened without history.
 */
package com.nortavo.mfayessafe.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.nortavo.mfayessafe.R
import com.nortavo.mfayessafe.data.MFAEnrollmentAndTxnProcessData
import com.nortavo.mfayessafe.data.MfaYesSafeInfo
import com.nortavo.mfayessafe.data.RemitData
import com.nortavo.mfayessafe.task.MFAYesSafeSdk
import com.nortavo.mfayessafe.ui.fragments.FragmentActivateMFA
import com.nortavo.mfayessafe.ui.fragments.FragmentTransactionApproval

import io.reactivex.plugins.RxJavaPlugins

class NavigateBackActivity : BaseActivity() {

    private var layoutResourceId =R.layout.activity_main


    var toolbar: ConstraintLayout? = null
    var toolbarTitleView: TextView? = null
    var navigationBackView: ImageView? = null

    private var remitData: RemitData? = null
    private var mfaEnrollmentAndTxnProcessData: MFAEnrollmentAndTxnProcessData? = null


    override fun getLayoutResourceId() = layoutResourceId

    companion object {
        /**
         * Launches for a result when started from an Activity, so that caller later receives
         * onActivityResult with REQUEST_MFA. Any other context starts it plainly.
         */
        fun start(
            context: Context,
            mfaEnrollmentAndTxnProcessData: MFAEnrollmentAndTxnProcessData,
            remitData: RemitData?
        ) {
            val intent = Intent(context, NavigateBackActivity::class.java)
            intent.putExtra("mfaEnrollmentAndTxnProcessData", mfaEnrollmentAndTxnProcessData)
            intent.putExtra("remitData", remitData)
            if (context is Activity) context.startActivityForResult(intent, MFAYesSafeSdk.REQUEST_MFA)
            else context.startActivity(intent)
        }
    }

    override fun initView() {
        // Installs a process-wide RxJava error handler that logs errors instead of letting
        // undeliverable ones crash the app.
        RxJavaPlugins.setErrorHandler { showLog(exception = it) }
        // The order matters: views are found before getIntentData applies the theme to the
        // toolbar. Any exception in these steps is logged instead of thrown.
        runCatching {
            initializeView()
            getIntentData()
            setClickListener()
            stackChangeListener()
        }.onFailure {
            showLog(exception = it)
        }
    }

    private fun initializeView() {
        toolbar = findViewById(R.id.toolbar)
        toolbarTitleView = findViewById(R.id.toolbarTitle)
        navigationBackView = findViewById(R.id.backNavigationBack)
    }

    private fun setClickListener() {
        navigationBackView?.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Clears leftover fragments and the title first, then keeps the back arrow visible only while
     * entries remain on the back stack.
     */
    private fun stackChangeListener() {
        clearBackStack()
        updateView()
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount > 0) {
                navigationBackView?.setVisible()
            } else {
                navigationBackView?.setGone()
            }
            updateTheme()
        }
    }

    private fun updateView() {
        runCatching {
            setupToolbarTitle("")
        }.onFailure {
            showLog(exception = it)
        }
    }

    private fun updateTheme() {
        // parseColor throws on an unparsable themeColor; at startup that exception is caught by
        // initView's runCatching.
        toolbar?.setBackgroundColor(Color.parseColor(MfaYesSafeInfo.themeColor))
    }

    /**
     * Pops one fragment while any are stacked, so only an empty stack lets the activity finish.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else super.onBackPressed()
    }

    fun openFragmentNoHistory(fragment: Fragment, tag: String = "") {
        openFragment(fragment, true, false,tag)
    }

    private fun proceedWithActivateMfa() {
        // The !! relies on the intent carrying mfaEnrollmentAndTxnProcessData. Without it this
        // throws and initView logs the failure.
        openFragmentNoHistory(FragmentActivateMFA.newInstance(mfaEnrollmentAndTxnProcessData!!, remitData))
    }

    private fun proceedWithTransactionApproval() {
        openFragmentNoHistory(FragmentTransactionApproval.newInstance(mfaEnrollmentAndTxnProcessData!!, remitData))
    }

    private fun clearBackStack() {
        // Tablets keep their fragments. On phones one entry is popped, and then the newest
        // fragment in the manager is removed as well.
        if(resources.getBoolean(R.bool.isTablet)) return

        // The last fragment goes only when something was popped.
        supportFragmentManager.popBackStackImmediate()
            .takeIf { it }?.let { _ ->
                if (supportFragmentManager.fragments.isNotEmpty()) {

                    supportFragmentManager
                        .beginTransaction()
                        .remove(supportFragmentManager.fragments.last())
                        .commit()
                }
            }
    }

    /**
     * Titles are shown only on tablets, and not while the activity is finishing or destroyed, so
     * on phones this does nothing.
     */
    fun setupToolbarTitle(title: String?) {
        if(resources.getBoolean(R.bool.isTablet)) {
            if(!isFinishing && !isDestroyed) toolbarTitleView?.text = title
        }
    }



    private fun getIntentData() {
        mfaEnrollmentAndTxnProcessData = intent.getParcelableExtra("mfaEnrollmentAndTxnProcessData")
        remitData = intent.getParcelableExtra("remitData")
        updateTheme()
        // MfaYesSafeInfo.mfaActivated picks the screen: approval for activated users, activation
        // otherwise.
        if (MfaYesSafeInfo.mfaActivated) proceedWithTransactionApproval() else proceedWithActivateMfa()
    }


    private fun openFragment(
        fragment: Fragment,
        cleanStack: Boolean,
        addToBackStack: Boolean,
        tag: String
    ) {
        changeFragment(fragment, cleanStack, addToBackStack)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results other than RESULT_OK are forwarded to the base class; RESULT_OK stops here.
        if(resultCode != Activity.RESULT_OK) super.onActivityResult(requestCode, resultCode, data)
    }
}
