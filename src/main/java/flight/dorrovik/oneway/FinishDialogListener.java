/*
 * Dialog button handler that closes the owning one-way flights list activity whatever button was
 * pressed, because the index is never checked.
 */
package flight.dorrovik.oneway;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {
    private final DorroVikOneWayFlightsListActivity activity;


    FinishDialogListener(DorroVikOneWayFlightsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
