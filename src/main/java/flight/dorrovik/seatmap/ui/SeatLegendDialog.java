/*
 * Titleless dialog that shows the seat legend layout and closes when its close image is tapped;
 * the dialog itself is the click listener.
 */
package flight.dorrovik.seatmap.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.appdynamics.eumagent.runtime.c;
import com.galletix.cwttogo.R;

/**
 * Dialog showing the seat selection legend.
 */
public class SeatLegendDialog extends Dialog implements View.OnClickListener {

    public SeatLegendDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.seat_selection_legend_layout);

        // Passes the close image and this dialog to c.B; onClick dismisses on any view it
        // receives.
        c.B((ImageView) findViewById(R.id.close), this);
    }
}
