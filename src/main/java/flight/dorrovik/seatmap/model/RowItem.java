package flight.dorrovik.seatmap.model;

import com.utils.common.utils.download.LoadedInRuntime;

/**
 * Model object representing type of item in a row.
 */
public class RowItem implements LoadedInRuntime {
    public TypeEnum type;
    /**
     * Positions gathered from all rows define the cabin's column set.
     */
    public int positionInRow;
    public Seat seat;

}
