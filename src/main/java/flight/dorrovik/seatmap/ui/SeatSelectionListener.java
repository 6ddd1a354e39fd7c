/*
 * Callback that lets an implementer react when seat selection is dismissed.
 */
package flight.dorrovik.seatmap.ui;

public interface SeatSelectionListener {

    void onDismissed();

}
