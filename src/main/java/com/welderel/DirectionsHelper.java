/*
 * Opens a map route, through an ACTION_VIEW intent, from a start point to the location of the
 * itinerary item at the selected adapter row. selectAndRoute or setSelectedIndex stores the row in
 * selectedIndex, getCurrentItem resolves that row through the adapter and resolveItem, and routeTo
 * dispatches on the item's type id to one per-type method. Most per-type methods take the device
 * location as the start while the trip is current, and otherwise an earlier row's location found
 * by scanning the adapter backwards; when nothing is found the start stays 0,0.
 * startRouteToCoordinates and startRouteToAddress then build the maps URL and drop the start when
 * either coordinate is zero.
 */
package com.welderel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.Booking;
import com.galletix.schemas.itinerary.CarRental;
import com.galletix.schemas.itinerary.Flight;
import com.galletix.schemas.itinerary.HotelType;
import com.galletix.schemas.itinerary.Itinerary;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.galletix.schemas.itinerary.Location;
import com.galletix.schemas.itinerary.MeetingType;
import com.galletix.schemas.itinerary.TrainBooking;
import com.utils.common.pojo.LocationCoordinates;
import com.utils.common.utils.commons.UrlEncoder;
import com.utils.common.utils.log.AppLog;
import com.welderel.ItineraryStore.FlightQueries;
import com.welderel.ItineraryStore.ItineraryQueries;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.services.CurrentLocationProvider;
import com.welderel.ui.ForecastItemState;
import com.welderel.ui.ItineraryAdapter;

import java.util.ArrayList;
import java.util.Locale;

public class DirectionsHelper {

	private ItineraryAdapter itemAdapter;
	/**
	 * Adapter row of the item being routed to; it is -1 until a row is selected, and
	 * getAdapterItem returns null for -1, so getCurrentItem gives null until then.
	 */
	private int selectedIndex;
	private static final String TAG = "e";
	private String tripId;

	public DirectionsHelper(ItineraryAdapter itemAdapter, String tripId) {
		this.itemAdapter = itemAdapter;
		selectedIndex = -1;
		this.tripId = tripId;
	}

	/**
	 * Picks by type id the location that stands for the item's place in the day. index must be the
	 * item's own adapter row, because car rentals and bookings read that row's pending flag:
	 * pickup or start location while pending, drop-off or end location otherwise. Flights give the
	 * first leg's getLegLocationInfo and train bookings the first leg's end location. A null item
	 * or an unhandled type id returns null.
	 */
	public static Location locationOf(ItineraryItemBase item, int index, ItineraryAdapter adapter) {
		if (item == null) {
			return null;
		}

		switch(item.getTypeId()) {
		case 2:
			return ((Flight) item).getFirstLeg().getLegLocationInfo();
		case 1:
			ForecastItemState data = adapter.getItem(index);
			if (data.isPending()) {
				return ((CarRental) item).getPickupLocation();
			} else {
				return ((CarRental) item).getDropOffLocation();
			}
		case 10:
			ForecastItemState data2 = adapter.getItem(index);
			if (data2.isPending()) {
				return ((Booking) item).getStartLocation();
			} else {
				return ((Booking) item).getEndLocation();
			}
		case 5:
			return ((MeetingType) item).getLocation();
		case 3:
			return ((HotelType) item).getLocation();
		case 6:
			return ((TrainBooking) item).getFirstLeg().getEndLocation();
		}

		return null;
	}

	/**
	 * Resolves every adapter row to its item in row order; whatever resolveItem returns, null
	 * included, is added, so the list size equals the row count.
	 */
	public ArrayList getAllItems() {
		ArrayList retval = new ArrayList();
		ArrayList<ForecastItemState> rows = itemAdapter.getRows();
		for (ForecastItemState data : rows) {
			retval.add(resolveItem(data.getItineraryId(), data.getItemId(), data.getItemType()));
		}
		return retval;
	}

	public ItineraryItemBase getCurrentItem() {
		return getItemAt(selectedIndex);
	}

	/**
	 * Indices outside 0 to count-1 give null, which is how a -1 from the search helpers becomes a
	 * null item in getItemAt.
	 */
	public ForecastItemState getAdapterItem(int index) {
		if ((index >= 0) && (index < itemAdapter.getCount())) {
			return itemAdapter.getItem(index);
		} else {
			return null;
		}
	}

