/*
 * Receives the assembled SeatMapEntry list once a SeatMapLoader batch is complete.
 */
package flight.dorrovik.seatmap.viewmodel;

import java.util.ArrayList;

public interface SeatMapsCallback {
    void onSeatMapsReady(ArrayList seatMapEntries);
}
