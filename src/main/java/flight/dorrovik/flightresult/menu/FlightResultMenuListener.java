package flight.dorrovik.flightresult.menu;

/**
 * Listener interface for flight result menu tap events.
 */
public interface FlightResultMenuListener {

    /**
     * Called when the filter item is tapped.
     */
    void onFilterTap();

    /**
     * Called when the sort item is tapped.
     */
    void onSortTap();
}
