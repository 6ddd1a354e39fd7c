/*
 * Keeps the SeatLegendDialog given at construction and shows it whenever showDialog is called.
 */
package flight.dorrovik.seatmap.viewmodel;

import flight.dorrovik.seatmap.ui.SeatLegendDialog;

public class SeatMapDialogController {
    SeatLegendDialog dialog;

    public SeatMapDialogController(SeatLegendDialog dialog) {
        this.dialog = dialog;
    }

    public void showDialog() {
        dialog.show();
    }
}
