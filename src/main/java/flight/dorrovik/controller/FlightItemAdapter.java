/*
 * Shows the outbound flight and, when present, the return flight as one or two rows of a booking
 * payment list. Each row shows its title, route, date and times, day offset, duration, stops,
 * fare, cabin with seats, and baggage. The constructor picks the formatters and works out the
 * airport mismatch once. getView hands each row to bindFlightRow, which calls describeStops,
 * bindFare, bindCabin and bindBaggage in turn. Click handlers on the fare and baggage areas open
 * details, and they set flags that the caller reads back through the three getters.
 */
package flight.dorrovik.controller;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.utils.common.app.BaseActivity;
import com.utils.common.utils.commons.LocaleUtils;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.date.ResourceDatePattern;
import com.utils.customviews.LineCutWithIconTextView;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.common.utils.StringUtils;
import com.welderel.ui.activities.singlepane.WebviewRootActivity;
import com.welderel.utils.NewAirPlatformHelper;

import flight.dorrovik.FlightHelper;
import flight.dorrovik.apigateway.DorroVikAirline;
import flight.dorrovik.apigateway.DorroVikAirport;
import flight.dorrovik.apigateway.DorroVikBaseFlightSegment;
import flight.dorrovik.apigateway.DorroVikBundle;
import flight.dorrovik.apigateway.DorroVikClassOfService;
import flight.dorrovik.apigateway.DorroVikFlight;
import flight.dorrovik.apigateway.DorroVikFlightSegment;
import flight.dorrovik.apigateway.BookableFlightSeat;
import flight.dorrovik.pojo.FlightRequest;
import flight.dorrovik.ui.DorroVikHubUtils;
import flight.dorrovik.ui.FlightViewHelper;
import flight.dorrovik.ui.fragments.FareSegmentPair;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;

public class FlightItemAdapter extends BaseAdapter
{

	/**
	 * True when no return flight was given. The row titles and the mismatch notice are hidden in
	 * that case.
	 */
	private final boolean singleFlight;

	/**
	 * Held weakly so the adapter does not keep the activity alive. get() can return null once the
	 * activity is gone, and only the title lookup checks for that.
	 */
	private final WeakReference activityRef;

	private final DorroVikFlight outboundFlight;

	private final DorroVikFlight returnFlight;

	private final DateFormatter timeFormat;

	private final DateFormatter dateFormat;

	private final FlightRequest flightRequest;

	/**
	 * Class-of-service entries keyed by a segment's generateFullSegmentIds(), as bindBaggage looks
	 * them up. The same map is also handed to each DorroVikBundle and scanned by openFareDetails.
	 */
	private final HashMap classOfServiceMap;

	private final BaggageHelper baggageHelper;

	/**
	 * BookableFlightSeat items, matched to a flight's segments by flight number and destination
	 * code in seatSummary.
	 */
	private final ArrayList seatList;

	private final HashMap fareBrandMap;

	/**
	 * When true, the cabin line shows the highlighted no-assigned-seat notice in place of the seat
	 * list.
	 */
	private boolean showCabinNoSeat = false;

	/**
	 * Set by click handlers and read back through the getters. Nothing in this class resets these
	 * flags to false.
	 */
	private boolean fareDetailsRequested = false;

	private boolean hasFareUrl = false;

	private boolean baggageClicked = false;

	/**
	 * Computed only for round trips. The NO_MISMATCH default keeps the notice hidden otherwise.
	 */
	private FlightHelper.AirportsMismatchStatus airportsMismatch = FlightHelper.AirportsMismatchStatus.NO_MISMATCH;

