/*
 * Builds the trip summary card from three slots describing flights, hotels and cars; when trains
 * are present they replace one of those slots. Each item adds one display string to its type's
 * list. joinWithCount turns each list into slot text, adding a plural "more" suffix when the list
 * is long. Empty hotel and car slots get a crossed-out icon and, when one exists, an actionable
 * trip message for the missing item.
 */
package com.welderel.ui.cards.card.generator;

import android.content.Context;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.Booking;
import com.galletix.schemas.itinerary.CarRental;
import com.galletix.schemas.itinerary.Flight;
import com.galletix.schemas.itinerary.FlightLeg;
import com.galletix.schemas.itinerary.HotelType;
import com.galletix.schemas.itinerary.Itinerary;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.galletix.schemas.itinerary.TrainBooking;
import com.galletix.schemas.itinerary.TrainLeg;
import com.galletix.schemas.itinerary.TripMessage;
import com.welderel.ui.cards.card.TripSummaryCard;
import com.welderel.ui.cards.card.TripSummaryCard.TripSummaryCardParams;

import java.util.ArrayList;

public abstract class SummaryGenerator
{

    /**
     * With more than maxCount entries it shows maxCount - 1 of them and appends the morePlurals
     * text for the rest; for example, 5 flights with maxCount 4 show 3 plus a plural for 2, while
     * exactly 4 show all 4. The suffix has no separator before it, and a null separator joins
     * entries with nothing between them.
     */
    public static String joinWithCount(ArrayList<String> all, int maxCount, int morePlurals, String emptyString, Context c, String separator)
    {
        StringBuffer b = new StringBuffer();
        int emit = all.size();

        if (emit == 0)
        {
            return emptyString;
        }

        if (emit > maxCount)
        {
            emit = maxCount - 1;
        }

        for (int i = 0; i < emit; ++i)
        {
            if (separator != null)
            {
                if (i > 0)
                    b.append(separator);
            }

            b.append(all.get(i));
        }

        int remain = all.size() - emit;
        if (remain > 0)
        {
            // The remaining count is used both to pick the plural form and as its format argument.
            b.append(c.getResources().getQuantityString(morePlurals, remain, remain));
        }

        return b.toString();
    }
    //joinWithCount