	/**
	 * The trip is looked up by tripId on every call, so the answer follows the stored itinerary
	 * rather than a value kept here.
	 */
	protected boolean isInTravel() {
		Itinerary itin = ItineraryQueries.findItineraryById(tripId);
		boolean inTravel = ItineraryQueries.isCurrent(itin);
		if (AppLog.isLoggingEnabled()) {
			AppLog.debug(TAG, "Is in travel: " + inTravel);
		}
		return inTravel;
	}

	/**
	 * Scans back from the selected row, that row included, to the nearest row whose item type is
	 * 2, and returns its item if it resolves to a Flight. The scan stops at the first such row
	 * even when it does not resolve, so an older flight row is never reached. An out-of-range
	 * selection returns null.
	 */
	private Flight findFlight() {
		Flight retval = null;
		if (CollectionUtils.isInRange(selectedIndex, itemAdapter.getCount())) {
			for (int i = selectedIndex; i >= 0; --i) {
				ForecastItemState forecastData = itemAdapter.getItem(i);
				if (forecastData.getItemType() == 2) {

					ItineraryItemBase item = resolveItem(forecastData.getItineraryId(), forecastData.getItemId(), forecastData.getItemType());
					if (item instanceof Flight) {
						retval = (Flight) item;
					}
					break;
				}
			}
		}
		return retval;
	}

	/**
	 * Returns the nearest row strictly before the given one whose row id is 2 and whose item type
	 * is neither 7 nor 8, or -1. The parameter is decremented first: from row 4 the scan covers
	 * rows 3, 2, 1 and 0, while from row 0 the new start of -1 fails the range check and -1 comes
	 * back.
	 */
	private int findPreviousFlightIndex(int selectedIndex) {
		selectedIndex--;
		if (CollectionUtils.isInRange(selectedIndex, itemAdapter.getCount())) {
			for (int i = selectedIndex; i >= 0; --i) {
				ForecastItemState forecastData = itemAdapter.getItem(i);
				if (forecastData.getRowId() == 2 && (forecastData.getItemType() != 7 && forecastData.getItemType() != 8))
				{
					return i;
				}
			}
		}

		return -1;
	}

	/**
	 * Searches back for an earlier candidate row whose location has coordinates and returns that
	 * item together with its row. Each miss lowers the start row by one and searches again, so the
	 * loop ends either on a row with coordinates or when the search returns -1, where getItemAt
	 * yields null. A null item in the result means no start was found.
	 */
	private PositionedItem findStartItem(int selectedIndex) {
		ItineraryItemBase resultItem = null;
		int listIndex;

		while (true) {
			listIndex = findPreviousFlightIndex(selectedIndex);
			resultItem = getItemAt(listIndex);
			if (resultItem != null) {
				Location location = locationOf(resultItem, listIndex, itemAdapter);

				if ((resultItem == null) || (ItineraryCityUtils.hasCoordinates(location))) {
					break;
				} else {
					selectedIndex--;
				}
			} else {
				break;
			}
		}

		return new PositionedItem(resultItem, listIndex);
	}

	/**
	 * The row is stored before routing because the per-type methods read selectedIndex when they
	 * search for a start.
	 */
	public void selectAndRoute(int adapterIndex, Context context) {
		selectedIndex = adapterIndex;
		routeTo(getCurrentItem(), context);
	}

	public ItineraryItemBase getItemAt(int index) {
		ForecastItemState adapterItem = getAdapterItem(index);
		if (adapterItem == null) {
			return null;
		} else {
			return resolveItem(adapterItem.getItineraryId(), adapterItem.getItemId(), adapterItem.getItemType());
		}
	}

	/**
	 * Uses the same type-id-to-class mapping as locationOf. A null item does nothing, and any
	 * other id is only logged when logging is on, with no route started.
	 */
	public void routeTo(ItineraryItemBase item, Context context) {
		if (item != null) {
			switch (item.getTypeId()) {
			case 2:
				routeForFlight((Flight) item, context);
				break;
			case 1:
				routeForTransport((CarRental) item, context);
				break;
			case 10:
				routeForLodging((Booking) item, context);
				break;
			case 5:
				routeForLocationItem((MeetingType) item, context);
				break;
			case 3:
				routeForPlace((HotelType) item, context);
				break;
			case 6:
				routeForMultiLeg((TrainBooking) item, context);
				break;
			default:
				if (AppLog.isLoggingEnabled()) {
					AppLog.debug(TAG, "Can't get directions for unknown item type: " + item.getTypeId());
				}
				break;
			}
		}
	}

	public int getItemCount() {
		return itemAdapter.getCount();
	}

	/**
	 * Matches the type id that routeTo and locationOf cast to Booking.
	 */
	public int getLodgingTypeId() {
		return 10;
	}