	public FlightItemAdapter(FlightRequest flightRequest, DorroVikFlight outboundFlight,
	                         DorroVikFlight returnFlight, BaseActivity activity, HashMap classOfServiceMap,
	                         BaggageHelper baggageHelper, ArrayList seatList, HashMap fareBrandMap,
	                         boolean showCabinNoSeat)
	{
		// Uses the same null test as getCount, so the row count and single-flight mode always
		// agree.
		this.singleFlight = returnFlight == null;
		this.classOfServiceMap = classOfServiceMap;
		this.outboundFlight = outboundFlight;
		this.returnFlight = returnFlight; // null for a single flight
		this.flightRequest = flightRequest;
		this.activityRef = new WeakReference(activity);
		final Context context = AppContext.getContext();
		final Locale locale = LocaleUtils.getCurrentLocale(context);
		// The time pattern follows the device's 12/24-hour setting as it was at construction. Both
		// formatters are GMT-based, so times are shown in that zone and not the device's.
		if (!DateFormat.is24HourFormat(context))
		{
			timeFormat = DateUtils.createGmtPatternFormatter(DateFormatPattern.TIME_12H_AMPM, locale);
		}
		else
		{
			timeFormat = DateUtils.createGmtPatternFormatter(DateFormatPattern.TIME_24H_SHORT, locale);
		}
		dateFormat = DateUtils.createGmtFormatter(AppContext.getContext(),
				ResourceDatePattern.WEEKDAY_SHORT_MONTH_DAY);

		if (!singleFlight)
		{
			// Compares the outbound origin and destination with the return origin and destination.
			// Only the return row displays the result.
			airportsMismatch = FlightHelper.getAirportsMismatchStatus(outboundFlight.origin,
					outboundFlight.destination, returnFlight.origin, returnFlight.destination);
		}
		this.baggageHelper = baggageHelper;
		this.seatList = seatList;
		this.showCabinNoSeat = showCabinNoSeat;
		this.fareBrandMap = fareBrandMap;
	}

	@Override
	public int getCount()
	{
		// One row for a one-way trip, two for a round trip.
		return returnFlight == null ? 1 : 2;
	}

	@Override
	public DorroVikFlight getItem(int position)
	{
		// For a single flight, position 1 returns the null returnFlight instead of throwing. Only
		// positions other than 0 and 1 reach the exception.
		switch (position)
		{
			case 0:
				return outboundFlight;
			case 1:
				return returnFlight;
		}
		throw new IndexOutOfBoundsException("Invalid index: " + position);
	}

	@Override
	public long getItemId(int position)
	{
		// Positions double as ids because the rows keep a fixed order.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent)
	{
		// A recycled view may still hold the other row's state, so every bind step must set each
		// text and visibility it touches.
		if (convertView == null)
		{
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.flight_booking_payment_flight_container, parent, false);
		}

		// Any position other than 0 binds the return flight.
		if (position == 0)
		{
			bindFlightRow(convertView, outboundFlight, true, parent.getContext());
		}
		else
		{
			bindFlightRow(convertView, returnFlight, false, parent.getContext());
		}

		return convertView;
	}

