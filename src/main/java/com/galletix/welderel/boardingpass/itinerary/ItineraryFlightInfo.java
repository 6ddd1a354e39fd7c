/*
 * Copies the fields BoardingPassMatcher compares, from a flight's first leg or from a given leg,
 * into a holder with getters only. Null input, or a flight without a first leg, leaves every field
 * null, so the matcher's airport checks fail and the leg scores 10.
 */
package com.galletix.welderel.boardingpass.itinerary;

import com.galletix.schemas.itinerary.Flight;
import com.galletix.schemas.itinerary.FlightLeg;
import com.galletix.welderel.boardingpass.BoardingPassParser;
import com.utils.common.utils.date.DateUtils;

import java.util.Calendar;

/**
 * <code>ItineraryFlightInfo</code> holds data which is used by {@link BoardingPassMatcher} to match
 * boarding pass data to a known flight, including among other things booking code, carrier,
 * leg index, destination airport etc.
 */
public final class ItineraryFlightInfo
{
	private String originAirport;
	private Integer legIndex;
	private Calendar departureTime;
	private String bookingCode;
	private String carrierCode;
	private String flightNumber;
	private String destinationAirport;
	
	public ItineraryFlightInfo(Flight flight)
	{
		loadFromFlight(flight);
	}

	public ItineraryFlightInfo(FlightLeg leg)
	{
		loadFromLeg(leg);
	}

	private boolean loadFromFlight(Flight flight)
	{
		FlightLeg leg = (flight == null ? null : flight.getFirstLeg());
		return loadFromLeg(leg);
	}

	/**
	 * Several fields are filled from differently named leg properties: originAirport takes the
	 * operating airline code, bookingCode the leg origin airport, and legIndex the parsed
	 * operating number, matching how scoreEntry compares them. The flight number is kept as text
	 * via toString.
	 */
	private boolean loadFromLeg(FlightLeg leg)
	{
		if (leg == null)
			return false;

		carrierCode = leg.getLegAirlineCode();
		flightNumber = leg.getFlightNumber() == null ? null : leg.getFlightNumber().toString();
		originAirport = leg.getOperatingAirlineCode();
		legIndex = BoardingPassParser.parseIntOrNull(leg.getOperatingNumber());
		departureTime = DateUtils.nullableCalendarAt(leg.getLegDepartureDate());
		bookingCode = leg.getLegOriginAirport();
		destinationAirport = leg.getLegArrivalAirport();
		return true;
	}
	
	public String getOriginAirport() { return originAirport; }
	
	public Integer getLegIndex() { return legIndex; }
	
	public Calendar getDepartureTime() { return departureTime; }
	
	public String getBookingCode() { return bookingCode; }
	
	public String getCarrierCode() { return carrierCode; }
	
	public String getFlightNumber() { return flightNumber; }
	
	public String getDestinationAirport() { return destinationAirport; }
}
