/*
 * Scores how well each leg of a parsed boarding pass fits one itinerary flight, and ranks boarding
 * passes by those scores. scoreEntry does the core work: it checks airports, carrier and flight
 * number, then the flight day, and returns 10 to 110, where only a same-day match reaches 100.
 * findBestEntry returns the first leg scoring at least 100. compareBoardingPasses compares the
 * best leg scores of two passes and then how complete their headers are. The other helpers read
 * barcode data and departure time from a Flight.
 */
package com.galletix.welderel.boardingpass.itinerary;

import com.google.zxing.BarcodeFormat;
import com.galletix.schemas.itinerary.Flight;
import com.galletix.schemas.itinerary.FlightLeg;
import com.galletix.welderel.boardingpass.BoardingPassData;
import com.galletix.welderel.boardingpass.BoardingPassData.Leg;
import com.galletix.welderel.boardingpass.BoardingPassData.UniqueData;
import com.galletix.welderel.boardingpass.BoardingPassParser;
import com.galletix.welderel.boardingpass.barcode.BarcodeUtils;
import com.utils.common.utils.Pair2;
import com.utils.common.utils.date.DateUtils;
import com.welderel.common.utils.StringUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * <code>BoardingPassMatcher</code> Holds the logic for matching {@link ItineraryFlightInfo}
 * with {@link BoardingPassData}.
 */
public abstract class BoardingPassMatcher
{
	public static boolean hasMatchingEntry(ItineraryFlightInfo itineraryInfo, BoardingPassData boardingPass)
	{
		Leg matchingEntry = findBestEntry(itineraryInfo, boardingPass);
		return (matchingEntry != null);
	}

	public static Leg findMatchingEntry(ItineraryFlightInfo itineraryInfo, BoardingPassData boardingPass)
	{
		return findBestEntry(itineraryInfo, boardingPass);
	}

	public static Pair2<BarcodeFormat, String> barcodeDataOf(Flight flight)
	{
		Pair2<BarcodeFormat, String> barcodeData = null;

		if (flight != null)
		{
			String base64Data = flight.getBarcodeData();
			barcodeData = BarcodeUtils.createBarcodeDataSafe(flight.getBarcodeType(), base64Data);
		}

		return barcodeData;
	}

	public static Calendar departureCalendarOf(Flight flight)
	{
		Calendar result = null;

		FlightLeg firstLeg = (flight == null ? null : flight.getFirstLeg());
		if (firstLeg != null)
		{
			Date departureTime = firstLeg.getLegDepartureDate();
			if (departureTime != null)
			{
				result = DateUtils.newCalendar();
				result.setTime(departureTime);
			}
		}

		return result;
	}

	/**
	 * With checkConversions the type must be a ZXing constant name and the data valid Base64;
	 * otherwise both strings only need to be non-blank, so a flight can pass here and still fail
	 * to decode.
	 */
	public static boolean hasBarcode(Flight flight, boolean checkConversions)
	{
		if (flight == null)
			return false;

		String base64Data = flight.getBarcodeData();
		String barcodeTypeName = flight.getBarcodeType();

		boolean result;

		if (checkConversions)
		{
			result = (BarcodeUtils.createBarcodeDataSafe(barcodeTypeName, base64Data) != null);
		}
		else
		{
			result = (StringUtils.isNotBlank(base64Data) && StringUtils.isNotBlank(barcodeTypeName));
		}

		return result;
	}

	/**
	 * Null sorts before non-null; otherwise the result is -1, 0 or 1 from the best leg scores,
	 * then from headerScore. Example: best legs of 110 and 70 give 1, while equal legs with
	 * headers scoring 20 and 100 give -1. A null itineraryInfo ranks legs by baseEntryScore.
	 */
	public static int compareBoardingPasses(ItineraryFlightInfo itineraryInfo, BoardingPassData boardingPassA, BoardingPassData boardingPassB)
	{
		if (boardingPassA == null)
			return (boardingPassB != null ? -1 : 0);
		if (boardingPassB == null)
			return 1;

		int score = maxEntryScore(itineraryInfo, boardingPassA) - maxEntryScore(itineraryInfo, boardingPassB);
		if (score == 0)
		{
			// If the score is same, compare header fields
			UniqueData headerA = boardingPassA.getUniqueData();
			UniqueData headerB = boardingPassB.getUniqueData();

			if (headerA == null)
				return (headerB != null ? -1 : 0);
			if (headerB == null)
				return 1;

			score = headerScore(headerA) - headerScore(headerB);
			if (score == 0)
				return 0;
		}

		return (score > 0 ? 1 : -1);
	}

