/*
 * Dialog button handler that finishes the owning one-way flights list activity for any button
 * pressed, since the button index is ignored.
 */
package flight.dorrovik.oneway;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    private final DorroVikOneWayFlightsListActivity activity;

    ExitDialogListener(DorroVikOneWayFlightsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
