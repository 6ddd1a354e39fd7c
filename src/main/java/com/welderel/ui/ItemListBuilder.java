/*
 * Turns itinerary data into rows for list screens. buildItems and buildAlternateItems both go
 * through buildItemList. It expands each itinerary item not marked deleted into ForecastItemState
 * rows according to its type id: hotel nights, booking events, car pickup and drop-off, ground
 * transport, meetings and flight legs. It then adds qualifying advisory messages, sorts by end
 * date, and interleaves date separator rows. Trip lists go through buildTripList, which filters
 * trips, builds ItineraryListItem rows and sorts them by start date; buildGroupedTrips adds year
 * headers on top. One scratch list of row strings is cleared and refilled by every row builder and
 * copied into each state, so a builder must clear it first and copy it before the next builder
 * runs.
 */
package com.welderel.ui;

import android.content.Context;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.Booking;
import com.galletix.schemas.itinerary.CarRental;
import com.galletix.schemas.itinerary.Described;
import com.galletix.schemas.itinerary.Flight;
import com.galletix.schemas.itinerary.FlightLeg;
import com.galletix.schemas.itinerary.HotelType;
import com.galletix.schemas.itinerary.Itinerary;
import com.galletix.schemas.itinerary.ItineraryItem;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.galletix.schemas.itinerary.Location;
import com.galletix.schemas.itinerary.MeetingType;
import com.galletix.schemas.itinerary.OffChannelType;
import com.galletix.schemas.itinerary.TrainBooking;
import com.galletix.schemas.itinerary.TripMessage;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.SettingsManager;
import com.utils.common.request.json.networkobj.UiConfig;
import com.utils.common.utils.StringUtils;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.date.ResourceDatePattern;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.AppPreferences;
import com.welderel.Checkable;
import com.welderel.ItineraryCityUtils;
import com.welderel.ItineraryStore;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.ui.cards.CardViewHelper;
import com.welderel.ui.itembase.FlightTimes;
import com.welderel.utils.MiscNotificationsManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * A helper class to build itinerary item lists
 */
public abstract class ItemListBuilder
{
	private static final String TAG = "";

	/**
	 * Builds the row for one hotel night, with the hotel name and then the location name, or an
	 * empty row when there is no location. Row id 2 marks an item row; buildItemList gives date
	 * separators row id 1.
	 */
	private static ForecastItemState buildLodgingNightItem(Checkable parent, HotelType hotel, Date day, List<String> initAndFillRows, int[] icons, boolean subItem)
	{
		ForecastItemState state = new ForecastItemState(parent, subItem);
		initAndFillRows.clear();
		initAndFillRows.add(hotel.getName());
		if (hotel.getLocation() != null) {
			initAndFillRows.add(locationName(hotel.getLocation()));
		} else {
			initAndFillRows.add("");
		}

		state.setItems(new ArrayList<String>(initAndFillRows));
		state.setDayNightIcons(icons);
		state.setItemKeyFrom(hotel);
		state.setStartDate(day);
		// one minute after the night's start
		state.setCutoffTime(day.getTime() + 60000L);
		state.setRowId(2);
		return state;
	}

	/**
	 * Returns false for an empty PNR. Otherwise it checks every stored itinerary and returns false
	 * as soon as one holds a cancelled flight whose PNR matches, ignoring case. It returns true in
	 * every other case, including when no itineraries are stored.
	 */
	public static boolean isPnrAvailable(String pnr)
	{
		if(com.welderel.common.utils.StringUtils.isNotEmpty(pnr) )
		{
			List<Itinerary> itineraries = ItineraryStore.ItineraryQueries.getItineraries();
			if(CollectionUtils.isNotEmptyCollection(itineraries)) {
                for (Itinerary itin : itineraries) {
                    if (!hasNoMatchingFlight(itin, pnr)) {
                        return false;
                    }
                }
            }

			return true;
		}

		return false;

	}


	/**
	 * The title is the rental company followed by the localized drop-off label. The start date is
	 * the local drop-off time, and the end date is the UTC drop-off time, which is the key the
	 * list is sorted by. The cutoff is the UTC drop-off instant. Unlike the pickup row, this row
	 * starts hidden.
	 */
	private static ForecastItemState buildDropoffItem(Context context, CarRental car, List<String> initAndFillRows, Checkable parent, int[] icons, boolean subItem)
	{
		ForecastItemState dropOffState = new ForecastItemState(parent, subItem);
		initAndFillRows.clear();
		String label = context.getString(R.string.title_dropoff);
		initAndFillRows.add(String.format("%s %s", car.getRentalCompany(), label));
		initAndFillRows.add(locationName(car.getDropOffLocation()));
		dropOffState.setItems(new ArrayList<String>(initAndFillRows));
		dropOffState.setDayNightIcons(icons);
		dropOffState.setItemKeyFrom(car);
		dropOffState.setStartDate(car.getDropOffDateTime());
		dropOffState.setEndDate(car.getDropOffDateTimeUTC());
		dropOffState.setCutoffTime(car.getDropOffDateTimeUTC().getTime());
		dropOffState.setRowId(2);
		dropOffState.setVisible(false);
		return dropOffState;
	}

