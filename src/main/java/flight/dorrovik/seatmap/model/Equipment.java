package flight.dorrovik.seatmap.model;

import com.utils.common.utils.download.LoadedInRuntime;

/**
 * Model object representing the aircraft of a seat map.
 */
public class Equipment implements LoadedInRuntime {
    public String type;
    public String name;
}
