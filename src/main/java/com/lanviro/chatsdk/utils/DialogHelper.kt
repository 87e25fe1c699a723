package com.lanviro.chatsdk.utils

import android.app.Dialog
import android.os.Bundle
import android.widget.ProgressBar

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

object DialogHelper {
    private const val TAG = "progress_dialog"

    /** A non-cancelable spinner; shown once however often it is asked for. */
    class ProgressDialogFragment : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?) = Dialog(requireContext()).apply {
            setContentView(ProgressBar(context))
            isCancelable = false
        }
    }

    // show and dismiss commit later: pending ones run first, so a lookup sees what was asked for in this turn.
    fun showProgressDialog(fragmentManager: FragmentManager) {
        fragmentManager.executePendingTransactions()
        if (fragmentManager.findFragmentByTag(TAG) == null) ProgressDialogFragment().show(fragmentManager, TAG)
    }

    fun dismissDialog(fragmentManager: FragmentManager) {
        fragmentManager.executePendingTransactions()
        (fragmentManager.findFragmentByTag(TAG) as? DialogFragment)?.dismissAllowingStateLoss()
    }
}
