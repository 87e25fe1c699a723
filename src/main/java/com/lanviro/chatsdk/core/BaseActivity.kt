package com.lanviro.chatsdk.core

import android.app.Dialog
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.lanviro.chatsdk.utils.ActivityUtils
import com.lanviro.chatsdk.utils.AppPreferenceHelper
import com.lanviro.chatsdk.utils.DialogHelper

abstract class BaseActivity : AppCompatActivity() {

    lateinit var prefs: AppPreferenceHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before initView so views exist when subclasses look them up.
        setContentView(getLayoutResourceId())
        // Created before initView so overrides may use prefs; reading it before onCreate throws
        // UninitializedPropertyAccessException.
        prefs = AppPreferenceHelper(this)
        initView()
    }

    /**
     * No-op hook, run once per onCreate after the layout and prefs are ready.
     */
    open fun initView() {

    }

    /**
     * Handle fragment change through [ActivityUtils].
     */
    fun changeFragment(
        fragment: Fragment,
        cleanStack: Boolean,
        addToBackStack: Boolean
    ) {
        ActivityUtils.changeFragment(this, fragment, cleanStack, addToBackStack)
    }

    @LayoutRes
    abstract fun getLayoutResourceId(): Int

    fun showProgressDialog() {
        DialogHelper.showProgressDialog(supportFragmentManager)
    }

    fun dismissProgressDialog() {
        DialogHelper.dismissDialog(supportFragmentManager)
    }

    fun showAlertDialog(title: String?, message: String, onPositiveClick: () -> Unit) {
        // Skipped while finishing or destroyed, since showing a dialog on a closing window can
        // throw or leak it.
        if (!isFinishing && !isDestroyed) {
            // Initialize a new instance of AlertDialog.Builder
            val builder = AlertDialog.Builder(this)

            // Make it non-cancelable and set the alert dialog title, if any
            builder.setCancelable(false)
            // A null title leaves the dialog untitled.
            title?.run {
                builder.setTitle(this)
            }

            // Display a message on alert dialog
            builder.setMessage(message)

            // Set a positive button and its click listener on alert dialog
            builder.setPositiveButton("OK") { dialog, _ ->
                onPositiveClick.invoke()
                // The callback runs before the dialog closes.
                dialog.dismiss()
            }

            // Finally, make the alert dialog using builder
            val dialog: Dialog = builder.create()

            // Display the alert dialog on app interface
            dialog.show()
        }
    }
}