	/**
	 * Tries legs in order up to the header's leg count, or four when the header is missing or
	 * gives zero, and stops with null at the first missing leg.
	 */
	private static Leg findBestEntry(ItineraryFlightInfo itineraryInfo, BoardingPassData boardingPass)
	{
		if (itineraryInfo == null || boardingPass == null)
			return null;

		// Figure out maximal number of entries
		UniqueData uniqueData = boardingPass.getUniqueData();
		int maxEntries = (uniqueData == null ? 0 : uniqueData.getNumberOfLegs());
		if (maxEntries == 0)
			maxEntries = 4;   // Just limit to sensible number

		for (int i = 0; i < maxEntries; ++i)
		{
			Leg entry = boardingPass.getLeg(i);
			if (entry == null)
				return null;

			int score = scoreEntry(itineraryInfo, boardingPass, entry);
			if (score >= 100)
				return entry;
		}

		return null;
	}

	/**
	 * Unlike findBestEntry, scans every leg up to the first missing one and keeps the highest
	 * score, which is 0 if there is none.
	 */
	private static int maxEntryScore(ItineraryFlightInfo itineraryInfo, BoardingPassData boardingPass)
	{
		// Figure out maximal number of entries
		UniqueData uniqueData = boardingPass.getUniqueData();
		int maxEntries = (uniqueData == null ? 0 : uniqueData.getNumberOfLegs());
		if (maxEntries == 0)
			maxEntries = 4;   // Just limit to sensible number

		int topScore = 0;

		for (int i = 0; i < maxEntries; ++i)
		{
			Leg entry = boardingPass.getLeg(i);
			if (entry == null)
				break;

			int score;
			if (itineraryInfo == null)
				score = baseEntryScore(entry);
			else
				score = scoreEntry(itineraryInfo, boardingPass, entry);
			if (score > topScore)
				topScore = score;
		}

		return topScore;
	}

	/**
	 * Scores by the first missing field, in the order security data, passenger name, issue date.
	 */
	private static int headerScore(BoardingPassData.UniqueData uniqueData)
	{
		if (StringUtils.isBlank(uniqueData.getSecurityData()))
			return 10;
		if (StringUtils.isBlank(uniqueData.getPassengerName()))
			return 20;
		if (uniqueData.getDateOfIssue() == null)
			return 30;

		return 100;
	}

	private static int baseEntryScore(BoardingPassData.Leg boardingPassEntry)
	{
		if (StringUtils.isBlank(boardingPassEntry.getFromCityAirportCode()))
			return 10;
		if (StringUtils.isBlank(boardingPassEntry.getToCityAirportCode()))
			return 10;
		String carrierCode1 = boardingPassEntry.getOperatingCarrierDesignator();
		if (StringUtils.isBlank(carrierCode1))
			return 30;
		String flightNumber = boardingPassEntry.getFlightNumber();
		if (StringUtils.isBlank(flightNumber))
			return 40;
		if (boardingPassEntry.getDateOfFlight() == null)
			return 50;

		return 100;
	}

