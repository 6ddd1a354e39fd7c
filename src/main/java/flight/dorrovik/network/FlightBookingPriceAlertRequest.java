/*
 * Holds the cabin, departure date, origin and destination of a price alert query, all strings set
 * by the constructor; only cabin and departure date have getters and setters, so the route fields
 * are read directly.
 */
package flight.dorrovik.network;

import com.utils.common.utils.download.LoadedInRuntime;

public class FlightBookingPriceAlertRequest implements LoadedInRuntime {
    public String cabin;
    public String departureDate;
    public String origin;
    public String destination;

    public FlightBookingPriceAlertRequest(String cabin,String departureDate,String origin,String destination) {
        this.cabin = cabin;
        this.departureDate = departureDate;
        this.origin = origin;
        this.destination = destination;
    }

    public String getCabin() {
        return cabin;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public void setCabin(String cabin) {
        this.cabin = cabin;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

}