	/**
	 * Mirrors buildDropoffItem for the pickup end of the rental, but a null company becomes empty
	 * text and the row starts visible.
	 */
	private static ForecastItemState buildPickupItem(Context context, CarRental car, List<String> initAndFillRows, Checkable parent, int[] icons, boolean subItem)
	{
		ForecastItemState pickupState = new ForecastItemState(parent, subItem);
		initAndFillRows.clear();
		String label = context.getString(R.string.title_pickup);
		initAndFillRows.add(String.format("%s %s", StringUtils.nullToEmpty(car.getRentalCompany()), label));
		initAndFillRows.add(locationName(car.getPickupLocation()));
		pickupState.setItems(new ArrayList<String>(initAndFillRows));
		pickupState.setDayNightIcons(icons);
		pickupState.setItemKeyFrom(car);
		pickupState.setStartDate(car.getPickUpDateTime());
		pickupState.setEndDate(car.getPickUpDateTimeUTC());
		pickupState.setCutoffTime(car.getPickUpDateTimeUTC().getTime());
		pickupState.setRowId(2);
		pickupState.setVisible(true);
		return pickupState;
	}

	/**
	 * Builds the row for one event of a booking, showing its name and its description, with null
	 * text turned into empty text. The end date, used as the sort key, is the event start
	 * converted to local time by resolveBookingDate. The cutoff comes from the event's end date,
	 * so that end date must be non-null.
	 */
	private static ForecastItemState buildBookingEventItem(Context context, Booking booking, ItineraryItem event, List<String> initAndFillRows, Checkable parent, int[] icons, boolean subItem, boolean dayTime)
	{
		ForecastItemState bookingEvent = new ForecastItemState(parent, subItem);
		initAndFillRows.clear();
		initAndFillRows.add(StringUtils.nullToEmpty(event.getName()));
		initAndFillRows.add(StringUtils.nullToEmpty(event.getDescription()));

		bookingEvent.setItems(new ArrayList<String>(initAndFillRows));
		bookingEvent.setDayNightIcons(icons);
		// Icon URLs come from the UI config for the booking's origin. When there is no config,
		// both labels are left unset.
		UiConfig uiConfig = AppPreferences.from(context).getUiConfig(booking.getOrigin());
		if (uiConfig != null) {
			bookingEvent.setPrimaryLabel(uiConfig.itemIconUrl);
			bookingEvent.setSecondaryLabel(uiConfig.pastItemIconUrl);
		}
		bookingEvent.setItemKeyFrom(booking);
		Date startUtc = resolveBookingDate(booking, event);
		bookingEvent.setStartDate(event.getStartDate());
		bookingEvent.setEndDate(startUtc);
		bookingEvent.setCutoffTime(event.getEndDate().getTime());
		bookingEvent.setDaytime(dayTime);
		bookingEvent.setRowId(2);
		return bookingEvent;
	}

	/**
	 * Uses the name, or the city when the name is blank, and returns an empty result when both are
	 * blank. It then appends the state unless the text already contains it (checked ignoring
	 * case), then the country code unless the text already contains it (checked with case).
	 * Example: name "Springfield", state "IL", country "US" gives "Springfield, IL, US". A name of
	 * "Portland, OR" with state "OR" skips the state.
	 */
	public static String formatLocation(Location loc)
	{
		StringBuilder locationString = new StringBuilder();
		if (ItineraryCityUtils.notBlank(loc.getName()))
		{
			locationString.append(loc.getName());
		}
		else if (ItineraryCityUtils.notBlank(loc.getCity()))
		{
			locationString.append(loc.getCity());
		}
		else
		{
			return "";
		}

		if (loc.getStateOrProvince() != null
				&& !loc.getStateOrProvince().equalsIgnoreCase("")
				&& (!locationString.toString().toLowerCase().contains(loc.getStateOrProvince().toLowerCase())))
		{
			locationString.append(", ");
			locationString.append(loc.getStateOrProvince());
		}

		if (ItineraryCityUtils.notBlank(loc.getCountryCode())
				&& (!locationString.toString().contains(loc.getCountryCode())))
		{
			locationString.append(", ");
			locationString.append(loc.getCountryCode());
		}

		return locationString.toString();
	}

	/**
	 * Builds top-level rows, with subItems false, for the given items.
	 */
	public static List buildItems(Context context, Checkable parent, List items, String purpose, Date date, List advisoryList, Itinerary itinerary)
	{
		return buildItemList(context, parent, items, purpose, date, advisoryList, false, itinerary);
	}