	/**
	 * Starts from the device location while the trip is current, and otherwise from the nearest
	 * earlier row with coordinates found by findStartItem. If neither is available the start stays
	 * 0,0, and the route is then opened without a start.
	 */
	private void routeForPlace(HotelType item, Context context) {
		double latitude = 0.0;
		double longitude = 0.0;

		if (isInTravel()) {
			CurrentLocationProvider cl = CurrentLocationProvider.getInstance(context);
			LocationCoordinates loc = cl.getLocation();
			if (loc != null) {
				latitude = loc.getLatitude();
				longitude = loc.getLongitude();
			}
		} else {
			PositionedItem positioned = findStartItem(selectedIndex);
			ItineraryItemBase startItem = positioned.item;

			if (startItem == null) {
				AppLog.debug(TAG, "Can't find start location. Using current instead.");
			} else {
				Location location = locationOf(startItem, positioned.index, itemAdapter);
				latitude = location.getLatitude();
				longitude = location.getLongitude();
			}
		}

		// Coordinates are preferred over the city name; with neither, no map is opened.
		if (ItineraryCityUtils.hasCoordinates(item.getLocation())) {
			startRouteToCoordinates(context, latitude, longitude, item.getLocation().getLatitude(), item.getLocation().getLongitude());
		} else {
			if (item.getLocation().getCity() != null) {
				startRouteToAddress(context, latitude, longitude, item.getLocation().getCity());
			}
		}
	}

	/**
	 * While the trip is current, routes from the device location to the booking's end location.
	 * Before the trip, routes from the first leg location of the nearest flight at or before the
	 * selected row to the booking's start location.
	 */
	private void routeForLodging(Booking item, Context context) {
		double latitude = 0.0;
		double longitude = 0.0;

		if (isInTravel()) {
			CurrentLocationProvider cl = CurrentLocationProvider.getInstance(context);
			LocationCoordinates loc = cl.getLocation();

			if (loc != null) {
				latitude = loc.getLatitude();
				longitude = loc.getLongitude();
			}
		} else {
			Flight flight = findFlight();

			if ((flight == null) || (! ItineraryCityUtils.hasCoordinates(flight.getFirstLeg().getLegLocationInfo()))) {
				AppLog.debug(TAG, "Can't find start location. Using current instead.");
			} else {
				latitude = flight.getFirstLeg().getLegLocationInfo().getLatitude();
				longitude = flight.getFirstLeg().getLegLocationInfo().getLongitude();
			}
		}


		// The in-travel check picks the destination as well as the start: the end location during
		// the trip, the start location before it.
		if (isInTravel()) {
			if (ItineraryCityUtils.hasCoordinates(item.getEndLocation())) {
				startRouteToCoordinates(context, latitude, longitude, item.getEndLocation().getLatitude(), item.getEndLocation().getLongitude());
			} else {
				if (item.getEndLocation().getCity() != null) {
					startRouteToAddress(context, latitude, longitude, item.getEndLocation().getCity());
				}
			}
		} else {
			if (ItineraryCityUtils.hasCoordinates(item.getStartLocation())) {
				startRouteToCoordinates(context, latitude, longitude, item.getStartLocation().getLatitude(), item.getStartLocation().getLongitude());
			} else {
				if (item.getStartLocation().getCity() != null) {
					startRouteToAddress(context, latitude, longitude, item.getStartLocation().getCity());
				}
			}
		}
	}

	/**
	 * Uses the same start and destination choice as routeForPlace, applied to the meeting's
	 * location.
	 */
	private void routeForLocationItem(MeetingType item, Context context) {
		double latitude = 0.0;
		double longitude = 0.0;

		if (isInTravel()) {
			CurrentLocationProvider cl = CurrentLocationProvider.getInstance(context);
			LocationCoordinates loc = cl.getLocation();
			if (loc != null) {
				latitude = loc.getLatitude();
				longitude = loc.getLongitude();
			}
		} else {
			PositionedItem positioned = findStartItem(selectedIndex);
			ItineraryItemBase startItem = positioned.item;

			if (startItem == null) {
				AppLog.debug(TAG, "Can't find start location. Using current instead.");
			} else {
				Location location = locationOf(startItem, positioned.index, itemAdapter);
				latitude = location.getLatitude();
				longitude = location.getLongitude();
			}
		}

		if (ItineraryCityUtils.hasCoordinates(item.getLocation())) {
			startRouteToCoordinates(context, latitude, longitude, item.getLocation().getLatitude(), item.getLocation().getLongitude());
		} else {
			if (item.getLocation().getCity() != null) {
				startRouteToAddress(context, latitude, longitude, item.getLocation().getCity());
			}
		}
	}

