package flight.dorrovik.seatmap.model;

import com.utils.common.utils.download.LoadedInRuntime;

import java.util.ArrayList;

/**
 * Model object representing a seat row.
 */
public class Row implements LoadedInRuntime {
    /**
     * Row numbers must strictly increase after sorting; duplicates fail cabin validation.
     */
    public int number;
    public boolean wingRow;
    public ArrayList<RowItem> rowItems;
}
