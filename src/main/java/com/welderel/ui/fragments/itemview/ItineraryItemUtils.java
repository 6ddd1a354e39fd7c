/*
 * Turns itinerary items into display labels and opens screens for them, all through static methods
 * that share no state. buildItemLabels switches on each item's numeric type id and picks a label
 * from the item's fields or from string resources. openWebPage hands a URL and location to the
 * webview activity. openFlightSchedules packs a flight's first-leg airports, date and airline into
 * a search bundle and starts the flight schedules activity with it.
 */
package com.welderel.ui.fragments.itemview;

import dorrovik.pojo.AirportPlaces;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.Flight;
import com.galletix.schemas.itinerary.FlightLeg;
import com.galletix.schemas.itinerary.Booking;
import com.galletix.schemas.itinerary.DisplayInfo;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.utils.common.utils.date.DateUtils;
import com.welderel.common.utils.StringUtils;
import com.welderel.flightsearch.ui.FlightSearchCommon;
import com.welderel.ui.activities.multipane.FlightSchedulesRootActivity;
import com.welderel.ui.activities.singlepane.WebviewRootActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class ItineraryItemUtils
{

	/**
	 * Returns one label per item, except that unknown type ids add nothing, so the result can be
	 * shorter than srcItems and its indexes need not match. A null srcItems gives an empty list.
	 * Every element must be an ItineraryItemBase, or the cast throws.
	 */
	public static List buildItemLabels(Context context, List srcItems)
	{
		List labels = new ArrayList();
		if (srcItems != null)
		{
			for (Object itemObj : srcItems)
			{
				ItineraryItemBase item = (ItineraryItemBase) itemObj;
				int type = item.getTypeId();
				String label = "";
				switch (type)
				{
					// Type 0 still adds an empty label, so the item keeps its slot in the list,
					// unlike the default branch.
					case 0:
					{
						labels.add(label);
						break;
					}
					case 10:
					{
						// Booking label: display title, else the origin, else empty
						if (item instanceof Booking)
						{
							Booking i = (Booking) item;
							DisplayInfo displayInfo = i.getDisplayInfo();
							String title = null;
							if (displayInfo != null)
								title = displayInfo.getTitle();
							if (StringUtils.isEmpty(title))
							{
								String origin = i.getOrigin();
								if (StringUtils.isEmpty(origin) == false)
								{
									label = origin;
								}
							}
							else
							{
								label = title;
							}
						}
						labels.add(label);
						break;
					}
					case 2:
					{
						// Type 2 is cast to Flight with no instanceof check, and its legs list
						// must be non-empty, or get(0) throws.
						Flight i = (Flight) item;
						FlightLeg leg = (FlightLeg) i.getLegs().get(0);
						// The airline code and then the flight number fill the flight_item pattern
						// in that order.
						label = String.format(context.getString(R.string.flight_item), leg.getLegAirlineCode(),
								leg.getFlightNumber());
						labels.add(label);
						break;
					}
					case 1:
					{
						label = context.getString(R.string.service_car_booking);
						labels.add(label);
						break;
					}
					case 6:
					{
						label = context.getString(R.string.transportation_item);
						labels.add(label);
						break;
					}
					case 3:
					{
						label = context.getString(R.string.hotel_item);
						labels.add(label);
						break;
					}
					case 5:
					{
						label = context.getString(R.string.meeting_item);
						labels.add(label);
						break;
					}
					// These four types share one branch that adds an empty label, so each keeps
					// its slot.
					case 4:
					case 7:
					case 8:
					case 9:
					{
						label = "";
						labels.add(label);
						break;
					}
					// Unknown ids add nothing, so later labels shift one index down from their
					// items.
					default:
					{
						break;
					}
				}
			}
		}
		return labels;
	}

	public static void openWebPage(final Context context, final String url, final String location)
	{
		// The 0 and true are fixed extra arguments passed the same way on every call.
		WebviewRootActivity.startWebview(context, url, location, 0, true);
	}

	public static void openFlightSchedules(final Context context, final Flight flightFirstLeg, Boolean isDuringCheckin){
		final List<FlightLeg> legs = flightFirstLeg.getLegs();
		final FlightLeg flightFirstLegToDisplay = flightFirstLeg.getFirstLeg();
		final FlightLeg flightFirstLegLastLeg = legs.get(legs.size() - 1);
		// The airports and the search date all come from the first leg.
		final AirportPlaces departureAirport = AirportPlaces.createFromFlight(flightFirstLegToDisplay.getLegOriginAirport(),flightFirstLegToDisplay.getLegLocation());
		final AirportPlaces destinationAirport = AirportPlaces.createFromFlight(flightFirstLegToDisplay.getLegArrivalAirport(),flightFirstLegToDisplay.getLegLocationInfo());
		final Date departureDate = flightFirstLegToDisplay.getLegDepartureDate();
		final String airlineCode = flightFirstLegToDisplay.getLegAirlineCode();
		// FlightSearchCommon.storeSearchArgs writes the search into this bundle, which becomes the
		// intent's extras.
		Bundle bundle = new Bundle();
		// Only the date part of the first leg's departure goes in. The false flag is always the
		// same.
		FlightSearchCommon.storeSearchArgs(bundle,flightFirstLeg, departureAirport, destinationAirport, DateUtils.getDateOnly(departureDate), false, airlineCode);
		// isDuringCheckin is a boxed Boolean, and putBoolean unboxes it, so a null value throws a
		// NullPointerException here.
		bundle.putBoolean("from_modify_flow", isDuringCheckin);
		final Intent i = new Intent(context, FlightSchedulesRootActivity.class);
		i.putExtras(bundle);
		context.startActivity(i);
	}
}
