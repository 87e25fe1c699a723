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

    fun showProgressDialog(fragmentManager: FragmentManager) {
        if (fragmentManager.findFragmentByTag(TAG) == null) ProgressDialogFragment().show(fragmentManager, TAG)
    }

    fun dismissDialog(fragmentManager: FragmentManager) {
        (fragmentManager.findFragmentByTag(TAG) as? DialogFragment)?.dismissAllowingStateLoss()
    }
}