	private void bindFlightRow(View rowView, final DorroVikFlight flight,
	                           final boolean outboundFlightType, final Context context)
	{
		final View fareContainer = rowView.findViewById(R.id.fare_container);
		final TextView fareName = (TextView) rowView.findViewById(R.id.fare_name);
		final TextView flightTitle = (TextView) rowView.findViewById(R.id.flight_booking_payment_flight_title);
		final TextView flightLocations = (TextView) rowView.findViewById(R.id.flight_booking_payment_flight_locations);
		final TextView flightDate = (TextView) rowView.findViewById(R.id.flight_booking_payment_flight_date);
		final TextView flightTime = (TextView) rowView.findViewById(R.id.flight_booking_payment_flight_time);
		final TextView flightDayOver = (TextView) rowView.findViewById(R.id.flight_booking_payment_flight_dayover);
		final TextView flightStops = (TextView) rowView.findViewById(R.id.flight_booking_payment_flight_stops);
		final TextView flightDuration = (TextView) rowView.findViewById(R.id.flight_booking_payment_flight_duration);
		final TextView cabinText = (TextView) rowView.findViewById(R.id.cabin_text);
		final View cabinContainer = rowView.findViewById(R.id.cabin_container);
		final ImageView cabinImage = (ImageView) rowView.findViewById(R.id.cabin_image);
		final ImageView stopsWarningIcon = (ImageView) rowView.findViewById(R.id.flight_booking_payment_flight_stops_warning_icon);
		final View stopsWarningPadder = rowView.findViewById(R.id.flight_booking_payment_flight_stops_warning_icon_padder);

		// Resets the cabin icon, color and text style on every bind so a recycled row starts out
		// the same.
		cabinImage.setImageResource(R.drawable.ic_cabin_class_checkout);
		cabinText.setTextColor(cabinText.getResources().getColor(R.color.wtc02));
		cabinText.setTextAppearance((Context) this.activityRef.get(), R.style.TextAppearance_8);

		final LineCutWithIconTextView departAirportView = (LineCutWithIconTextView) rowView.findViewById(R.id.different_airport_view_depart);
		final LinearLayout baggageLayout = (LinearLayout) rowView.findViewById(R.id.baggage_layout);
		if (singleFlight)
		{
			flightTitle.setVisibility(View.GONE);
			departAirportView.setVisibility(View.GONE);
		}
		else
		{

			int flightType = outboundFlightType ? R.string.flight_booking_outbound : R.string.flight_booking_return;
			flightTitle.setVisibility(View.VISIBLE);
			Context activityContext = (Context) this.activityRef.get();
			if (activityContext != null)
			{
				flightTitle.setText(activityContext.getString(flightType));
			}

			// The mismatch notice appears only on the return row. The outbound row hides it
			// explicitly because the view may be recycled.
			if (!outboundFlightType)
			{
				showAirportMismatch(departAirportView, context);
			}
			else
			{
				departAirportView.setVisibility(View.GONE);
			}
		}

		// Prefers the injected airport's city and falls back to the flight's raw origin. A missing
		// code becomes an empty string, so the text shows "()".
		String originCity = (flight.injectedOriginAirport != null && flight.injectedOriginAirport.city != null) ? flight.injectedOriginAirport.city
				: flight.origin;
		String originIata = (flight.injectedOriginAirport != null && flight.injectedOriginAirport.iata != null) ? flight.injectedOriginAirport.iata : "";
		String destinationCity = (flight.injectedDestinationAirport != null && flight.injectedDestinationAirport.city != null) ? flight.injectedDestinationAirport.city
				: flight.destination;
		String destinationIata = (flight.injectedDestinationAirport != null && flight.injectedDestinationAirport.iata != null) ? flight.injectedDestinationAirport.iata
				: "";

		flightLocations.setText(String.format("%s (%s) - %s (%s)", originCity, originIata, destinationCity,
				destinationIata));
		flightDate.setText(dateFormat.format(flight.departureDate));
		flightTime.setText(String.format("%s - %s", timeFormat.format(flight.departureDate),
				timeFormat.format(flight.arrivalDate)));
		// A null result means there is no day offset to show, so the label is hidden.
		CharSequence daysOverText = FlightViewHelper.formatDayOffset(flight.daysDelta);
		if (daysOverText != null)
		{
			flightDayOver.setVisibility(View.VISIBLE);
			flightDayOver.setText(daysOverText);
		}
		else
		{
			flightDayOver.setVisibility(View.GONE);
		}

		flightDuration.setText(FlightViewHelper.formatDuration(flight.duration));
		flightStops.setText(describeStops(flight, (Context) this.activityRef.get()));
		bindFare(flight, fareContainer, fareName);
		bindCabin(flight, cabinText, cabinContainer, seatList, showCabinNoSeat);
		if (baggageHelper != null)
		{
			bindBaggage(flight, context, baggageLayout, outboundFlightType);
		}
		else
		{
			baggageLayout.setVisibility(View.GONE);
		}

		// Exactly one of the warning icon and its padder is visible.
		boolean hasMissingStopsInfo = flight.hasMissingStopsInfo();
		stopsWarningIcon.setVisibility(hasMissingStopsInfo ? View.VISIBLE : View.GONE);
		stopsWarningPadder.setVisibility(hasMissingStopsInfo ? View.GONE : View.VISIBLE);
	}

