/*
 * Turns itinerary entries into map markers: each TripMapItem pairs a TripGeoPoint with an optional
 * itinerary item and an icon type, and derives its balloon texts from them. The static helpers map
 * an item's type id to a pin drawable, a title and an address. They choose departure or arrival,
 * and pickup or drop-off, by whether the point is the item's start point. Items without an
 * itinerary entry take both texts from the point's Location instead.
 */
package com.welderel.maps;

import android.content.Context;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.Booking;
import com.galletix.schemas.itinerary.CarRental;
import com.galletix.schemas.itinerary.Flight;
import com.galletix.schemas.itinerary.FlightLeg;
import com.galletix.schemas.itinerary.HotelType;
import com.galletix.schemas.itinerary.ItineraryInfo;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.galletix.schemas.itinerary.Location;
import com.galletix.schemas.itinerary.MeetingType;
import com.galletix.schemas.itinerary.TrainBooking;
import com.galletix.utils.AppContext;
import com.welderel.ItineraryCityUtils;

public class TripMapItem extends MapItem {
	/**
	 * The itinerary entry this marker stands for; null for location-only markers, whose texts then
	 * come from the point's Location.
	 */
	private ItineraryItemBase item;

	public TripMapItem(TripGeoPoint point, int iconType) {
		super(point, null, null);
		setIconType(iconType);
	}

	public TripMapItem(TripGeoPoint point, ItineraryItemBase item, int iconType) {
		super(point, null, null);
		setIconType(iconType);
		this.item = item;
	}

	// Item type ids: 1 car rental, 2 flight, 3 hotel, 4 city center, 5 meeting, 6 train, 10 booking
	public static int pinResourceForType(int type) {
        int resource = R.drawable.map_pin;
        // Unknown types, including 10, fall back to the generic pin.
        switch (type) {
            case 2:
                resource = R.drawable.map_pin_flight;
                break;
            case 5:
                resource = R.drawable.map_pin_meeting;
                break;
            case 1:
                resource = R.drawable.map_pin_car;
                break;
            case 6:
                resource = R.drawable.map_pin_train;
                break;
            case 3:
                resource = R.drawable.map_pin_hotel;
                break;
            case 4:
                resource = R.drawable.map_pin_center;
                break;
            default:
        }
        return resource;
    }

	public static int pinResourceForItem(@SuppressWarnings("UnusedParameters") Context context, ItineraryItemBase item) {
		// A null item gives 0, which MapItem treats as having no icon of its own when it is used
		// as the icon type.
		return item == null ? 0 : pinResourceForType(item.getTypeId());
	}

	/**
	 * Casts the item by its type id, so the item must be of the matching class and must not be
	 * null; unknown types give an empty title.
	 */
	public static String titleFor(ItineraryItemBase item, boolean startPoint) {
		String strTitleArrival = AppContext.getString(R.string.title_arrival);
		String strTitleDeparture = AppContext.getString(R.string.title_departure);
		String strTitleDropoff = AppContext.getString(R.string.title_dropoff);
		String strTitlePickup = AppContext.getString(R.string.title_pickup);
		String title = "";
		switch (item.getTypeId()) {
		case 5:
			MeetingType meeting = (MeetingType) item;
			title = meeting.getTitle();
			break;
		case 2:
			Flight flight = (Flight) item;
			FlightLeg leg = flight.getFirstLeg();
			// For a flight start point this gives airline name, flight number and the departure
			// label, for example "name 123 (departure label)"; end points use the arrival label.
			title = String.format("%s %d (%s)", leg.getLegAirlineName(), leg.getFlightNumber(), startPoint ? strTitleDeparture : strTitleArrival);
			break;
		case 1:
			CarRental rental = (CarRental) item;
			title = rental.getRentalCompany();
			// When pickup and drop-off share coordinates, the title gets one "car rental" label;
			// otherwise the start point is labeled pickup and the end point drop-off.
			if (rental.isSameCoordinate()) {
				title = String.format("%s (%s)", title, "car rental");
			} else {
				title = startPoint ? String.format("%s (%s)", title, strTitlePickup) :String.format("%s (%s)", title, strTitleDropoff);
			}
			break;
		case 3:
			HotelType hotel = (HotelType) item;
			title = hotel.getName();
			break;
		case 6:
			TrainBooking train = (TrainBooking) item;
			title = String.format("%s (%s)", train.getFirstLeg().getOperatorName(), startPoint ? strTitleDeparture : strTitleArrival);
			break;
		case 4:
			ItineraryInfo info = (ItineraryInfo) item;
			Location loc = info.getLocation();
			// A blank or missing city gives an empty title.
			if (loc != null) {
				String city = loc.getCity();
				if (ItineraryCityUtils.notBlank(city)) {
					title = city;
				} else {
					title = "";
				}
			} else {
				title = "";
			}
			break;
		case 10:
			Booking booking = (Booking)item;
			title = booking.getDisplayInfo().getTitle();
			break;
		default:
			break;
		}
		return title;
	}
	
    /**
     * Returns an empty string for a null item or an unknown type.
     */
    public static String subtitleFor(ItineraryItemBase item, boolean startPoint) {
        String subtitle = "";
        if (item == null) return subtitle;
        switch (item.getTypeId()) {
            case 3:
            case 1:
            case 6:
            case 5:
            case 10:
                // For these types the item itself supplies the start or end location, and its
                // address is used.
                Location loc = item.getSpecificLocation(startPoint);
                if (loc != null) {
                    subtitle = loc.getAddress();
                }
                break;
            case 2:
                Flight flight = (Flight) item;
                FlightLeg leg = flight.getFirstLeg();
                if (leg != null) {
                    // Flights use only the first leg: the name from getLegLocation for the start
                    // point, otherwise the name from getLegLocationInfo.
                    Location location = startPoint ? leg.getLegLocation() : leg.getLegLocationInfo();
                    if (location != null) {
                        subtitle = location.getName();
                    }
                }
                break;
            case 4:
                ItineraryInfo info = (ItineraryInfo) item;
                Location location = info.getLocation();

                if (location != null) {
                    String city = location.getCity();
                    if (ItineraryCityUtils.notBlank(city)) {
                        // The subtitle is a fixed label, set only when the city is not blank,
                        // while the city itself serves as the title.
                        subtitle = "City center";
                    } 
                }
                break;
            default:
        }
        return subtitle;
    }

    public static boolean isStartPointOf(TripGeoPoint point) {
	    if (point == null) return false;
	    return point.isStartPoint();
	}
	
	public ItineraryItemBase getItem() {
		return item;
	}

	public String getDisplayTitle() {
		// Without an itinerary item, the title is the name of the point's Location, so such items
		// need a point that carries a Location.
		return item != null ? titleFor(item, isStartPoint()) : ((TripGeoPoint)getPoint()).getLocation().getName();
	}

	public String getDisplaySubtitle() {
	    String subtitle = "";
		if (item != null) {
		    subtitle = subtitleFor(item, isStartPoint());
		} else {
			// For location-only items the address is shown unless it equals the city, in which
			// case the subtitle is empty; getCity must not be null here.
			if (((TripGeoPoint)getPoint()).getLocation().getCity().equals(((TripGeoPoint)getPoint()).getLocation().getAddress())) {
				subtitle = "";
			} else {
				subtitle = ((TripGeoPoint)getPoint()).getLocation().getAddress();
			}
		}
		return subtitle;
	}

	/**
	 * Returns false when the item has no point.
	 */
	public boolean isStartPoint() {
        return isStartPointOf((TripGeoPoint)getPoint());
    }

}