	/**
	 * When date is null, rows are built for every day of each hotel stay and car rental. When date
	 * is set, hotels and car rentals only produce rows falling on that day, while the other item
	 * types are unaffected. The result holds date separators, item rows, held-back
	 * connected-flight advisories and possibly a final placeholder row.
	 */
	private static List buildItemList(Context context, Checkable parent, List items, String purpose, Date date, List<TripMessage> advisoryList, boolean subItems, Itinerary itinerary)
	{
		List<ForecastItemState> allItems = new ArrayList<ForecastItemState>();

		// Each icon pair is the enabled drawable followed by the disabled one, as passed to
		// setDayNightIcons. Advisories use the same drawable for both.
		final int[] rentCarIcons = new int[]{R.drawable.rent_car, R.drawable.rent_car_disabled};
		final int[] meetingIcons = new int[]{R.drawable.meeting, R.drawable.meeting_disabled};
		final int[] hotelIcons = new int[]{R.drawable.hotel, R.drawable.hotel_disabled};

		final int[] transportGenericIcons = new int[]{R.drawable.transport, R.drawable.transport_disabled}; //when type is not yet known
		final int[] transportWalkingIcons = new int[]{R.drawable.ic_rail_stop_mode_walk, R.drawable.ic_rail_stop_mode_walk_disabled};
		final int[] transportTubeIcons = new int[]{R.drawable.ic_rail_stop_mode_tube, R.drawable.ic_rail_stop_mode_tube_disabled};
		final int[] transportFerryIcons = new int[]{R.drawable.ic_rail_stop_mode_ferry, R.drawable.ic_rail_stop_mode_ferry_disabled};
		final int[] transportBusIcons = new int[]{R.drawable.ic_rail_stop_mode_bus, R.drawable.ic_rail_stop_mode_bus_disabled};

		final int[] bookingIcons = new int[]{R.drawable.booking, R.drawable.booking_disabled};
		final int[] advisoryIcons = new int[]{R.drawable.green_sign, R.drawable.green_sign};

        SettingsManager manager = SettingsManager.getInstance(context);

		List<String> initAndFillRows = new ArrayList<String>();
		ForecastItemState state;
		// Collects every flight id in this list, so that a connected-flights advisory is only
		// attached when both of its flights are present.
		HashSet<String> flightIds = new HashSet<String>();
        // Maps a first-flight id to an advisory row that must be placed right after that flight's
        // row instead of at its sorted position. It stays null when there is no such advisory.
        HashMap<String, ForecastItemState> connectedFlightMap = null;

		for (Iterator<ItineraryItemBase> iter = items.iterator(); iter.hasNext(); )
		{
			ItineraryItemBase item = iter.next();
			if (MiscNotificationsManager.getInstance().isDeleted(item))
			{
				continue;
			}

			switch (item.getTypeId())
			{
				case 3: // hotel
					Date day;
					HotelType hotel = (HotelType) item;
					int nights = hotel.getNights();
					// Produces one row per night, advancing the local and UTC day together. Only
					// the first and last nights are flagged: with 3 nights, i = 0 and i = 2 are
					// flagged and i = 1 is not. One night gives one flagged row, and zero nights
					// give no rows.
					if(date == null) {
						day = DateUtils.copyDate(hotel.getCheckin());
						Date dayUtc = hotel.getCheckinUTC();
						for (int i = 0; i < nights; i++) {
							state = buildLodgingNightItem(parent, hotel, day, initAndFillRows, hotelIcons, subItems);
							state.setFirstOrLastNight(i == 0 || i == (nights - 1));
							state.setEndDate(dayUtc);
							state.setSelectedColor(item.getPurpose());
							allItems.add(state);
							day = DateUtils.nextDay(day);
							dayUtc = DateUtils.nextDay(dayUtc);
						}
					} else	{
						// With a date, only the check-in day itself produces a row, which is then
						// always flagged. This row gets no end date, so the sort comparator treats
						// it as equal to every other row.
						int dayOffset = DateUtils.daysBetweenDates(date, hotel.getCheckin());
						if (dayOffset == 0) {
							Calendar hotelCal = DateUtils.newCalendarAt(date);
							if (dayOffset > 0) {
								hotelCal.add(Calendar.DAY_OF_MONTH, dayOffset);
							}
							day = hotelCal.getTime();
							state = buildLodgingNightItem(parent, hotel, day, initAndFillRows, hotelIcons, subItems);
							state.setFirstOrLastNight((dayOffset == 0) || dayOffset == (nights - 1));
							state.setSelectedColor(item.getPurpose());
							allItems.add(state);
						}
					}
					break;
				case 10: // booking
					Booking booking = (Booking) item;
					// Produces one row per booking event. The first event shows its time only when
					// start time display is on; every later event only when end time display is
					// on. For index 0 the expression reduces to isShowTimeStart, and for index 1
					// to isShowTimeEnd.
					for(int index = 0; index < booking.getEvents().size(); index++) {
						ItineraryItem event = (ItineraryItem) booking.getEvents().get(index);
						boolean daytime = (index != 0 || booking.getDisplayInfo().isShowTimeStart())
								&& (index == 0 || booking.getDisplayInfo().isShowTimeEnd());
						state = buildBookingEventItem(context, booking, event, initAndFillRows, parent, bookingIcons, subItems, daytime);
						state.setSelectedColor(item.getPurpose());
						state.setItineraryItem(booking);
						allItems.add(state);
					}
					break;
				case 1: // car rental
					CarRental car = (CarRental) item;

					// Without a date, both the pickup and the drop-off row are added.
					if(date == null) {
						allItems.add(buildPickupItem(context, car, initAndFillRows, parent, rentCarIcons, subItems));
						state = buildDropoffItem(context, car, initAndFillRows, parent, rentCarIcons, subItems);
						state.setSelectedColor(item.getPurpose());
						allItems.add(state);
					} else {
						// With a date, pickup and drop-off are each added only when they fall on
						// that day, so a same-day rental yields both rows.
						if (DateUtils.isSameDay(date, car.getPickUpDateTime())) {
							state = buildPickupItem(context, car, initAndFillRows, parent, rentCarIcons, subItems);
							state.setSelectedColor(item.getPurpose());
							allItems.add(state);
						}

						if (DateUtils.isSameDay(date, car.getDropOffDateTime())) {
							state = buildDropoffItem(context, car, initAndFillRows, parent, rentCarIcons, subItems);
							state.setSelectedColor(item.getPurpose());
							allItems.add(state);
						}
					}
					break;
				// Ground transport is described only by its first leg, so the booking must have at
				// least one leg.
				case 6: // train / ground transport
					state = new ForecastItemState(parent, subItems);
					TrainBooking trainBooking = (TrainBooking) item;
					state.setItemKeyFrom(trainBooking);
					state.setDayNightIcons(transportGenericIcons);
					initAndFillRows.clear();
					String title = "";
					// The title is the carrier code, then a space and the train number. For
					// example, carrier "XC" and number "123" give "XC 123", and a null carrier
					// gives " 123".
					if (trainBooking.getTrainLegs().get(0).getCarrierCode() != null) {
						title += trainBooking.getTrainLegs().get(0).getCarrierCode();
					}
					if (trainBooking.getTrainLegs().get(0).getTrainNumber() != null) {
						title += " " + trainBooking.getTrainLegs().get(0).getTrainNumber();
					}
					initAndFillRows.add(title);

					// The route reads "start - end" when both ends format to non-empty text. It is
					// only the start when the end is empty, and empty when the start is empty.
					String trainLocation = formatLocation(trainBooking.getTrainLegs().get(0).getStartLocation());
					if (!trainLocation.equalsIgnoreCase("")) {
						String trainLocationDest = formatLocation(trainBooking.getTrainLegs().get(0).getEndLocation());
						if (!trainLocationDest.equalsIgnoreCase("")) {
							trainLocation += " - " + trainLocationDest;
						}
					} else {
						trainLocation = "";
					}

					String type = trainBooking.getTrainLegs().get(0).getTransportMode();
					// The transport mode must be non-null, because a switch on a null String
					// throws NullPointerException. Unknown modes keep the generic icon.
					switch (type) {
						case "bus":
							state.setDayNightIcons(transportBusIcons);
							break;
						case "walk":
							state.setDayNightIcons(transportWalkingIcons);
							break;
						case "rapidTransit":
							state.setDayNightIcons(transportTubeIcons);
							break;
						case "ferry":
							state.setDayNightIcons(transportFerryIcons);
							break;
						default:
							// Normal transport icon
							state.setDayNightIcons(transportGenericIcons);
							break;
					}

					initAndFillRows.add(trainLocation);
					// Ground transport rows always have three text rows; the last one is empty.
					initAndFillRows.add("");
					state.setItems(new ArrayList<String>(initAndFillRows));
					state.setStartDate((trainBooking.getTrainLegs().get(0).getStartDate()));
					state.setEndDate(trainBooking.getTrainLegs().get(0).getStartDateUtc());
					state.setCutoffTime(trainBooking.getTrainLegs().get(0).getEndDateUtc().getTime());
					state.setRowId(2);
					state.setSelectedColor(item.getPurpose());
					// Only the fare type key "openReturn:return" marks the row as expanded.
					state.setExpanded(trainBooking.getTrainLegs().get(0).getFareTypeKey() != null && trainBooking.getTrainLegs().get(0).getFareTypeKey().equals("openReturn:return"));
					allItems.add(state);
					break;
				case 5: // meeting
					MeetingType meeting = (MeetingType) item;
					state = new ForecastItemState(parent, subItems);
					initAndFillRows.clear();
					initAndFillRows.add(meeting.getTitle());
					initAndFillRows.add(locationName(meeting.getLocation()));

					state.setItems(new ArrayList<String>(initAndFillRows));
					state.setDayNightIcons(meetingIcons);
					state.setItemKeyFrom(meeting);
					state.setStartDate(meeting.getDateTime());
					state.setEndDate(meeting.getDateTimeUTC());
					Calendar tempC = DateUtils.newGmtCalendar();
					// The meeting end is the UTC start plus the duration in minutes times 60000
					// ms. For example, 90 minutes adds 5,400,000 ms. The duration must be
					// non-null.
					tempC.setTimeInMillis(meeting.getDateTimeUTC().getTime() + meeting.getDuration().intValue() * 60000);
					Date eventMeegingEndUTC = tempC.getTime();
					state.setCutoffTime(eventMeegingEndUTC.getTime());
					state.setRowId(2);
					// Meetings get -1 as their selected color instead of the item's purpose.
					state.setSelectedColor(-1);
					allItems.add(state);
					break;
				case 2: // flight
					// handle flights with multiple legs separately
					int color = context.getResources().getColor(R.color.color_t2);
					int icon = R.drawable.flight;
					Flight flight = (Flight) item;
					flightIds.add(flight.getId());
					Described status = flight.getStatus2();
					boolean isIsc = false;
					if (status != null)
					{
						if(status.getDescription()!=null){
							isIsc = FlightTimes.isLxOrDcsnCarrier(status.getDescription());
						}

						if (status.getFootnote() != null)
						{
							if ("RED".equalsIgnoreCase(status.getFootnote()))
							{
								icon = R.drawable.flight_item_delayed;
								color = context.getResources().getColor(R.color.details_red);
							}
							else if ("GREEN".equalsIgnoreCase(status.getFootnote()))
							{
								icon = R.drawable.flight_item_ontime;
								color = context.getResources().getColor(R.color.details_green);
							}
						}
					}

					final int[] flightIcons = new int[]{icon, R.drawable.flight_disabled};

					// Produces one row per leg. Every leg of a flight shares its icon, color, key
					// and status rows.
					for (Iterator iterFlight = flight.getLegs().iterator(); iterFlight.hasNext(); )
					{
						FlightLeg leg = (FlightLeg) iterFlight.next();
						state = new ForecastItemState(parent, subItems);
						// The flag comes from the main variant's isFromPnr check on the whole
						// flight.
						state.setFlagged(MainVariantProvider.getMainVariant().getDefaultUIItemVariant().isFromPnr(flight));
						initAndFillRows.clear();

						// The first row fills the format with the airline code, flight number,
						// origin airport and leg notes. Null values become empty text, except the
						// flight number, which is passed as it is.
						initAndFillRows.add(context.getString(R.string.flight_1airline_2num_3origin_ap_to_4destination_ap_space_format,
								StringUtils.nullToEmpty(leg.getLegAirlineCode()),
								leg.getFlightNumber(),
								StringUtils.nullToEmpty(leg.getLegOriginAirport()),
								StringUtils.nullToEmpty(leg.getLegNotes())));

						// When status is set and isIsc is true, the rows are a blank line followed
						// by a cancelled or diverted text, and the position is set to 3. Otherwise
						// a label row and a value row are added for the terminal and for the gate,
						// each only when not blank. A leg can therefore have 1, 3 or 5 rows.
						if (status != null && isIsc)
						{
							initAndFillRows.add("");
							if("".equalsIgnoreCase(status.getDescription())) {
								initAndFillRows.add(context.getResources().getString(R.string.text_flight_cancelled));
							} else {
								initAndFillRows.add(context.getResources().getString(R.string.text_flight_diverted));
							}
							state.setPosition(3);
						} else {
							if(!com.welderel.common.utils.StringUtils.isBlank(leg.getLegArrivalTerminal())) {
								initAndFillRows.add(context.getString(R.string.terminal) +" ");
								initAndFillRows.add(StringUtils.stripPrefix(leg.getLegArrivalTerminal(), ItineraryItemBase.UNWANTED_PREFIXES));
							}
							if(!com.welderel.common.utils.StringUtils.isBlank(leg.getLegArrivalGate())) {
								initAndFillRows.add(context.getString(R.string.flight_gate_txt) + " ");
								initAndFillRows.add(StringUtils.stripPrefix(leg.getLegArrivalGate(), ItineraryItemBase.UNWANTED_PREFIXES));
							}
						}
						state.setTicketingActive(flight.isTicketingVisible());
						state.setHighlighted(flight.isCancelled());
						state.setItems(new ArrayList<String>(initAndFillRows));
						state.setDayNightIcons(flightIcons);
						state.setItemKeyFrom(flight);
						state.setItineraryItem(flight);
						state.setDefaultColor(color);
						// The start date comes from FlightTimes.arrivalTime for the whole flight,
						// so it is the same for every leg. The end date, which is the sort key, is
						// the leg's UTC departure, and the cutoff is the leg's UTC arrival.
						state.setStartDate(FlightTimes.arrivalTime(flight));
						state.setCutoffTime(leg.getLegArrivalDateUTC().getTime());
						state.setEndDate(leg.getLegDepartureDateUTC());
						state.setSelectedColor(item.getPurpose());
						state.setRowId(2);
						allItems.add(state);
					}
					break;
			}
		}

		// Keeps only flagged advisory-line messages that are not expired at the current time and
		// whose action is available. The current time is fetched once, at the first message that
		// gets that far.
		if (advisoryList != null && !advisoryList.isEmpty())
		{
            HashMap<String, ForecastItemState> connectedFlightMapTmp = null;
            long time = 0;
			TripMessage tripMessage;
			for (int i = 0; i < advisoryList.size(); i++)
			{
				tripMessage = advisoryList.get(i);
				if (!tripMessage.isFlagged() || !tripMessage.isAdvisoryLine()) {
					continue;
				}
				if (time == 0) {
					time = TripMessage.getCurrentTimeMillis(manager);
				}
				if (tripMessage.isExpiredAt(time) || !tripMessage.isActionAvailable(manager)) {
					continue;
				}
				state = new ForecastItemState(parent, subItems);
				initAndFillRows.clear();
				initAndFillRows.add(tripMessage.getText());
				state.setItems(new ArrayList<String>(initAndFillRows));
				state.setStartDate(tripMessage.getStartDate());
				state.setEndDate(tripMessage.getEndDate());
				state.setDayNightIcons(advisoryIcons);
				state.setRowId(2);
				boolean addState = true;
				if (tripMessage.hasAction())
				{
					state.setItemKey(purpose, tripMessage.getMessageType(), 7);
				}
				else
				{
					state.setItemKey(purpose, tripMessage.getMessageType(), 8);
					// A connected-flights message with no action, whose two flight ids both appear
					// in this list, is held back under the first flight id rather than added. When
					// several messages share a first id, put keeps only the last one.
					if (tripMessage.isConnectedFlights())
					{
						String firstFlightId = tripMessage.getAttribute("firstFlightId");
						String secondFlightId = tripMessage.getAttribute("secondFlightId");
						if (firstFlightId != null && secondFlightId != null && flightIds.contains(firstFlightId) && flightIds.contains(secondFlightId))
						{
							// connected Flights, depends on Flight card
							if (connectedFlightMapTmp == null) {
								connectedFlightMapTmp = new HashMap<String, ForecastItemState>();
							}
							connectedFlightMapTmp.put(firstFlightId, state);
							addState = false;
						}
					}

				}

				if (addState)
				{
					allItems.add(state);
				}
			}
            // The map is published only after every advisory has been handled.
            connectedFlightMap = connectedFlightMapTmp;
		}

		// Sorts by end date, ascending, which is the UTC instant most builders set. A row without
		// an end date compares equal to all rows. Collections.sort is stable, so rows that compare
		// equal keep their build order.
		Collections.sort(allItems, new Comparator<ForecastItemState>() {
			private int compareItems(ForecastItemState state1, ForecastItemState state2)
			{
				if (state1.getEndDate() != null && state2.getEndDate() != null)
				{
					return state1.getEndDate().compareTo(state2.getEndDate());
				}

				return 0;
			}

			@Override
			public int compare(ForecastItemState state1, ForecastItemState state2)
			{
				return compareItems(state1, state2);
			}
		});

		List<ForecastItemState> allItemsDateSeparated = new ArrayList<ForecastItemState>();

		int currentDay = -1;
		int currentMonth = -1;
		int currentYear = -1;
		// Day boundaries are read from each row's start date in a GMT calendar. A separator is
		// inserted whenever day, month or year differs from the previous row. Example: rows on 3
		// May, 3 May and 4 May give separator, row, row, separator, row.
		Calendar tempCal = DateUtils.newGmtCalendar();

		ForecastItemState itemToInsert = null;
		for (Iterator iterator = allItems.iterator(); iterator.hasNext(); )
		{
			itemToInsert = (ForecastItemState) iterator.next();
			Date startDate = itemToInsert.getStartDate();
			if (AppLog.isVerboseEnabled()) {
				AppLog.verbose(TAG, "item: " + itemToInsert.getItem(0) + ", startDate: " + itemToInsert.getStartDate() + ", startDateUTC: " + itemToInsert.getEndDate());
			}
			// A missing start date is replaced by the current time and written back onto the row,
			// so the separator logic always has a date.
			if (startDate == null) {
				startDate = new Date();
				itemToInsert.setStartDate(startDate);
			}
			tempCal.setTime(startDate);
			if (currentDay != tempCal.get(Calendar.DAY_OF_MONTH) || currentMonth != tempCal.get(Calendar.MONTH) || currentYear != tempCal.get(Calendar.YEAR))
			{
				currentDay = tempCal.get(Calendar.DAY_OF_MONTH);
				currentMonth = tempCal.get(Calendar.MONTH);
				currentYear = tempCal.get(Calendar.YEAR);
				// date separator row
				ForecastItemState dateItem = new ForecastItemState(parent, subItems);
				dateItem.setRowId(1);
				// The separator is dated 01:01:01 on that GMT day. Changing tempCal here does not
				// affect the next row, because each pass calls setTime first.
				tempCal.set(currentYear, currentMonth, currentDay, 1, 1, 1);
				dateItem.setStartDate(tempCal.getTime());
				allItemsDateSeparated.add(dateItem);
			}

			allItemsDateSeparated.add(itemToInsert);
			// After a flight row (item type 2), the advisory held under that row's item id is
			// inserted right after it. Removing it from the map means it is inserted only once,
			// after the first matching leg. Held advisories that no row matches are left out.
			if (connectedFlightMap != null && itemToInsert.getItemType() == 2) {
				ForecastItemState tripMessageCard = connectedFlightMap.remove(itemToInsert.getItemId());
				if (tripMessageCard != null)
				{
					allItemsDateSeparated.add(tripMessageCard);
				}
			}
		}

		// The placeholder is appended last, after every separator. It is added only when an
		// itinerary is given and the environment flag is set.
		if(itinerary!= null && ServerEnvironments.getInstance().isEnvironmentFlagSet()){
			allItemsDateSeparated.add(buildPlaceholderItem(parent, subItems, itinerary));
		}

		return allItemsDateSeparated;
	}

