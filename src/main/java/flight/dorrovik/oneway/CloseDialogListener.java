/*
 * Dialog button handler that closes the owning one-way flights list activity; the pressed button
 * index is ignored, so every button finishes it.
 */
package flight.dorrovik.oneway;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
    private final DorroVikOneWayFlightsListActivity activity;


    CloseDialogListener(DorroVikOneWayFlightsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
