package flight.dorrovik.seatmap.model;

import com.utils.common.utils.download.LoadedInRuntime;

/**
 * Response model class with seat map response.
 */
public class SeatMapResponse implements LoadedInRuntime {
    public SeatMap seatMap;
    public String message;
}