	/**
	 * Keeps trips whose past state matches the past argument and that are neither deleted, expired
	 * nor unassigned. Each trip becomes a row list of its name, its formatted date range and
	 * "city, country", or an empty row when the city or the country is empty.
	 */
	private static List buildTripList(Context context, List trips, Date serverTime, boolean past)
	{
		List<ItineraryListItem> allItems = new ArrayList<ItineraryListItem>();
		DateFormatter formatter = DateUtils.createGmtFormatter(context, ResourceDatePattern.MONTH_DAY_YEAR);
		for (Iterator iter = trips.iterator(); iter.hasNext(); )
		{
			Itinerary trip = (Itinerary) iter.next();
			boolean isPast = trip.isPassTrip(serverTime);
			// The first clause is true exactly when isPast differs from past.
			if (!((past && isPast) || (!past && !isPast)) || trip.isDeleted() || trip.isExpired())
			{
				AppLog.debug(TAG, "Skipping trip: " + trip.getInfo().getName());
				continue;
			}
			ItineraryListItem item = new ItineraryListItem();
			if (trip.isUnassigned())
			{
				continue;
			}

			// The same drawable is used for both image states, chosen by whether the trip is past.
			int drawableId = isPast ? R.drawable.past_trip_icon: R.drawable.trip_icon;
			item.setImageResources(new int[] {drawableId, drawableId});

			List<String> initAndFillRows = new ArrayList<String>();
			initAndFillRows.add(String.format("%s", trip.getInfo().getName()));
			item.setStartDate(trip.getInfo().getStartDate());
			item.setEndDate(trip.getInfo().getEndDate());

			item.setItemId(trip.getInfo().getId());
			item.setApproved((trip.getInfo().getApprovedTripId() != null));
			item.setApproveId(trip.getInfo().getApprovedTripId());

			if (!trip.isUnassigned())
			{
				String startDate = formatter.format(item.getStartDate());
				String endDate = formatter.format(item.getEndDate());
				item.setStartDateStr(startDate);
				item.setEndDateStr(endDate);
				String formattedDate = CardViewHelper.formatItineraryDates(trip.getInfo(), context);
				initAndFillRows.add(formattedDate);
			}
			else
			{
				int formatId = R.string.format_unassigned_item;
				if (trip.getItems().size() > 1)
				{
					formatId = R.string.format_unassigned_items;
				}
				String unassignedFormat = context.getResources().getString(formatId);
				initAndFillRows.add(String.format(unassignedFormat, trip.getItems().size()));
			}

			String cityName = StringUtils.nullToEmpty(trip.getInfo().getCity());
			String country = StringUtils.nullToEmpty(trip.getInfo().getCountryName());

			if (trip.isUnassigned() || "".equals(cityName) || "".equals(country))
			{
				initAndFillRows.add("");
			}
			else
			{
				initAndFillRows.add(String.format("%s, %s", cityName, country));
			}

			item.setRows(initAndFillRows);
			allItems.add(item);
		}

		// Past lists sort newest start first; other lists sort oldest start first. An item without
		// a start date compares equal to all items.
		Collections.sort(allItems, new Comparator<ItineraryListItem>() {
			private int compareTrips(ItineraryListItem item1, ItineraryListItem item2)
			{
				if (item1.getStartDate() != null && item2.getStartDate() != null)
				{
					if (past)
					{
						return item2.getStartDate().compareTo(item1.getStartDate());
					}
					else
					{
						return item1.getStartDate().compareTo(item2.getStartDate());
					}
				}

				return 0;
			}

			@Override
			public int compare(ItineraryListItem item1, ItineraryListItem item2)
			{
				return compareTrips(item1, item2);
			}
		});

		return allItems;
	}

