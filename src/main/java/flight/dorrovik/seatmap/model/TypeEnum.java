package flight.dorrovik.seatmap.model;

import com.utils.common.utils.download.LoadedInRuntime;

/**
 * Model enum for row item types.
 */
public enum TypeEnum implements LoadedInRuntime {
    AISLE, SEAT
}
