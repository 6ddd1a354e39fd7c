package flight.dorrovik.seatmap.model;

import com.utils.common.utils.download.LoadedInRuntime;

/**
 * Model object holding counts of available seats.
 */
public class AvailableSeats implements LoadedInRuntime {
    /**
     * Only freeSeats is later validated as non-negative, in AvailableSeatsState.
     */
    public int freeSeats;
    public int premiumFreeSeats;
    public int feeSeats;
    public int premiumFeeSeats;
}