	private String describeStops(DorroVikFlight flight, Context ctx)
	{
		// Starts with the formatted stop count and, when there are stops, adds a list of them in
		// parentheses. Non-flight segments add the "city, country" of the preceding flight
		// segment's destination. Flight segments without stop info add a generic text.
		// layoversCount starts at flight.stops and drops by one for each separator, so only the
		// first stops-1 entries get " | ". Example: stops=2 with two layovers gives "<count> (
		// Rome, Italy | Oslo, Norway )".
		StringBuffer stopsDescription = new StringBuffer(FlightViewHelper.formatStops(flight.stops));
		if (flight.stops > 0)
		{
			stopsDescription.append(" ( ");
			DorroVikAirport lastDestination = null;
			int layoversCount = flight.stops;
			for (DorroVikBaseFlightSegment segment : flight.segments)
			{
				if (segment instanceof DorroVikFlightSegment)
				{
					DorroVikFlightSegment fSegment = (DorroVikFlightSegment) segment;
					// Remembered so a following layover segment can name where it happens.
					lastDestination = fSegment.injectedDestinationAirport;
					if (fSegment.hasMissingStopsInfo())
					{
						String stop = ctx.getString(R.string.stop_without_layover_information);
						stopsDescription.append(stop);
						if (layoversCount > 1)
						{
							layoversCount--;
							stopsDescription.append(" | ");
						}
					}
				}
				else
				{
					// a non-flight segment is a layover at the previous segment's destination
					if (lastDestination != null)
					{
						String stopDesc = String.format("%s, %s", lastDestination.city, lastDestination.country);
						stopsDescription.append(stopDesc);
						if (layoversCount > 1)
						{
							layoversCount--;
							stopsDescription.append(" | ");
						}
					}
				}
			}
			stopsDescription.append(" )");
		}

		return stopsDescription.toString();
	}

	/**
	 * Collects the labels of seats that match any flight segment of this flight. Several matches
	 * give the localized seats label plus "(12A, 14C)", with the trailing ", " cut by the
	 * substring. One match gives just the label, and none gives "".
	 */
	private String seatSummary(DorroVikFlight outboundFlight, ArrayList seatList)
	{
		ArrayList selected = new ArrayList();

		if (CollectionUtils.isNotEmptyCollection(seatList))
		{
			for (DorroVikFlightSegment flpSegment : outboundFlight.flightSegmentsOnly())
			{
				for (BookableFlightSeat seat : (ArrayList<BookableFlightSeat>) seatList)
				{
					if (matchesSeat(flpSegment, seat))
					{
						selected.add(seat.label);
					}
				}
			}
		}

		String seats;
		if (selected.size() > 1)
		{
			seats = com.galletix.utils.AppContext.getString(R.string.air_booking_seat_selection_seats) + " (";
			for (Object seat : selected)
			{
				seats += (String) seat + ", ";
			}
			seats = seats.substring(0, seats.length() - 2);
			seats += ")";
		}
		else if (selected.size() == 1)
		{
			seats = (String) selected.get(0);
		}
		else
		{
			seats = "";
		}

		return seats;
	}

	private boolean matchesSeat(DorroVikFlightSegment flpSegmendDetails, BookableFlightSeat seat)
	{
		// Both fields are compared case-insensitively, and a seat must match on both.
		return seat.flightNumber.equalsIgnoreCase(flpSegmendDetails.flightNumber) && seat.toAirportCode.equalsIgnoreCase(flpSegmendDetails.destination);
	}

