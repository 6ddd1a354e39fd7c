/*
 * Decides what leaving the review page does, based on the shared message-clicked flag. If no
 * message was sent, it posts a confirmation dialog. The dialog's OK button dismisses it and starts
 * the home screen in a new task, and its cancel button only dismisses it. Once a message has been
 * sent, home starts at once with no dialog.
 */
package flight.flight_modify.ui.activities

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle

import androidx.compose.runtime.MutableState

import com.galletix.cwttogo.R
import com.welderel.ui.NavigationHelper

class ReviewMessageDialogAction(
    private val isMessageClicked: MutableState<Boolean>,
    private val activity: ModifiedFlightsActivity
) : () -> Unit {

    override operator fun invoke() {
        // ReviewMessageNowAction sets this flag and FlightResultSelectionAction clears it, so
        // picking a new flight brings the dialog back.
        if (!isMessageClicked.value) {
            activity.dialogsHelper.postDialog(
                activity.getString(R.string.modify_review_popup_message),
                activity.getString(R.string.modify_review_popup_title),
                activity.getString(R.string.dialog_button_ok),
                activity.getString(R.string.dialog_button_cancel), false, { dialog, which ->
                    dismissDialogAndGoHome(dialog, which)
                }, { dialog, which ->
                    dismissDialog(dialog, which)
                }, false
            )
        } else {
            NavigationHelper.startScreenInNewTaskWithExtras(
                "HOME",
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK,
                Bundle()
            )
        }
    }

    private fun dismissDialogAndGoHome(dialog: DialogInterface, i: Int) {
        dialog.dismiss()
        NavigationHelper.startScreenInNewTaskWithExtras(
            "HOME",
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK,
            Bundle()
        )
    }

    private fun dismissDialog(dialog: DialogInterface, i: Int) {
        dialog.dismiss()
    }
}
