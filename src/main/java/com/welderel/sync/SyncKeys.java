/*
 * Builds string keys and a content Uri for flight items: spaced-out text and digits, a
 * colon-separated key for a flight's first leg, and a colon-separated key for a stored flight item
 * with base-36 times.
 */
package com.welderel.sync;

import android.net.Uri;

import com.galletix.schemas.itinerary.Flight;
import com.galletix.schemas.itinerary.FlightLeg;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.date.DateUtils;
import com.welderel.common.utils.StringUtils;
import com.welderel.push.item.CurrentItemFlight;

import java.util.Date;

public abstract class SyncKeys
{

	public static String spacedTextOrDefault(String sourceText, String defaultValue)
	{
		// The source is spaced only when no default is given: a null default with source abc
		// yields a b c, a non-empty default is returned unchanged, and an empty source with no
		// default yields null.
		if (StringUtils.isEmpty(defaultValue))
		{
			if (StringUtils.isEmpty(sourceText))
				return null;
			StringBuilder buf = new StringBuilder();
			final char[] letters = sourceText.toCharArray();
			final int last = letters.length - 1;
			for (int n = 0; n < letters.length; ++n)
			{
				buf.append(letters[n]);
				if (n < last)
				{
					buf.append(' ');
				}
			}
			defaultValue = buf.toString();
		}
		return defaultValue;
	}

	public static String spaceDigits(String sourceText)
	{
		if (StringUtils.isEmpty(sourceText))
			return null;
		final StringBuilder buf = new StringBuilder(sourceText);
		final int digitCount = buf.length();
		final String paddingString = "0 0 ";
		// Pads short inputs to three spaced characters: 7 becomes 0 0 7, 42 becomes 0 4 2 and 123
		// becomes 1 2 3; longer inputs are only spaced, so 1234 becomes 1 2 3 4.
		if (digitCount <= 1)
		{
			buf.insert(0, paddingString);
		}
		else
		{
			// Inserting from the end keeps the earlier indices valid while the buffer grows.
			for (int n = digitCount - 1; n > 0; --n)
			{
				buf.insert(n, ' ');
			}
			if (digitCount == 2)
			{
				buf.insert(0, "0 ");
			}
		}
		return buf.toString();
	}

	public static String flightLegKey(Flight flight)
	{
		FlightLeg leg = (flight == null) ? null : flight.getFirstLeg();
		if (leg == null)
			return null;
		final String airlineCode = leg.getLegAirlineCode();
		final Integer flightNumber = leg.getFlightNumber();
		final String departureIata = leg.getLegOriginAirport();
		final String arrivalIata = leg.getLegNotes();
		final Date departureScheduled = leg.getLegDepartureDateUTC();
		// Every part must be present; otherwise there is no key, and fillFlightKey assigns no
		// notification.
		if (StringUtils.isBlank(airlineCode) || (flightNumber == null) || StringUtils.isBlank(departureIata) || StringUtils.isBlank(arrivalIata)
				|| (departureScheduled == null))
			return null;
		DateFormatter df = DateUtils.createGmtUsFormatter(DateFormatPattern.COMPACT_DATE_HOUR);
		// Example shape: XX:123:AAA:BBB followed by the scheduled departure, formatted in GMT with
		// the compact date-hour pattern.
		StringBuilder buf = new StringBuilder(airlineCode)
				.append(':')
				.append(flightNumber.intValue())
				.append(':')
				.append(departureIata)
				.append(':')
				.append(arrivalIata)
				.append(':')
				.append(df.format(departureScheduled));
		return buf.toString();
	}

	public static String itemKey(CurrentItemFlight item, long added)
	{
		if (item == null)
			return null;
		final String itineraryId = item.getItineraryId();
		final String itemId = item.getItemId();
		if (StringUtils.isBlank(itineraryId) || StringUtils.isBlank(itemId))
			return null;
		// Missing scheduled times are encoded as 0, and all three numbers use radix 36, so an
		// added value of 36 is written as 10.
		StringBuilder b = new StringBuilder(itineraryId).append(':').append(itemId).append(':');
		Long t = item.getDepartureScheduled();
		t = (t == null) ? 0 : t;
		final int d = 36;
		String hexValue = Long.toString(t, d);
		b.append(hexValue).append(':');

		t = item.getArrivalScheduled();
		t = (t == null) ? 0 : t;
		hexValue = Long.toString(t, d);
		b.append(hexValue).append(':');

		hexValue = Long.toString(added, d);
		b.append(hexValue);
		return b.toString();
	}

	public static Uri pollingUri(String itineraryId, String itemId)
	{
		return ExtrasHelper.buildContentUri("com.welderel.current_app.polling", itineraryId, itemId);
	}
}