	/**
	 * Returns empty text for a null location and the name whenever it is non-null. Otherwise it
	 * builds the city followed by the country part, with ", " between them only when both exist.
	 * For example, city "Lyon" with country name "France" gives "Lyon, France".
	 */
	private static String locationName(Location location)
	{
		if (location == null)
		{
			return "";
		}

		if (location.getName() != null)
		{
			return location.getName();
		}

		StringBuffer sb = new StringBuffer();
		if (location.getCity() != null)
		{
			sb.append(location.getCity());
		}
		if ("".equalsIgnoreCase(location.getCountryCode())) {
			if (sb.length() > 0 && location.getCountryCode() != null) {
				sb.append(", ");
			}
			if (location.getCountryCode() != null) {
				sb.append(location.getStateOrProvince());
			}
		} else {
			if (sb.length() > 0 && location.getCountryName() != null) {
				sb.append(", ");
			}
			if (location.getCountryName() != null) {
				sb.append(location.getCountryName());
			}
		}
		return sb.toString();
	}

	/**
	 * Returns null when both parts are blank. Otherwise it joins the non-blank parts with a space
	 * and trims the result, so ("Ann", blank) gives "Ann" with no trailing space.
	 */
	public static String joinNames(String firstName, String lastName)
	{
		if (ItineraryCityUtils.isBlank(firstName) && ItineraryCityUtils.isBlank(lastName))
		{
			return null;
		}

		StringBuilder stringBuilder = new StringBuilder();

		if (!ItineraryCityUtils.isBlank(firstName))
		{
			stringBuilder.append(firstName);
			stringBuilder.append(" ");
		}

		if (!ItineraryCityUtils.isBlank(lastName))
		{
			stringBuilder.append(lastName);
		}

		String trimmedFullName = stringBuilder.toString().trim();
		return trimmedFullName;
	}

