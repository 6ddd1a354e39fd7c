package flight.dorrovik.seatmap.model;

import com.utils.common.utils.download.LoadedInRuntime;

import java.util.ArrayList;

/**
 * Model object representing a cabin in the seat map.
 */
public class Cabin implements LoadedInRuntime {
    /**
     * CabinState substitutes an empty list when the mapped rows are null.
     */
    public String classOfService;
    public ArrayList<Row> rows;
}