	private void bindCabin(DorroVikFlight fareOption, TextView cabinText, View cabinContainer, ArrayList seatList, boolean showCabinNoSeat)
	{
		// getCabinClass can return the markers "Mixed" and "Not exist". "Mixed" is swapped for
		// localized text before display.
		String cabinClass = FlightHelper.getCabinClass(fareOption);
		if (cabinClass.equalsIgnoreCase("Mixed"))
		{
			cabinClass = AppContext.getString(R.string.flight_booking_mixed_classes);
		}
		cabinText.setText(cabinClass);

		// "Not exist" hides the whole cabin line.
		if (cabinClass.equalsIgnoreCase("Not exist"))
		{
			cabinContainer.setVisibility(View.GONE);
		}
		else
		{
			cabinContainer.setVisibility(View.VISIBLE);
			String seatsDescription = seatSummary(fareOption, seatList);
			// Only the notice part is colored. With "Economy" it starts at index 8, just after
			// "Economy ", and ends at 8 plus the notice's length.
			if (showCabinNoSeat)
			{
				String check = AppContext.getString(R.string.flight_booking_cabin_no_assign_seat);
				String str = cabinClass + " " + check;

				Spannable span = new SpannableString(str);
				int index = str.indexOf(check);
				span.setSpan(new ForegroundColorSpan(AppContext.getColor(R.color.wtc33)), index, index + check.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				cabinText.setText(span, TextView.BufferType.SPANNABLE);
			}
			else
			{
				// For example, "Economy / 12A".
				if (StringUtils.isNotEmpty(seatsDescription))
				{
					cabinClass += " / " + seatsDescription;
				}
				cabinText.setText(cabinClass);
			}
		}
	}

	/**
	 * Shown only when the flight has exactly one fare. If all its segment fares match, that one
	 * name is shown and the area opens fare details on tap. Mixed fares show a combined
	 * description, and the listener is cleared so a recycled row keeps no old handler.
	 */
	private void bindFare(DorroVikFlight fareOption, View container, TextView fareText)
	{
		if (hasSingleFare(fareOption))
		{
			container.setVisibility(View.VISIBLE);
			String fareTypeText = AppContext.getString(R.string.fare) + ":";
			fareTypeText = com.utils.common.utils.StringUtils.capitalizeWords(fareTypeText);
			// Needs at least one segment fare, since both this check and the label read index 0.
			if (allSameFare(fareOption.fares.get(0).segmentsFares))
			{
				String str = fareTypeText + " " + fareOption.fares.get(0).segmentsFares.get(0);
				fareText.setText(str);
				// Attaches the click handler that opens fare details for this flight.
				com.appdynamics.eumagent.runtime.c.B(container, new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						openFareDetails(fareOption);
					}
				});
			}
			else
			{
				String str = fareTypeText + " " + FlightHelper.getFaresDescription(fareOption.segments, fareOption.fares.get(0));
				fareText.setText(str);
				container.setOnClickListener(null);
			}
		}
		else
		{
			container.setVisibility(View.GONE);
		}
	}

	private boolean hasSingleFare(DorroVikFlight fareOption)
	{
		return fareOption.fares != null && fareOption.fares.size() == 1;
	}

	private void showAirportMismatch(LineCutWithIconTextView airportTextView, Context ctx)
	{

		// Made visible first. The NO_MISMATCH case hides it again.
		airportTextView.setVisibility(View.VISIBLE);
		switch (airportsMismatch)
		{
			case ARRIVAL_MISMATCH:
			{
				// Formats the notice with the requested departure and arrival cities plus the
				// outbound flight's actual destination.
				airportTextView.setText(String.format(ctx.getString(R.string.different_arrival_airport_notice),
						this.flightRequest.getDepartureAirport().getCity(), this.flightRequest.getArrivalAirport().getCity(),
						outboundFlight.destination));
				break;
			}
			case DEPART_MISMATCH:
			{
				airportTextView.setText(String.format(ctx.getString(R.string.different_departure_airport_notice),
						this.flightRequest.getDepartureAirport().getCity(), this.flightRequest.getArrivalAirport().getCity(), outboundFlight.origin));
				break;
			}
			case BOTH_MISMATCH:
			{
				airportTextView.setText(String.format(ctx.getString(R.string.different_airports_notice),
						this.flightRequest.getDepartureAirport().getCity(), this.flightRequest.getArrivalAirport().getCity()));
				break;
			}
			case NO_MISMATCH:
			{
				airportTextView.setVisibility(View.GONE);
				break;
			}
		}
	}

	/**
	 * Compares each entry with the first, ignoring case. An empty list throws at get(0).
	 */
	private boolean allSameFare(ArrayList fares)
	{
		String firstFare = (String) fares.get(0);

		for (String fare : (ArrayList<String>) fares)
		{
			if (!firstFare.equalsIgnoreCase(fare))
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Uses two paths. For GDS branded fares, the baggage row appears only if the first segment's
	 * class of service has policy ids, and applied records whether all segments share one policy.
	 * Other flights show it when the helper finds any policy. A status of -1 means no count was
	 * worked out; then the text falls back to "varies" for a single fare or "baggage information"
	 * otherwise.
	 */
	private void bindBaggage(final DorroVikFlight flight, final Context context, View baggageLayout, final boolean preferFlightText)
	{
		// A new bundle on each bind wraps the shared class-of-service map for the helper calls.
		final DorroVikBundle bookingBundle = new DorroVikBundle();
		bookingBundle.segmentRelatedInfoMap = classOfServiceMap;

		boolean isGDSBrand = flight.isGDSBrandedFares();
		int baggageVisibility = View.GONE;
		boolean applied = false;
		if (isGDSBrand)
		{
			if (this.baggageHelper != null && classOfServiceMap != null && classOfServiceMap.get(((DorroVikFlightSegment) flight.segments.get(0))
					.generateFullSegmentIds()) != null
					&& CollectionUtils.isNotEmptyIntArray(((DorroVikClassOfService) classOfServiceMap.get(((DorroVikFlightSegment) flight.segments.get
					(0)).generateFullSegmentIds())).baggagePolicyIds))
			{
				applied = this.baggageHelper.allSegmentsSamePolicy(flight, bookingBundle);
				baggageVisibility = View.VISIBLE;
			}
		}
		else
		{
			baggageVisibility = (this.baggageHelper != null && this.baggageHelper.hasAnyBaggagePolicy(flight, bookingBundle)) ? View.VISIBLE : View.GONE;
		}

		if (baggageVisibility == View.VISIBLE)
		{
			baggageLayout.setVisibility(View.VISIBLE);
			TextView baggageText = (TextView) baggageLayout.findViewById(R.id.baggage_textview);
			ImageView baggageIcon = (ImageView) baggageLayout.findViewById(R.id.baggage_icon);
			ImageView baggageInfo = (ImageView) baggageLayout.findViewById(R.id.baggage_info);
			// Stays -1 on the GDS path when applied is false.
			int isBaggage_Allowance_Varies_status = -1;
			if (flight.isGDSBrandedFares())
			{
				if (applied)
				{
					// Copies the class-of-service policy ids into the flight's first fare. This
					// changes the shared flight object before the count is taken.
					flight.fares.get(0).baggagePolicyIds = ((DorroVikClassOfService) classOfServiceMap.get(((DorroVikFlightSegment) flight.segments.get(0))
							.generateFullSegmentIds())).baggagePolicyIds;
					FareSegmentPair fareSegmentPair = new FareSegmentPair(flight.fares.get(0),
							flight.segments);

					isBaggage_Allowance_Varies_status = baggageHelper.getBaggageCountForItem(fareSegmentPair);
				}
			}
			else
			{
				isBaggage_Allowance_Varies_status = this.baggageHelper.getBaggageCountForFlight(flight, bookingBundle);
			}

			this.baggageHelper.bindBaggageView(isBaggage_Allowance_Varies_status, baggageText, baggageIcon, baggageInfo, context.getResources());
			// The info icon and the tap dialog are offered only when the flight does not have
			// exactly one fare.
			baggageInfo.setVisibility((hasSingleFare(flight)) ? View.GONE : View.VISIBLE);

			// Replaces whatever bindBaggageView set when no count was found.
			if (isBaggage_Allowance_Varies_status == -1)
				baggageText.setText((hasSingleFare(flight)) ? R.string.baggage_allowance_varies : R.string.baggage_information);

			if (!hasSingleFare(flight))
			{
				com.appdynamics.eumagent.runtime.c.B(baggageLayout, new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						baggageClicked = true;
						String message = "";
						// The outbound row uses the helper's flight text. The return row prefers a
						// summary of the flight-level policy ids and falls back to the same text.
						if (preferFlightText)
						{
							message = FlightItemAdapter.this.baggageHelper.getBaggageText(flight, bookingBundle, context);
						}
						else if (CollectionUtils.isNotEmptyIntArray(flight.baggagePolicyIds))
						{
							message = baggageHelper.buildBaggageSummary(flight.baggagePolicyIds, context);
						}
						else
						{
							message = FlightItemAdapter.this.baggageHelper.getBaggageText(flight, bookingBundle, context);
						}


						// The closing line is added unless the message already contains the
						// "select return flight" text.
						if (!message.contains(context.getString(R.string.air_booking_baggage_select_return_flight)))
						{
							message += "\n\n" + context.getString(R.string.air_booking_baggage_alert_closer);
						}
						((BaseActivity) FlightItemAdapter.this.activityRef.get()).getDialogsHelper().showMessageDialog(message, context.getString(R.string.baggage_information),
								context.getString(R.string.hotel_booking_error_button_ok), true, null);
					}
				});
			}

		}
		else
		{
			baggageLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns early without a class-of-service map. Otherwise it scans every class of service
	 * whose segmentFareIdRef matches the first segment. If several match, the last one visited
	 * sets eventSbguids, in HashMap order. On the new platform it always goes to the hub details
	 * with an empty brand list. On the old platform, with no brand ids it opens the fare URL if
	 * there is one and the hub details if not; with brand ids it selects the first one.
	 */
	void openFareDetails(DorroVikFlight fareOption)
	{
		if (classOfServiceMap == null) return;
		BaseActivity activity = (BaseActivity) this.activityRef.get();

		ArrayList fareBrandIds = new ArrayList();
		int[] eventSbguids = new int[0];
		ArrayList fareBrandIdMaps = new ArrayList();
		boolean useNewAir = NewAirPlatformHelper.isNewAirPlatformCached();
		for (DorroVikClassOfService classOfService : ((Collection<DorroVikClassOfService>) classOfServiceMap.values()))
		{
			if (((DorroVikFlightSegment) fareOption.segments.get(0)).segmentFareIdRef == classOfService.segmentFareIdRef)
			{
				eventSbguids = classOfService.fareBrandIds;
				if (classOfService.brandedFareId != null)
				{
					fareBrandIds.add(classOfService.brandedFareId);
				}
			}
			// The size check means only the first non-null brand-id map found is copied.
			if (useNewAir && classOfService.fareBrandIdsMap != null && fareBrandIdMaps.size() == 0)
			{
				fareBrandIdMaps.addAll(classOfService.fareBrandIdsMap);
			}
		}

		String fareDetailsURL = null;
		DorroVikAirline airline = ((DorroVikFlightSegment) fareOption.segments.get(0)).injectedAirline;
		// A blank URL counts as missing.
		if (airline != null && StringUtils.isNotBlank(airline.faresUrl))
		{
			fareDetailsURL = airline.faresUrl;
		}

		// Set before dispatching, so the flags record the request even when no screen opens.
		fareDetailsRequested = true;
		hasFareUrl = fareDetailsURL != null;

		if (useNewAir)
		{
			DorroVikHubUtils.showFareDetails(new ArrayList(), "",
					fareOption.fares.get(0).segmentsFares.get(0), airline == null ? "" : airline.name, fareDetailsURL,
					(BaseActivity) this.activityRef.get(), eventSbguids, fareBrandMap, fareBrandIdMaps);
		}
		else
		{
			if (CollectionUtils.isEmptyCollection(fareBrandIds))
			{
				if (fareDetailsURL != null)
				{
					WebviewRootActivity.startWebview((Context) this.activityRef.get(), fareDetailsURL,
							((BaseActivity) this.activityRef.get()).getString(R.string.fare_details), 0, true);
				}
				else
				{
					DorroVikHubUtils.showFareDetails(new ArrayList(), "",
							fareOption.fares.get(0).segmentsFares.get(0), airline == null ? "" : airline.name, fareDetailsURL,
							(BaseActivity) this.activityRef.get(), eventSbguids, fareBrandMap, fareBrandIdMaps);
				}
			}
			else
			{
				DorroVikHubUtils.showFareDetails(fareBrandIds, (String) fareBrandIds.get(0),
						fareOption.fares.get(0).segmentsFares.get(0), airline != null ? airline.name : "", fareDetailsURL,
						(BaseActivity) this.activityRef.get(), eventSbguids, fareBrandMap, fareBrandIdMaps);
			}
		}
	}

	/**
	 * True once any baggage dialog has been opened on this adapter.
	 */
	public boolean getBaggageClicked()
	{
		return baggageClicked;
	}

	public boolean getFareDetailsRequested()
	{
		return fareDetailsRequested;
	}

	/**
	 * Reflects whether the most recent fare-details request had a URL.
	 */
	public boolean getHasFareUrl()
	{
		return hasFareUrl;
	}

}
