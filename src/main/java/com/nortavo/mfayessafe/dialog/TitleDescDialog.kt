/*
 * Builds a titled alert from four strings kept in its fragment arguments. Each button only
 * dismisses the dialog, and no result goes back to the caller.
 */
package com.nortavo.mfayessafe.dialog

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** A message with a positive button, and a negative one when its text is not empty. */
class TitleDescDialog : DialogFragment() {

    companion object {
        fun newInstance(title: String, desc: String, ctaPositive: String, ctaNegative: String) =
            TitleDescDialog().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                    putString("desc", desc)
                    putString("ctaPositive", ctaPositive)
                    putString("ctaNegative", ctaNegative)
                }
            }
    }

    /**
     * The dialog is rebuilt from the arguments every time, so it comes back with the same texts
     * after recreation.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(args.getString("title"))
            .setMessage(args.getString("desc"))
            .setPositiveButton(args.getString("ctaPositive")) { _, _ -> dismiss() }
        // A ctaNegative that is empty, or missing from the arguments, leaves only the positive
        // button.
        if (!args.getString("ctaNegative").isNullOrEmpty()) {
            builder.setNegativeButton(args.getString("ctaNegative")) { _, _ -> dismiss() }
        }
        return builder.create()
    }
}
