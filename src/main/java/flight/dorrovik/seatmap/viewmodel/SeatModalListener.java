/*
 * Receives the confirm and dismiss actions that SeatModalViewModel forwards from a seat modal.
 */
package flight.dorrovik.seatmap.viewmodel;

public interface SeatModalListener {
    void onConfirm();

    void onDismiss();
}
