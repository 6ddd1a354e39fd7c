/*
 * Turns an itinerary into the ordered list of card data to display. Each item type is first mapped
 * to zero or more candidates, each with a start timestamp and an end timestamp; candidates that
 * have already ended by the settings time source are dropped. Connected-flight advisories are
 * indexed by their first flight id and the candidates are sorted. A single pass then keeps each
 * candidate whose time window contains the current time and nests advisory data under flights. A
 * candidate outside its window survives only as a fallback when nothing has been kept before it.
 */
package com.welderel.ui.cards.card.generator;

import android.content.Context;

import com.galletix.schemas.itinerary.Booking;
import com.galletix.schemas.itinerary.CarRental;
import com.galletix.schemas.itinerary.Flight;
import com.galletix.schemas.itinerary.HotelType;
import com.galletix.schemas.itinerary.Itinerary;
import com.galletix.schemas.itinerary.ItineraryItem;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.galletix.schemas.itinerary.MeetingType;
import com.galletix.schemas.itinerary.TrainBooking;
import com.galletix.schemas.itinerary.TripMessage;
import com.utils.common.app.SettingsManager;
import com.utils.common.request.json.networkobj.UiConfig;
import com.utils.common.utils.date.DateUtils;
import com.welderel.AppPreferences;
import com.welderel.ui.cards.card.AdvisoryLineCard.AdvisoryLineData;
import com.welderel.ui.cards.card.BookingItemCard;
import com.welderel.ui.cards.card.CardSpec;
import com.welderel.ui.cards.card.CarItemCard;
import com.welderel.ui.cards.card.FlightItemCard;
import com.welderel.ui.cards.card.HotelItemCard;
import com.welderel.ui.cards.card.ItineraryCard;
import com.welderel.ui.cards.card.MeetingItemCard;
import com.welderel.ui.cards.card.TrainItemCard;
import com.welderel.ui.itembase.FlightTimes;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public abstract class CardGenerator {

    public static ArrayList<ItineraryCard.ItineraryCardData> generateCards(Itinerary itinerary, Context context)
    {
        // One reading of the settings time source is used for every comparison below, so all
        // candidates are judged against the same instant.
        long currentTime = SettingsManager.getInstance(context).getTimeSource().getCurrentTimeMillis();

        ArrayList<ItineraryCard.ItineraryCardData> prioritized = new ArrayList<ItineraryCard.ItineraryCardData>();

        for (ItineraryItemBase itineraryItem : itinerary.getItems())
        {
            switch (itineraryItem.getTypeId())
            {
                case 6: // train
                {
                    ItineraryCard.ItineraryCardData params = null;

                    TrainBooking train = (TrainBooking) itineraryItem;

                    // The card stays until 15 minutes (900,000 ms) after the train ends; for
                    // example, a train ending at 10:00 UTC is still listed at 10:14.
                    long trainEnd = (train.getDatedItemEndDateUTC().getTime() + (15 * 60 * 1000));

                    if (trainEnd > currentTime)
                    {
                        params = new TrainItemCard.TrainItemCardParams(train.getDatedItemStartDateUTC().getTime(),
                                trainEnd,
                                train,
                                itinerary.getId());

                        prioritized.add(params);
                    }
                }
                break;
                case 1: { // car rental
                    ItineraryCard.ItineraryCardData params = null;
                    CarRental carRental = (CarRental) itineraryItem;

                    // A rental yields up to two candidates: the pick-up card lasts until 15
                    // minutes after pick-up, and the drop-off card until 15 minutes after
                    // drop-off; the boolean passed to Args is true only for the pick-up entry.
                    long startDate = (carRental.getPickUpDateTimeUTC().getTime() + (15 * 60 * 1000));
                    long endDate = (carRental.getDropOffDateTimeUTC().getTime() + (15 * 60 * 1000));
                    if (startDate > currentTime)
                    {
                        params = new CarItemCard.Args(carRental.getPickUpDateTimeUTC().getTime(), startDate, carRental, true, itinerary.getId());
                        prioritized.add(params);
                    }
                    if (endDate > currentTime)
                    {
                        params = new CarItemCard.Args(carRental.getDropOffDateTimeUTC().getTime(), endDate, carRental, false, itinerary.getId());
                        prioritized.add(params);
                    }
                }
                break;
                case 2: // flight
                {
                    ItineraryCard.ItineraryCardData params = null;
                    
                    Flight flight = (Flight) itineraryItem;

                    // The candidate's timestamp comes from the local arrival time, while its end
                    // is 15 minutes after the local departure time, and only that end decides
                    // whether the flight is kept.
                    Date arrivalDate = FlightTimes.arrivalTimeLocal(flight);
                    long flightEnd = (FlightTimes.departureTimeLocal(flight).getTime() + (15 * 60 * 1000));


                    if (flightEnd > currentTime)
                    {
                        params = new FlightItemCard.FlightItemState(arrivalDate.getTime(), flightEnd, flight, itinerary.getId());

                        prioritized.add(params);
                    }
                }
                break;
                case 5: // meeting
                {
                    MeetingType meeting = (MeetingType) itineraryItem;

                    Calendar endDateCal = DateUtils.newGmtCalendar();
                    // Duration is in minutes; for example, a meeting at 09:00 UTC lasting 90
                    // minutes ends 5,400,000 ms later, at 10:30.
                    endDateCal.setTimeInMillis(meeting.getDateTimeUTC().getTime() + meeting.getDuration() * 60L * 1000);
                    long endTime = endDateCal.getTime().getTime();
                    if (endTime > currentTime)
                    {
                        MeetingItemCard.MeetingItemData data = new MeetingItemCard.MeetingItemData(meeting.getDateTimeUTC().getTime(), endTime, meeting, itinerary.getId());
                        prioritized.add(data);
                    }
                }
                break;
                case 3: // hotel
                {
                    HotelType hotel = (HotelType) itineraryItem;

                    long hotelEndTime = hotel.getCheckoutUTC().getTime();
                    // Cloned so that stepping the per-day date below leaves the hotel's own
                    // check-in Date unchanged.
                    Date nextDay = (Date) hotel.getCheckinUTC().clone();

                    if (hotelEndTime > currentTime)
                    {
                        List<ItineraryItem> events = hotel.getEvents();
                        // Makes one candidate per entry in the events list, the nth dated n-1 days
                        // after check-in (86,400,000 ms per step); past days are skipped but still
                        // advance the date. For example, check-in today at 15:00 with three events
                        // gives 15:00 today, tomorrow and the day after, each kept only if later
                        // than now.
                        for (ItineraryItem event : events)
                        {
                            if (nextDay.getTime() > currentTime)
                            {
                                ItineraryCard.ItineraryCardData params = new HotelItemCard.HotelItemState(nextDay.getTime(), nextDay.getTime(), hotel, itinerary.getId());
                                prioritized.add(params);
                            }

                            nextDay.setTime(nextDay.getTime() + 86400000L);
                        }
                    }
                }
                break;
                case 10: // booking
                {
                    Booking booking = (Booking) itineraryItem;

                    long endTime = booking.getEndDateUtc().getTime();
                    // Looked up once per booking from its origin and shared by all of that
                    // booking's event cards.
                    UiConfig uiConfig = AppPreferences.from(context).getUiConfig(booking.getOrigin());

                    if (endTime > currentTime)
                    {
                        List<ItineraryItem> events = booking.getEvents();
                        for (ItineraryItem event : events)
                        {
                            Date startDate = event.getStartDate();
                            // Only events that have not started yet get a card, even though the
                            // booking as a whole is still running.
                            if (startDate.getTime() > currentTime)
                            {
                                Date endDate = event.getEndDate();
                                BookingItemCard.Args data = new BookingItemCard.Args(startDate.getTime(), endDate.getTime(), booking, uiConfig, itinerary.getId());
                                prioritized.add(data);
                            }
                        }
                    }
                }
                break;
            }//end switch(getTypeId)
        }//end for itineraryItems

        //build but not add advisory cards - they are embedded as children
        HashMap<String,TripMessage> firstFlightIdToAdvisory = new HashMap<String,TripMessage>();

        if (itinerary.getTripMessages() != null)
        for (TripMessage tripMsg : itinerary.getTripMessages())
        {
            // Only connected-flight advisory lines that have not ended and name a first flight are
            // indexed; if two share a first flight id, the later message replaces the earlier one
            // in the map.
            if ("ADVISORY_LINE".equals(tripMsg.getLineType()) && "CONNECTED_FLIGHTS".equals(tripMsg.getConnectionType()))
            {
                long endTime = tripMsg.getEndDate().getTime();
                if (endTime > currentTime)
                {
                    String firstFlightId = tripMsg.getAttribute("firstFlightId");
                    if (firstFlightId != null)
                    {
                        firstFlightIdToAdvisory.put(firstFlightId, tripMsg);
                    }
                }
            }
        }

        // Sorted by the data's own compareTo; the order matters because addIfEmpty keeps only the
        // first fallback it sees, and nesting needs the first flight of an advisory to come before
        // the second.
        Collections.sort(prioritized);


        ArrayList<ItineraryCard.ItineraryCardData> out = new ArrayList<ItineraryCard.ItineraryCardData>();

        // kNullFlightId means no advisory is open; advisoryParentFlightId and advisoryContainer
        // are always assigned together when a flight opens an advisory.
        int kHour = 60*60*1000;
        final String kNullFlightId = null;
        String advisoryParentFlightId  = kNullFlightId;
        CardSpec advisoryContainer = null;

        for (ItineraryCard.ItineraryCardData data : prioritized)
        {
            switch(data.priority) {
                case 1:
                    // Priorities 1 and 6 become visible 4 hours before their timestamp and stay
                    // until their end; for example, timestamp 10:00 and end 10:15 give the open
                    // window 06:00 to 10:15.
                    if (overlaps(currentTime, data.timestamp - 4 * kHour, data.endTimestamp))
                        out.add(data);
                    else
                        addIfEmpty(out, data);
                    break;

                case 6:
                    if (overlaps(currentTime, data.timestamp - 4 * kHour, data.endTimestamp))
                        out.add(data);
                    else
                        addIfEmpty(out, data);
                    break;

                case 2:
                    String flightId = data.getItinerary().getId();
                    // A flight whose id equals the open advisory's second flight is nested inside
                    // that advisory instead of being listed at the top level, whatever its time
                    // window.
                    if (flightId.equals(advisoryParentFlightId))
                    {
                        if (advisoryContainer == null)
                        {
                            // Cannot happen while the parent id and container are assigned
                            // together; it guards against that pairing being broken.
                            throw new IllegalStateException("null advisoryContainer");

                        }

                        advisoryContainer.children.add(data);
                    }
                    else
                    {
                        // Top-level flights use a 24-hour lead window; a flight outside it can
                        // only be the fallback, and this break leaves the switch before any
                        // advisory is attached to it.
                        if (!overlaps(currentTime, data.timestamp - kHour*24, data.endTimestamp))
                        {
                            addIfEmpty(out, data);
                            break;
                        }
                        out.add(data);
                    }
                    //attach the advisory that starts at this flight, if any
                    TripMessage tripMsg = firstFlightIdToAdvisory.get(flightId);
                    if (tripMsg != null)
                    {
                        // Opens an advisory: the container becomes a child of this flight, and the
                        // later flight whose id equals secondFlightId is nested into it when the
                        // loop reaches that flight.
                        advisoryParentFlightId = tripMsg.getAttribute("secondFlightId");
                        advisoryContainer = new AdvisoryLineData(tripMsg.getEndDate().getTime(), tripMsg);
                        data.children.add(advisoryContainer);
                    }
                    break;

                case 3:
                case 5:
                case 10:
                    // These priorities never show on their own timing; they are kept only when
                    // nothing has been added before them.
                    addIfEmpty(out, data);
                    break;

                // Any other priority is dropped.
                default:
                    break;
            }
        }

        return out;

    }//_generateCards
	
	//check that tNow is within (tOn, tOff)
	public static boolean overlaps(long tNow, long tOn, long tOff)
	{
		// Both bounds are exclusive, so tNow equal to tOn or tOff gives false; for example, with
		// tOn 100 and tOff 200, tNow 150 is true and tNow 200 is false.
		return(tOn < tNow && tOff > tNow);
		
	}//_overlaps
	
	
	//the card is added only if the list is still empty
	private static boolean addIfEmpty(
				final ArrayList<ItineraryCard.ItineraryCardData> cardList,
				ItineraryCard.ItineraryCardData ir
			)
	{
    	if (cardList.isEmpty())
    	{
    		cardList.add(ir);
    		return(true);
    		
    	}//_if
    	else
    		return(false);
    		
	}//_addIfEmpty
	
}//CardGenerator
