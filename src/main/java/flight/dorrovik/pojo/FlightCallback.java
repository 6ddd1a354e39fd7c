/*
 * Listener told either that loading finished or that it failed.
 */
package flight.dorrovik.pojo;

public interface FlightCallback {
    void notifyLoaded();
    void notifyFailed();
}
