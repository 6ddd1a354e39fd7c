/*
 * Holds flight-search helpers shared between screens. SearchEntry records one searched route and
 * day, SearchEntryMap keeps a bounded history of them, and static methods move search arguments
 * into and out of a Bundle. storeSearchArgs writes the "from", "to", "date" and "nonstop" keys
 * that readFrom, readTo, readDate and readNonstop read back, so the keys on both sides must stay
 * in step. Both classes persist themselves through DataStreams, and each read order must mirror
 * its write order.
 */
package com.welderel.flightsearch.ui;

import dorrovik.pojo.AirportPlaces;

import android.content.Context;
import android.os.Bundle;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.Flight;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.StringUtils;
import com.utils.common.utils.download.Persistable;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.ui.fragments.flightschedules.FlightScheduleUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class FlightSearchCommon
{
	/**
	 * One remembered search: an origin, a destination and a year/month/day triple kept as separate
	 * ints.
	 */
	public static class SearchEntry implements Persistable, Comparable<SearchEntry>
	{

		private AirportPlaces origin;
		private AirportPlaces destination;
		private int year;
		private int month;
		private int day;

		/**
		 * Leaves every field empty so that internalize can fill the object after creation.
		 */
		public SearchEntry()
		{
		}

		public SearchEntry(AirportPlaces origin, AirportPlaces destination, int year, int month, int day)
		{
			this.origin = origin;
			this.destination = destination;
			this.year = year;
			this.month = month;
			this.day = day;
		}

		/**
		 * Orders by date only, comparing year, then month, then day. Two searches on the same day
		 * with different airports therefore compare as 0, while equals still tells them apart. For
		 * example, month 5 against month 4 in the same year returns 1 whatever the days are.
		 */
		public int compareTo(SearchEntry another)
		{
			int yearDelta = this.year - another.year;
			int montDelta = this.month - another.month;
			int dayDelta = this.day - another.day;

			if (yearDelta != 0)
			{
				return yearDelta;
			}
			else if (montDelta != 0)
			{
				return montDelta;
			}
			else if (dayDelta != 0)
			{
				return dayDelta;
			}
			else
			{
				return 0;
			}
		}

		public int getDay()
		{
			return day;
		}

		public Date getDate()
		{
			return FlightScheduleUtils.toDate(this.year, this.month, this.day);
		}

		public AirportPlaces getOrigin()
		{
			return origin;
		}

		/**
		 * Equal only when the class, both airports (null matches null) and all three date parts
		 * match; hashCode mixes the same five fields, so equal entries hash alike.
		 */
		@Override
		public boolean equals(Object obj)
		{
			if (this == obj)
			{
				return true;
			}
			if (obj == null)
			{
				return false;
			}
			if (getClass() != obj.getClass())
			{
				return false;
			}
			SearchEntry other = (SearchEntry) obj;
			if (day != other.day)
			{
				return false;
			}
			if (origin == null)
			{
				if (other.origin != null)
				{
					return false;
				}
			}
			else if (!origin.equals(other.origin))
			{
				return false;
			}
			if (month != other.month)
			{
				return false;
			}
			if (destination == null)
			{
				if (other.destination != null)
				{
					return false;
				}
			}
			else if (!destination.equals(other.destination))
			{
				return false;
			}
			if (year != other.year)
			{
				return false;
			}
			return true;
		}

		/**
		 * Writes origin, destination, year, month and day in that order; internalize reads them in
		 * the same order, so changing one needs the other.
		 */
		public void externalize(DataOutput out) throws IOException
		{
			DataStreams.writeExternalizable(out, origin);
			DataStreams.writeExternalizable(out, destination);
			out.writeInt(year);
			out.writeInt(month);
			out.writeInt(day);
		}

		public int getMonth()
		{
			return month;
		}

		public AirportPlaces getDestination()
		{
			return destination;
		}

		public int getYear()
		{
			return year;
		}

		@Override
		public int hashCode()
		{
			final int prime = 31;
			int result = 1;
			result = prime * result + day;
			result = prime * result + ((origin == null) ? 0 : origin.hashCode());
			result = prime * result + month;
			result = prime * result + ((destination == null) ? 0 : destination.hashCode());
			result = prime * result + year;
			return result;
		}

		public void internalize(DataInput in) throws IOException
		{
			// readNullableInstance allows a stored airport to be absent, which leaves the field
			// null.
			origin = (AirportPlaces) DataStreams.readNullableInstance(AirportPlaces.class, in);
			destination = (AirportPlaces) DataStreams.readNullableInstance(AirportPlaces.class, in);
			year = in.readInt();
			month = in.readInt();
			day = in.readInt();
		}

		@Override
		public String toString()
		{
			// This text is also the key in SearchEntryMap, so two entries that print alike share
			// one slot.
			return new StringBuilder().append(this.year).append(":").append(this.month).append(":").append(this.day).append("-").append(origin).append(":")
					.append(destination).toString();
		}
	}

	/**
	 * Search history keyed by SearchEntry.toString(). As a LinkedHashMap built with the default
	 * constructor, it keeps insertion order, and putting an existing key again replaces the value
	 * without moving it.
	 */
	public static class SearchEntryMap extends LinkedHashMap<String, SearchEntry> implements Persistable
	{

		public void externalize(DataOutput out) throws IOException
		{
			// format marker byte
			out.writeByte('{');
			DataStreams.writeExternalizableCollection(out, values());
		}

		/**
		 * Returns a copy sorted with the latest date first: sort ascends through compareTo, then
		 * reverse flips the order.
		 */
		public List<SearchEntry> getAsOrderedList()
		{
			List<SearchEntry> res = new ArrayList<SearchEntry>(this.values());
			Collections.sort(res);
			Collections.reverse(res);
			return res;
		}

		public void internalize(DataInput in) throws IOException
		{
			// Checks for the '{' marker written by externalize before reading the list.
			DataStreams.expectByte(in, (byte) '{');
			ArrayList<SearchEntry> entries = DataStreams.readArrayList(SearchEntry.class, in, 0);
			// Clears only after the list has been read, so a failed read leaves the previous
			// contents in place.
			clear();
			if (!CollectionUtils.isEmptyCollection(entries))
			{
				for (SearchEntry entry : entries)
				{
					// Null entries in the stored list are skipped. Putting more than ten entries
					// drops the earliest ones through removeEldestEntry.
					if (entry != null)
					{
						this.put(entry.toString(), entry);
					}
				}
			}
		}

		// keeps at most 10 entries
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, SearchEntry> eldest)
		{
			// LinkedHashMap calls this after each put; when an eleventh entry arrives, the
			// first-inserted entry is removed.
			if (this.size() > 10)
			{
				return true;
			}
			else
			{
				return false;
			}
		}

	}

	/**
	 * Reads an airport stored with ExtrasHelper.putExternalizable under key, as storeSearchArgs
	 * does for "from" and "to".
	 */
	public static AirportPlaces readPlace(Bundle args, String key)
	{
		return (AirportPlaces) ExtrasHelper.getObject(args, key, AirportPlaces.class);
	}

	public static Date readDate(Bundle args)
	{
		return ExtrasHelper.getDate(args, "date");
	}

	public static boolean readNonstop(Bundle args, boolean defaultValue)
	{
		return ExtrasHelper.getBoolean(args, "nonstop", defaultValue);
	}

	public static AirportPlaces readFrom(Bundle args)
	{
		return readPlace(args, "from");
	}

	public static AirportPlaces readTo(Bundle args)
	{
		return readPlace(args, "to");
	}

	/**
	 * airlineName and the flight's PNR under "modifiedFlight" are written only when non-null, so a
	 * reused Bundle can keep values for those keys from an earlier call. nonstop is always
	 * written.
	 */
	public static void storeSearchArgs(Bundle args, Flight flight, AirportPlaces from, AirportPlaces to, Date date, boolean nonstop, String airlineName)
	{
		ExtrasHelper.putExternalizable(args, "from", from);
		ExtrasHelper.putExternalizable(args, "to", to);
		ExtrasHelper.putDate(args, "date", date);
		if (airlineName != null)
		{
			args.putString("airlineName", airlineName);
		}
		args.putBoolean("nonstop", nonstop);
		if (flight != null)
		{
			args.putString("modifiedFlight", flight.getPNR());
		}
	}

	public static String describeAirport(Context context, AirportPlaces airport)
	{

		String city = StringUtils.nullToEmpty2(airport.getCity());
		String state = airport.getState();
		String country = StringUtils.nullToEmpty2(airport.getCountry());
		String code = StringUtils.nullToEmpty2(airport.getCode());
		int resId;
		// Chooses between templates with and without a state, as AirportListAdapter.bindPlace
		// does, but these templates also take the airport name as a fifth argument.
		if (com.welderel.common.utils.StringUtils.isBlank(state))
		{
			resId = R.string.airports_autocomplete_airport_ui_representation_no_state;
		}
		else
		{
			resId = R.string.airports_autocomplete_airport_ui_representation;
		}
		String name;
		if (airport.isAllAirports())
		{
			name = context.getString(R.string.airports_autocomplete_all_airports);
		}
		else
		{
			name = StringUtils.nullToEmpty2(airport.getName());
		}

		String res = context.getString(resId, city, state, country, code, name);
		return res;
	}

}