	/**
	 * Follows the same pattern as routeForLodging. During the trip it routes from the device to
	 * the drop-off location; before the trip it routes from the nearest earlier flight's first leg
	 * to the pickup location.
	 */
	private void routeForTransport(CarRental item, Context context) {
		double latitude = 0.0;
		double longitude = 0.0;

		if (isInTravel()) {
			CurrentLocationProvider cl = CurrentLocationProvider.getInstance(context);
			LocationCoordinates loc = cl.getLocation();

			if (loc != null) {
				latitude = loc.getLatitude();
				longitude = loc.getLongitude();
			}
		} else {
			Flight flight = findFlight();

			if ((flight != null) && (ItineraryCityUtils.hasCoordinates(flight.getFirstLeg().getLegLocationInfo()))) {
				latitude = flight.getFirstLeg().getLegLocationInfo().getLatitude();
				longitude = flight.getFirstLeg().getLegLocationInfo().getLongitude();
			} else {
				AppLog.debug(TAG, "Can't find start location. Using current instead.");
			}
		}

		if (isInTravel()) {
			if (ItineraryCityUtils.hasCoordinates(item.getDropOffLocation())) {
				startRouteToCoordinates(context, latitude, longitude, item.getDropOffLocation().getLatitude(), item.getDropOffLocation().getLongitude());
			} else {
				if (item.getDropOffLocation().getCity() != null) {
					startRouteToAddress(context, latitude, longitude, item.getDropOffLocation().getCity());
				}
			}
		} else {
			if (ItineraryCityUtils.hasCoordinates(item.getPickupLocation())) {
				startRouteToCoordinates(context, latitude, longitude, item.getPickupLocation().getLatitude(), item.getPickupLocation().getLongitude());
			} else {
				if (item.getPickupLocation().getCity() != null) {
					startRouteToAddress(context, latitude, longitude, item.getPickupLocation().getCity());
				}
			}
		}
	}

	/**
	 * Always starts from the device location, whether or not the trip is current, and routes to
	 * the first leg's getLegLocation rather than the getLegLocationInfo that locationOf reads.
	 * There is no city fallback: without coordinates the error string is logged and shown as a
	 * short toast instead.
	 */
	private void routeForFlight(Flight flight, Context context) {
		double latitude = 0.0;
		double longitude = 0.0;
		CurrentLocationProvider cl = CurrentLocationProvider.getInstance(context);
		LocationCoordinates loc = cl.getLocation();

		if (loc != null) {
			latitude = loc.getLatitude();
			longitude = loc.getLongitude();
		}

		Location location = flight.getFirstLeg().getLegLocation();
		if (ItineraryCityUtils.hasCoordinates(location)) {
			startRouteToCoordinates(context, latitude, longitude, location.getLatitude(), location.getLongitude());
		} else {
			String itemLocationErr = context.getString(R.string.daily_plan_destination_location_error);
			AppLog.debug(TAG, itemLocationErr);
			showToast(context, itemLocationErr);
		}
	}

