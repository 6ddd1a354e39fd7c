/*
 * Plain runtime-loaded holder for one flight's seat map: flight and route details kept as strings,
 * the aircraft equipment, the decks that nest cabins, rows and seats, and the available-seat
 * counts.
 */
package flight.dorrovik.seatmap.model;

import com.utils.common.utils.download.LoadedInRuntime;

import java.util.ArrayList;

/**
 * Model object representing a seatMap.
 */
public class SeatMap implements LoadedInRuntime {
    public String marketingAirlineCode;
    public String marketingAirlineName;
    public String flightNumber;
    public String fromAirportCode;
    public String toAirportCode;
    public String departureDate;
    public String arrivalDate;
    public String departureTime;
    public String arrivalTime;
    public boolean premiumSeatFeesReimbursable;
    public Equipment equipment;
    public ArrayList<Deck> decks;
    public AvailableSeats availableSeats;
}
