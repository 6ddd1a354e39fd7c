package flight.dorrovik.seatmap.model;

import com.utils.common.utils.download.LoadedInRuntime;

/**
 * Model object representing the seat state.
 */
public enum OccupancyState implements LoadedInRuntime {
    AVAILABLE, UNAVAILABLE, ASSIGNED
}
