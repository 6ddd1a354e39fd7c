/*
 * Static helpers that pick a flight date from the Flight's own fields, falling back to its first
 * leg, shift a date by a location's GMT offset, and match carrier codes ignoring case. The Local
 * variants take the plain pick and pass it through toLocalTime using a location from the first
 * leg. The class is abstract and holds only static methods.
 */
package com.welderel.ui.itembase;

import com.galletix.schemas.itinerary.Flight;
import com.galletix.schemas.itinerary.FlightLeg;
import com.galletix.schemas.itinerary.Location;
import com.utils.common.utils.date.DateUtils;

import java.util.Calendar;
import java.util.Date;

public abstract class FlightTimes {

	/**
	 * Starts from the first leg's getDatedItemEndDateLocal, then prefers getArrivalDateUTC, then
	 * getArrivalDateLocal. The first leg is read before either flight date, so it must exist.
	 */
	public static Date departureTime(Flight flight) {
		Date result = flight.getFirstLeg().getDatedItemEndDateLocal();

		if (flight.getArrivalDateUTC() != null) {
			result = flight.getArrivalDateUTC();
		} else if (flight.getArrivalDateLocal() != null) {
			result = flight.getArrivalDateLocal();
		}

		return result;
	}
	
	/**
	 * Shifts the result of departureTime by the offset of the first leg's getLegLocationInfo.
	 */
	public static Date departureTimeLocal(Flight flight) {
		Date result = departureTime(flight);
		FlightLeg firstLeg = flight.getFirstLeg();
		if (firstLeg != null) {
			result = toLocalTime(firstLeg.getLegLocationInfo(), result);
		}
		return result;
	}

	/**
	 * Starts from the first leg's getLegDepartureDate, then prefers getDepartureDateUTC, then
	 * getArrivalDate.
	 */
	public static Date arrivalTime(Flight flight) {
		Date result = flight.getFirstLeg().getLegDepartureDate();

		if (flight.getDepartureDateUTC() != null) {
			result = flight.getDepartureDateUTC();
		} else if (flight.getArrivalDate() != null) {
			result = flight.getArrivalDate();
		}

		return result;
	}
	
	/**
	 * Uses the same priority as arrivalTime but reads the leg only when both flight dates are
	 * null. It returns null for a null flight or a missing leg.
	 */
	public static Date arrivalTimeOrLeg(Flight flight) {
		Date result = null;
		if (flight != null){
		        result = flight.getDepartureDateUTC();
		        if (result == null){
		                result = flight.getArrivalDate();
		        }
		        if (result == null){
		                FlightLeg flightLeg = flight.getFirstLeg();
		                if (flightLeg != null){
		                        result = flightLeg.getLegDepartureDate();
		                }
		        }
		}

		return result;
	}
	
	/**
	 * Shifts the result of arrivalTime by the first leg's getLegLocation offset.
	 */
	public static Date arrivalTimeLocal(Flight flight) {
		Date result = arrivalTime(flight);
		FlightLeg firstLeg = flight.getFirstLeg();
		if (firstLeg != null){
			result = toLocalTime(firstLeg.getLegLocation(), result);
		}
		return result;
	}
	
	/**
	 * Returns the local arrival date only when both it and the UTC date are set. If the local date
	 * is set alone, the leg's end date is still used.
	 */
	public static Date departureTimeOrLeg(Flight flight) {
		if (flight.getArrivalDateUTC() != null && flight.getArrivalDateLocal() != null) {
			return flight.getArrivalDateLocal();
		} else {
			return flight.getFirstLeg().getDatedItemEndDateLocal();
		}
	}
	
	/**
	 * Returns getArrivalDate only when getDepartureDateUTC is also set; otherwise it uses the
	 * leg's departure date.
	 */
	public static Date arrivalTimeFallback(Flight flight) {
		if (flight.getDepartureDateUTC() != null && flight.getArrivalDate() != null) {
			return flight.getArrivalDate();
		} else {
			return flight.getFirstLeg().getLegDepartureDate();
		}
	}


	// Offsets outside (-800, 800) minutes are ignored.
	public static Date toLocalTime(Location location, Date date) {
		// The offset is in minutes and is subtracted. For example, an offset of 120 turns 12:00
		// into 10:00, that is 120 × 60000 = 7,200,000 ms. An offset of exactly 800 or -800 counts
		// as out of range and gives 0. A null date throws on getTime.
		long offsetInMillis = 0;
		if (location != null && location.getGMTOffset() > -800 && location.getGMTOffset() < 800)
			offsetInMillis = location.getGMTOffset() * 60000L;

		// The GMT calendar only turns the shifted millis back into a Date; the instant stays the
		// subtracted value.
		Calendar calendar = DateUtils.newGmtCalendar();
		calendar.setTimeInMillis(date.getTime() - offsetInMillis);

		return calendar.getTime();
	}
	
	/**
	 * The carrier checks call equalsIgnoreCase on the literal, so a null carrier returns false and
	 * "ard" matches.
	 */
	public static boolean isArdCarrier(String carrier) {
		if ("ARD".equalsIgnoreCase(carrier)) {
		    return true;
		}
		return false;
	}

	public static boolean isLxOrDcsnCarrier(String carrier) {
		return isLxCarrier(carrier) || isDcsnCarrier(carrier);
	}
	
	public static boolean isLxCarrier(String carrier) {
		if ("LX".equalsIgnoreCase(carrier)) {
		    return true;
		}
		return false;
	}
	
	public static boolean isDedCarrier(String carrier) {
		if ("DED".equalsIgnoreCase(carrier)) {
		    return true;
		}
		return false;
	}
	
	public static boolean isDcsnCarrier(String carrier) {
		if ("DCSN".equalsIgnoreCase(carrier)) {
		    return true;
		}
		return false;
	}

}