	/**
	 * Builds an item row with no text or dates whose key comes from an OffChannelType carrying the
	 * itinerary's id and the item id "-1". It is colored by the trip's purpose.
	 */
	private static ForecastItemState buildPlaceholderItem(Checkable parent, boolean subItems, Itinerary itinerary) {
		ForecastItemState state = new ForecastItemState(parent, subItems);
		state.setRowId(2);
		ItineraryItemBase placeholderItem = new OffChannelType(); // placeholder item
		placeholderItem.setItineraryId(itinerary.getId());
		placeholderItem.setId("-1");
		state.setItemKeyFrom(placeholderItem);
		state.setSelectedColor(itinerary.getInfo().getPurpose());
		return state;
	}

	/**
	 * Same as buildItems, but the rows are built as sub-items of the given trip.
	 */
	public static List buildAlternateItems(Context context, Checkable trip, List items, String purpose, Date date, List advisoryList, Itinerary itinerary)
	{
		return buildItemList(context, trip, items, purpose, date, advisoryList, true, itinerary);
	}

	/**
	 * Takes the past trips newest first and puts a TextHolder year header before each run of trips
	 * that share a start year. Trips for which no calendar is returned are skipped and get no
	 * header.
	 */
	public static List buildGroupedTrips(Context context, List trips, Date serverTime)
	{
		List allItems = new ArrayList();
		List listItems = buildTripList(context, trips, serverTime, true);

		if (listItems != null)
		{
			int lastYear = -1;
			for (Iterator iter = listItems.iterator(); iter.hasNext(); )
			{
				ItineraryListItem item = (ItineraryListItem) iter.next();
				Calendar calendar = DateUtils.nullableCalendarAt(item.getStartDate());
				if (calendar == null)
				{
					continue;
				}
				int year = calendar.get(Calendar.YEAR);

				if (year != lastYear)
				{

					TextHolder sectionHeader = new TextHolder();
					int currentYear = Calendar.getInstance().get(Calendar.YEAR);
					sectionHeader.setText(String.valueOf(year));
					allItems.add(sectionHeader);
					lastYear = year;
				}
				allItems.add(item);
			}
		}

		return allItems;
	}