	/**
	 * A missing date on either side counts as a different day. getBookingCode and
	 * getDestinationAirport carry the leg's origin and arrival airports, as set in
	 * ItineraryFlightInfo.
	 */
	private static int scoreEntry(ItineraryFlightInfo itineraryInfo, BoardingPassData boardingPass, Leg boardingPassEntry)
	{
		// Check from/to airports. If they don't match, most likely this is another flight, so get 10 points
		if (!fieldMatches(itineraryInfo.getBookingCode(), boardingPassEntry.getFromCityAirportCode()))
			return 10;
		if (!fieldMatches(itineraryInfo.getDestinationAirport(), boardingPassEntry.getToCityAirportCode()))
			return 10;

		int score = 0;

		// Carrier code and flight number are required for anything above the minimum score
		String operatingCarrierCode = boardingPassEntry.getOperatingCarrierDesignator();
		if (StringUtils.isBlank(operatingCarrierCode))
			return 20;   // Minimum score is 20

		String boardingPassFlightNumber = boardingPassEntry.getFlightNumber();
		if (StringUtils.isBlank(boardingPassFlightNumber))
			return 20;     // Minimum score is 20, even if the boarding pass entry does not contain the flight number

		// isValidCarrierCode is reused: the checks below may clear or set it, and at the end it
		// only picks 105 over 110 or 60 over 70.
		boolean isValidCarrierCode = operatingCarrierCode.equals(itineraryInfo.getCarrierCode());
		Integer boardingPassFlightNumberAsNumber = parseNumber(boardingPassFlightNumber);
		String itineraryFlightNumber = itineraryInfo.getFlightNumber();
		int numericCompared = 0;
		boolean adjustScore = true;

		// Same carrier: compare the flight numbers, as text first and then numerically
		if (itineraryFlightNumber != null && isValidCarrierCode)
		{
			// Example: "0123" against "123" differs as text, but both parse to 123, giving 110 on
			// the same day. 123 against 456 returns 40, except that an itinerary number of 0
			// passes with isValidCarrierCode set.
			if (!boardingPassFlightNumber.equals(itineraryFlightNumber))
			{
				if (boardingPassFlightNumberAsNumber == null)
				{
					isValidCarrierCode = false;
				}
				else
				{
					Integer flightNumericValue = parseNumber(itineraryFlightNumber);
					if (!boardingPassFlightNumberAsNumber.equals(flightNumericValue))
					{
						if (flightNumericValue == null || flightNumericValue.intValue() != 0)
							return 40;
						isValidCarrierCode = true;
					}
					else
						isValidCarrierCode = false;
					numericCompared = 1;
				}
			}
			else
			{
				isValidCarrierCode = false;
				numericCompared = 1;
			}
		}

		// Reached when the carriers differ, the itinerary has no flight number, or the pass number
		// is not numeric. The pass is then checked against getOriginAirport, which holds the leg's
		// operating airline code, and getLegIndex, its parsed operating number. A full match means
		// a plain 100 or 50, and a mismatch returns 30 or 40 unless isValidCarrierCode is set.
		if (numericCompared == 0)
		{
			if (!operatingCarrierCode.equals(itineraryInfo.getOriginAirport()))
			{
				if (!isValidCarrierCode)
					return 30;
			}
			else if (boardingPassFlightNumberAsNumber == null)
			{
				if (!isValidCarrierCode)
					return 40;
			}
			else if (!boardingPassFlightNumberAsNumber.equals(itineraryInfo.getLegIndex()))
			{
				if (!isValidCarrierCode)
					return 40;
			}
			else
				adjustScore = false;
		}

		// See if there is a day difference
		if (!isSameDate(boardingPassEntry.getDateOfFlight(), itineraryInfo.getDepartureTime()))
		{
			// Example: a match on operating carrier and number scores 100 on the same day and 50
			// otherwise, and an exact same-carrier number match scores 110 or 70.
			if (adjustScore)
				score = (isValidCarrierCode ? 60 : 70);
			else
				score = 50;
		}
		else
			score = (adjustScore ? (isValidCarrierCode ? 105 : 110) : 100);

		return score;
	}

	private static Integer parseNumber(String s)
	{
		return BoardingPassParser.parseIntOrNull(s);
	}

	private static boolean isSameDate(Calendar a, Calendar b)
	{
		if (a == null || b == null)
			return false;
		return DateUtils.isSameDay(a.getTime(), b.getTime());
	}

	/**
	 * Blank values never match, even against each other.
	 */
	private static boolean fieldMatches(String a, String b)
	{
		return (!StringUtils.isBlank(a) && a.equals(b));
	}
}
