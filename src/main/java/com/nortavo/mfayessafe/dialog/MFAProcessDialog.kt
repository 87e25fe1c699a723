/*
 * newInstance stores every display value in the fragment arguments, so the dialog can be rebuilt
 * from them when the system recreates it. The listener lives in a plain field instead, so a
 * recreated dialog has no listener until setOnMFADialogEventListener is called again.
 */
package com.nortavo.mfayessafe.dialog

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * The enrollment dialogs: while processing it shows only the title and message; otherwise an OK
 * button closes it and tells the listener. A failed dialog gets a warning icon.
 */
class MFAProcessDialog : DialogFragment() {
    private var listener: (() -> Unit)? = null

    companion object {
        fun newInstance(
            title: String,
            message: String,
            ok: String,
            processing: Boolean,
            cancelable: Boolean,
            failed: Boolean = false
        ) = MFAProcessDialog().apply {
            // When cancelable is false and processing is true, the dialog has no button either, so
            // only code can close it.
            isCancelable = cancelable
            arguments = Bundle().apply {
                putString("title", title)
                putString("message", message)
                putString("ok", ok)
                putBoolean("processing", processing)
                putBoolean("failed", failed)
            }
        }
    }

    fun setOnMFADialogEventListener(listener: () -> Unit) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(args.getString("title"))
            .setMessage(args.getString("message"))
        if (args.getBoolean("failed")) builder.setIcon(android.R.drawable.ic_dialog_alert)
        if (!args.getBoolean("processing")) {
            builder.setPositiveButton(args.getString("ok")) { _, _ ->
                listener?.invoke()
                dismiss()
            }
        }
        return builder.create()
    }
}