	/**
	 * Picks a location by event code. A start event uses the start location and an end event the
	 * end location. Start-end and daily events use the start location, or the end location when
	 * there is no start location. The event start is converted to local time at that location;
	 * with no location, or any other code, it is returned unchanged. The event code must be
	 * non-null.
	 */
	private static Date resolveBookingDate(Booking booking, ItineraryItem event) {

		Date result = event.getStartDate();
		Location location = null;
		if (event.getCode().equals("BOOKING_ITEM_START")) {
			if (booking.getStartLocation() != null) {
				location = booking.getStartLocation();
			}
		} else if (event.getCode().equals("BOOKING_ITEM_END")) {
			if (booking.getEndLocation() != null) {
				location = booking.getEndLocation();
			}
		} else if (event.getCode().equals("BOOKING_ITEM_START_END")
				|| event.getCode().equals("BOOKING_ITEM_DAILY")) {
			if (booking.getStartLocation() != null) {
				location = booking.getStartLocation();
			} else if (booking.getEndLocation() != null) {
				location = booking.getEndLocation();
			}
		}
		if (location != null) {
			result = FlightTimes.toLocalTime(location, event.getStartDate());
		}
		return result;
	}

	/**
	 * Removes past, deleted, expired and unassigned trips from the list the store returns. It
	 * walks backwards so that removing index i does not shift the indices still to be visited. It
	 * then sorts by start date ascending, comparing two trips only when both have a non-null
	 * state.
	 */
	public static List getUpcomingTrips(Context context, Date serverDate)
	{
		List trips = ItineraryStore.ItineraryQueries.getItineraries();
		for (int i = trips.size() - 1; i >= 0; i--)
		{
			if (((Itinerary) trips.get(i)).isPassTrip(serverDate) ||
					((Itinerary) trips.get(i)).isDeleted() ||
					((Itinerary) trips.get(i)).isExpired() ||
					((Itinerary) trips.get(i)).isUnassigned())
			{
				trips.remove(i);
			}
		}

		Collections.sort(trips, new Comparator<Itinerary>() {
			private int compareStartDates(Itinerary trip1, Itinerary trip2)
			{
				if (trip1.getInfo().getState() != null && trip2.getInfo().getState() != null)
				{
					return trip1.getInfo().getStartDate().compareTo(trip2.getInfo().getStartDate());
				}

				return 0;
			}

			@Override
			public int compare(Itinerary trip1, Itinerary trip2)
			{
				return compareStartDates(trip1, trip2);
			}
		});
		return trips;
	}

	/**
	 * The given trips that are not past, as list items.
	 */
	public static List getUpcomingTrips(Context context, List trips, Date serverTime)
	{
		return buildTripList(context, trips, serverTime, false);
	}

	public static List getPastTrips(Context context, List trips, Date serverTime)
	{
		return buildTripList(context, trips, serverTime, false);
	}

	/**
	 * Returns true for a null itinerary or one with no items. It returns false as soon as a
	 * cancelled Flight has a non-empty PNR equal to pnr, ignoring case.
	 */
	private static boolean hasNoMatchingFlight(Itinerary itin, String pnr)
	{
		if(itin == null || !CollectionUtils.isNotEmptyCollection(itin.getItems()))
		{
			return true;
		}

		for (ItineraryItemBase item : itin.getItems())
		{
			if(item instanceof Flight && com.welderel.common.utils.StringUtils.isNotEmpty(item.getPNR()) && item.getPNR().equalsIgnoreCase(pnr) && ((Flight) item).isCancelled()){
				return false;
			}
		}
		return true;
	}
}