	private void showToast(Context c, String text) {
		Toast.makeText(c, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The destination is the first leg's start location, whereas locationOf gives the first leg's
	 * end location when a train booking is used as another item's start. When no earlier start is
	 * found, the device location is used only if the selected row is 1; for any other row the
	 * start stays 0,0.
	 */
	private void routeForMultiLeg(TrainBooking multiLegItem, Context context) {
		double latitude = 0.0;
		double longitude = 0.0;

		if (isInTravel()) {
			CurrentLocationProvider cl = CurrentLocationProvider.getInstance(context);
			LocationCoordinates loc = cl.getLocation();

			if (loc != null) {
				latitude = loc.getLatitude();
				longitude = loc.getLongitude();
			}
		} else {
			PositionedItem positioned = findStartItem(selectedIndex);
			ItineraryItemBase startItem = positioned.item;

			if (startItem != null) {
				Location location = locationOf(startItem, positioned.index, itemAdapter);
				latitude = location.getLatitude();
				longitude = location.getLongitude();
			} else {
				if (selectedIndex == 1) {
					// No earlier item to start from: use the current location
					CurrentLocationProvider currlocProvider = CurrentLocationProvider.getInstance(context);
					LocationCoordinates currloc = currlocProvider.getLocation();

					if (currloc != null) {
						latitude = currloc.getLatitude();
						longitude = currloc.getLongitude();
					}
				} else {
					AppLog.debug(TAG, "Can't find start location. Using current instead.");
				}
			}
		}

		if (ItineraryCityUtils.hasCoordinates(multiLegItem.getFirstLeg().getStartLocation())) {
			startRouteToCoordinates(context, latitude, longitude, multiLegItem.getFirstLeg().getStartLocation().getLatitude(), multiLegItem.getFirstLeg().getStartLocation().getLongitude());
		} else {
			if (multiLegItem.getFirstLeg().getStartLocation().getCity() != null) {
				startRouteToAddress(context, latitude, longitude, multiLegItem.getFirstLeg().getStartLocation().getCity());
			}
		}
	}

	/**
	 * All item lookups in this class go through here, so a subclass override changes how every row
	 * resolves.
	 */
	protected ItineraryItemBase resolveItem(String itineraryId, String itemId, int itemType) {
		return FlightQueries.findItem(itineraryId, itemId, itemType);
	}

	/**
	 * A start is sent only when both coordinates are nonzero. A start of 0,0, or one on the
	 * equator or prime meridian such as lat 0.0 and lon 12.5, gives a destination-only URL.
	 * Locale.ENGLISH keeps the decimal separator a dot, and %f writes six decimals, so 48.85
	 * becomes 48.850000.
	 */
	private static void startRouteToCoordinates(final Context context, double latitude, double longitude, double toLatitude, double toLongitude) {
		if (AppLog.isLoggingEnabled()) {
			AppLog.debug(TAG, "Showing route from Lat: " + latitude + " Long: " + longitude + " to Lat: " + toLatitude + " Long: " + toLongitude);
		}
		Intent mapIntent = null;
		if (latitude != 0.0 && longitude != 0.0) {
			String mapUrl = String.format(Locale.ENGLISH, "http://maps.google.com/maps?saddr=%f,%f&daddr=%f,%f", latitude, longitude, toLatitude, toLongitude);
			mapIntent = new Intent(
					android.content.Intent.ACTION_VIEW,
					Uri.parse(mapUrl));
		} else {
			String mapUrl = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%f,%f", toLatitude, toLongitude);
			mapIntent = new Intent(
					android.content.Intent.ACTION_VIEW,
					Uri.parse(mapUrl));
		}

		context.startActivity(mapIntent);
	}

	/**
	 * Uses the same start rule as startRouteToCoordinates; the address is URL-encoded before it is
	 * placed in daddr.
	 */
	private void startRouteToAddress(Context context, double latitude, double longitude, String address) {
		if (AppLog.isLoggingEnabled()) {
			AppLog.debug(TAG, "Showing route from LAT: " + latitude + " Long: " + longitude + " to: " + address);
		}
		Intent mapIntent = null;
		if (latitude != 0.0 && longitude != 0.0) {
			String mapUrl = String.format(Locale.ENGLISH, "http://maps.google.com/maps?saddr=%f,%f&daddr=%s", latitude, longitude, UrlEncoder.encode(address));
			mapIntent = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse(mapUrl));
		} else {
			String mapUrl = String.format("http://maps.google.com/maps?daddr=%s", UrlEncoder.encode(address));
			mapIntent = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse(mapUrl));
		}

		context.startActivity(mapIntent);
	}

	/**
	 * Changes the row used by getCurrentItem and by the start search without starting a route.
	 */
	public void setSelectedIndex(int idx) {
		selectedIndex = idx;
	}

	/**
	 * Pairs an item with the adapter row it came from, because locationOf needs the row to read
	 * the pending flag.
	 */
	private class PositionedItem {
		public ItineraryItemBase item;
		public int index;

		public PositionedItem(ItineraryItemBase item, int index) {
			this.item = item;
			this.index = index;
		}
	}

	/**
	 * Collects the resolved items of visible rows that have row id 2 and an item type other than 7
	 * or 8, the same filter findPreviousFlightIndex uses apart from the visibility check. Rows
	 * that do not resolve are skipped, unlike in getAllItems. Each kept item gets its past flag
	 * set from the row's force-default flag.
	 */
	public ArrayList getRoutableItems() {
		ArrayList pois = new ArrayList();

		ArrayList<ForecastItemState> rows = itemAdapter.getRows();
		for (ForecastItemState data : rows) {
			if ((data != null) &&  (data.getRowId() == 2) && (data.getItemType() != 7) && (data.getItemType() != 8) && data.isVisible()) {
				ItineraryItemBase item = resolveItem(data.getItineraryId(), data.getItemId(), data.getItemType());
				if (item != null) {
					item.setIsPast(data.isForceDefault());
					pois.add(item);
				}
			}
		}

		return pois;
	}
}
