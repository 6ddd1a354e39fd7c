/*
 * Declares an empty helper class with no fields or methods.
 */
package flight.dorrovik.network;

public class FlightNetworkHelper {
}
