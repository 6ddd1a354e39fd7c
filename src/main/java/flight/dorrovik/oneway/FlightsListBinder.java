/*
 * Single-method contract for populating a given one-way flights list activity.
 */
package flight.dorrovik.oneway;

public interface FlightsListBinder {
	void inject(DorroVikOneWayFlightsListActivity target);
}
