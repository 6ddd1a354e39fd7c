/*
 * Dialog button handler whose effect depends on the message it was built with: it either closes
 * the activity or makes its toolbar visible.
 */
package flight.dorrovik.oneway;

import android.content.DialogInterface;
import android.view.View;

import com.galletix.cwttogo.R;

class ToolbarOrFinishListener implements DialogInterface.OnClickListener {
    private final DorroVikOneWayFlightsListActivity activity;
    private final String message;

    ToolbarOrFinishListener(DorroVikOneWayFlightsListActivity activity, String msg) {
        this.activity = activity;
        message = msg;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Lowercasing first means "E1225" and "e1225" both keep the activity open; any other
        // message finishes it.
        if (!message.toLowerCase().contains("e1225")) {
            activity.finish();
        } else {
            activity.findViewById(R.id.common_toolbar).setVisibility(View.VISIBLE);
        }
    }
}
