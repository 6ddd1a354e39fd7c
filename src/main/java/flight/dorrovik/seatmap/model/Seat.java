/*
 * Plain runtime-loaded data holder for one seat: its identity, occupancy, premium and fee flags,
 * and two fee amounts.
 */
package flight.dorrovik.seatmap.model;

import com.utils.common.utils.download.LoadedInRuntime;

/**
 * Model object representing a single seat.
 */
public class Seat implements LoadedInRuntime {
    public String seatId;
    public String label;
    public boolean selectable;
    public OccupancyState occupancyState;
    public boolean premium;
    public boolean feeApplies;
    public EdFee quotedFee;
    public EdFee localizedFee;
    public boolean inExitRow;
    /**
     * Defaults to false; only an explicit assignment marks the seat as missing.
     */
    public boolean isMissing = false;

}