    public static TripSummaryCardParams buildSummary(Itinerary itinerary, Context context)
    {
        TripSummaryCardParams outParams = new TripSummaryCardParams();

        outParams.tripId = itinerary.getId();
        outParams.tripTitle = itinerary.getInfo().getName();
        outParams.hasApproved = itinerary.getInfo().getApprovedTripId() != null;
        outParams.approvedId = itinerary.getInfo().getApprovedTripId();

        ArrayList<String> flightList = new ArrayList<String>();
        ArrayList<String> carList = new ArrayList<String>();
        ArrayList<String> hotelList = new ArrayList<String>();
        ArrayList<String> trainList = new ArrayList<String>();
        ArrayList<String> otherList = new ArrayList<String>();

        //gather the elements to display
        for (ItineraryItemBase itineraryItem : itinerary.getItems())
        {
            switch (itineraryItem.getTypeId())
            {
                case 6: // train
                    TrainBooking trainBooking = (TrainBooking) itineraryItem;
                    //for now just grab first leg
                    TrainLeg firstLeg = trainBooking.getFirstLeg();
                    if (firstLeg != null)
                    {
                        // Formatting with %s renders a null code as the text "null".
                        trainList.add(String.format("%s", firstLeg.getCarrierCode()));
                    }
                    break;

                case 10: // booking
                    Booking booking = (Booking) itineraryItem;
                    otherList.add(String.format("%s", booking.getDisplayInfo().getTitle()));
                    break;

                case 2: // flight
                    Flight flight = (Flight) itineraryItem;
                    FlightLeg firstFlightLeg = flight.getFirstLeg();
                    if (firstFlightLeg != null)
                    {
                        // Uses the airline code and flight number of the first leg only; a flight
                        // without a first leg adds nothing and so does not count toward the
                        // flights list.
                        flightList.add(String.format("%s %d", firstFlightLeg.getLegAirlineCode(), firstFlightLeg.getFlightNumber()));
                    }
                    break;

                case 3: // hotel
                    hotelList.add(String.format("%s", ((HotelType) itineraryItem).getName()));
                    break;

                case 1: // car rental
                    CarRental carRental = (CarRental) itineraryItem;
                    carList.add(String.format("%s", carRental.getRentalCompany()));
                    break;
            }//end switch(getTypeId)
        }//end for itineraryItems

        TripMessage carMessage = null;
        TripMessage hotelMessage = null;
        if (itinerary.getTripMessages() != null)
        {
            for (TripMessage checkAvailable : itinerary.getTripMessages())
            {
                // Only unexpired messages with an available action qualify, and the first
                // qualifying message of each kind is kept.
                if (!checkAvailable.isExpired(context) && checkAvailable.hasAction() && checkAvailable.isActionAvailable(context))
                {
                    if (carMessage == null && "MISSING_CAR_RENTAL".equals(checkAvailable.getConnectionType()))
                    {
                        carMessage = checkAvailable;
                    }
                    if (hotelMessage == null && "MISSING_ACCOMMODATIONS".equals(checkAvailable.getConnectionType()))
                    {
                        hotelMessage = checkAvailable;
                    }
                }
            }
        }

        outParams.firstItem = new TripSummaryCard.TripSummaryItem();
        outParams.firstItem.title = context.getString(R.string.flights);
        outParams.firstItem.icon = R.drawable.summary_flight_v_dark;
        // Lists up to four flights, one per line; for example, five flights show three lines plus
        // the "more" text.
        outParams.firstItem.description = joinWithCount(flightList, 4, R.plurals.more_flights_plurals, context.getString(R.string.no_flights), context, "\n");
        if (flightList.size() == 0)
            outParams.firstItem.icon = R.drawable.summary_flight_x_dark;

        outParams.secondItem = new TripSummaryCard.TripSummaryItem();
        outParams.secondItem.title = context.getString(R.string.hotels);
        outParams.secondItem.icon = R.drawable.summary_hotel_v_dark;
        outParams.secondItem.description = joinWithCount(hotelList, 2, R.plurals.more_hotels_plurals, context.getString(R.string.missing_accommodation), context, ", ");
        if (hotelList.size() == 0)
        {
            outParams.secondItem.icon = R.drawable.summary_hotel_x_dark;
            // The missing-accommodation message, which may be null, is attached only when no hotel
            // was listed.
            outParams.secondItem.item = hotelMessage;
        }

        outParams.thirdItem = new TripSummaryCard.TripSummaryItem();
        outParams.thirdItem.title = context.getString(R.string.cars);
        outParams.thirdItem.icon = R.drawable.summary_car_v_dark;
        outParams.thirdItem.description = joinWithCount(carList, 2, R.plurals.more_cars_plurals, context.getString(R.string.no_cars), context, ", ");
        if (carList.size() == 0)
        {
            outParams.thirdItem.icon = R.drawable.summary_car_x_dark;
            outParams.thirdItem.item = carMessage;
        }

        //if there's train(s), override the first item when there are no flights, else the third
        if (trainList.size() > 0)
        {
            TripSummaryCard.TripSummaryItem changeMe;
            // With no flights the trains take the flights slot; otherwise they take the cars slot,
            // replacing the car text and any missing-car message attached above.
            if (flightList.size() == 0)
                changeMe = outParams.firstItem;
            else
                changeMe = outParams.thirdItem;

            changeMe.title = context.getString(R.string.trains);
            changeMe.icon = R.drawable.summary_train_v;
            // trainList is non-empty here, so the empty string is never returned.
            changeMe.description = joinWithCount(trainList, 2, R.plurals.more_train_plurals, "", context, ", ");
            changeMe.item = null;

        }//_if

        return (outParams);

    }//buildSummary

}//SummaryGenerator
