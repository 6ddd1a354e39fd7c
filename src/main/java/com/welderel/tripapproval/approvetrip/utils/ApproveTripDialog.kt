/*
 * Builds one confirmation dialog for both approve and reject from a single layout, swapping the
 * title, hint and button label by the approve flag. For reject, a text watcher keeps the action
 * button disabled and in the wtx01 colour while the remarks field is empty, and switches it to
 * wpc02 once text is entered. Approve leaves the button enabled, so remarks stay optional.
 * Pressing the action button hands the remarks and the flag to the listener and then closes the
 * dialog. Cancel only closes it.
 */
package com.welderel.tripapproval.approvetrip.utils

import android.app.Activity
import android.app.AlertDialog
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.galletix.cwttogo.R

/**
 * Shows the approve or reject confirmation dialog and wires button click listeners.
 * For reject, the Reject button stays disabled until remarks are entered.
 */
object ApproveTripDialog {

    @JvmStatic
    fun show(context: Activity, approve: Boolean, listener: ApproveActionListener) {
        val builder = AlertDialog.Builder(context)
        val inflater = LayoutInflater.from(context)
        val dialogView: View = inflater.inflate(R.layout.dialog_approvetrip, null)
        builder.setView(dialogView)
        // A back press can close the dialog without the listener being called.
        builder.setCancelable(true)
        val alertDialog = builder.create()

        // The non-null assertions make a layout missing any of these IDs throw as soon as the
        // dialog is built.
        val tvTitle: TextView = dialogView.findViewById<TextView>(R.id.tvTitle)!!
        val etRemarks: EditText = dialogView.findViewById<EditText>(R.id.etRemarks)!!
        val btApproveReject: Button = dialogView.findViewById<Button>(R.id.btApproveReject)!!
        val btCancel: Button = dialogView.findViewById<Button>(R.id.btCancel)!!

        if (approve) {
            tvTitle.text = context.getString(R.string.do_you_want)
            etRemarks.hint = context.getString(R.string.enter_remarks_optional)
            btApproveReject.text = context.getString(R.string.approve)
        } else {
            tvTitle.text = context.getString(R.string.do_you_want_reject)
            etRemarks.hint = context.getString(R.string.enter_remarks)
            btApproveReject.text = context.getString(R.string.reject)
            // Starts disabled because the remarks field is empty when the dialog opens.
            btApproveReject.isEnabled = false
            btApproveReject.setTextColor(context.getColor(R.color.wtx01))
            etRemarks.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Reads the field itself, not s; any character, even a single space, enables
                    // the button.
                    if (etRemarks.text.toString().isEmpty()) {
                        btApproveReject.isEnabled = false
                        btApproveReject.setTextColor(context.getColor(R.color.wtx01))
                    } else {
                        btApproveReject.isEnabled = true
                        btApproveReject.setTextColor(context.getColor(R.color.wpc02))
                    }
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }

        btApproveReject.setOnClickListener {
            // The remarks go out as typed and may be empty on approve; the listener runs before
            // the dialog is cancelled.
            listener.onDecision(etRemarks.text.toString(), approve)
            alertDialog?.cancel()
        }

        btCancel.setOnClickListener {
            alertDialog?.cancel()
        }

        alertDialog?.show()
    }

    interface ApproveActionListener {
        /**
         * remarks is declared nullable, but show always passes a non-null String.
         */
        fun onDecision(remarks: String?, approve: Boolean)
    }
}
