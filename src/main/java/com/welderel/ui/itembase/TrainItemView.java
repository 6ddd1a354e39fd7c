/*
 * Fills a train card from a TrainBooking, taking nearly every value from the leg at index 0 of its
 * leg list. The booking itself supplies the PNR, the map titles, the type id and the agent info.
 * bind first hides the gate and previous-time views. It then writes the header lines, the
 * open-return badge and the transport-mode icon, followed by the departure and arrival blocks.
 * After those come the ticket and phone rows, the price, and the extras, agent, membership and
 * notes sections. A leg whose fare type key is "openReturn:return" shows the badge and drops the
 * date and time of both blocks.
 */
package com.welderel.ui.itembase;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.TrainBooking;
import com.galletix.schemas.itinerary.TrainLeg;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.galletix.utils.AppContext;
import com.utils.common.utils.StringUtils;
import com.welderel.ItineraryCityUtils;
import com.welderel.maps.TripMapItem;

import java.util.List;

public class TrainItemView extends BaseItemView {
	private TrainBooking trainItem;
	private View departureLayout;
	private View arrivalLayout;

	public TrainItemView(View rootView, ItineraryItemBase itineraryItem,  Activity activity) {
		super(rootView, itineraryItem, activity);

		departureLayout = rootView.findViewById(R.id.train_departure_layout);
		arrivalLayout = rootView.findViewById(R.id.train_arrival_layout);

		// Throws ClassCastException unless the item is a TrainBooking.
		trainItem = (TrainBooking)itineraryItem;
	}

	public void bind() {
		hideUnusedViews();

		List<TrainLeg> trainLegs = trainItem.getTrainLegs();
		// Holds element 0, the first leg; getTrainLegs() must return a non-null, non-empty list or
		// this line throws.
		TrainLeg lastTrainLeg = trainLegs.get(0);

		String topLine = lastTrainLeg.getOperatorName();
		String transportId = lastTrainLeg.getTrainNumber();
		// Without a train number the top line is the operator name alone; with operator "X" and
		// number "9012" it becomes "X 9012".
		if (transportId != null) {
			topLine += " " + transportId;
		}

		String bottomLine = formatLocationRange(lastTrainLeg.getDepartureLocation(), lastTrainLeg.getArrivalLocation());


		topLine = joinParts(null, topLine, null);

		setText(R.id.train_upper_text, topLine, rootView);
		setText(R.id.train_lower_text, bottomLine, rootView);


		LinearLayout openReturnLinearLayout = (LinearLayout) rootView.findViewById(R.id.open_return_linear_layout_id);
		TextView openReturnBadgeText = (TextView) rootView.findViewById(R.id.open_return_badge_text_id);
		TextView openReturnValidUntilText = (TextView) rootView.findViewById(R.id.open_return_valid_until_text_id);
		// The same open-return test is repeated for both time blocks below, so a change to it must
		// be made in all three places to keep the badge and the hidden times in step.
		if (lastTrainLeg.getFareType() != null && lastTrainLeg.getFareTypeKey().equals("openReturn:return")) {
			openReturnLinearLayout.setVisibility(View.VISIBLE);
			openReturnBadgeText.setVisibility(View.VISIBLE);
			// If validUntil is null the text view's visibility is not set here and stays as it
			// was.
			if (lastTrainLeg.getValidUntil() != null) {
				openReturnValidUntilText.setVisibility(View.VISIBLE);
				openReturnValidUntilText.setText(formatValidUntil(lastTrainLeg.getValidUntil(), true));
			}
		} else {
			openReturnLinearLayout.setVisibility(View.GONE);
			openReturnBadgeText.setVisibility(View.GONE);
			openReturnValidUntilText.setVisibility(View.GONE);
		}


		ImageView transportLogo = (ImageView) rootView.findViewById(R.id.train_with_image_icon);
		// Modes not listed, and a leg without a route type, get the generic transport icon.
		switch(lastTrainLeg.getTransportMode()){
			// Matching is exact and case-sensitive, so "Bus" would fall to the default icon;
			// "rapidTransit" maps to the tube drawable.
			case "bus" : transportLogo.setImageResource(R.drawable.ic_rail_stop_mode_bus);
				break;
			case "walk" : transportLogo.setImageResource(R.drawable.ic_rail_stop_mode_walk);
				break;
			case "ferry" : transportLogo.setImageResource(R.drawable.ic_rail_stop_mode_ferry);
				break;
			case "rapidTransit" : transportLogo.setImageResource(R.drawable.ic_rail_stop_mode_tube);
				break;
			default : transportLogo.setImageResource(R.drawable.transport_dark);
				break;
		}

		///////////////////////////////////////////////////////
		// Departure details
		///////////////////////////////////////////////////////
		((TextView) departureLayout.findViewById(R.id.item_title)).setText(AppContext.getString(R.string.title_departure));
		((TextView) arrivalLayout.findViewById(R.id.item_title)).setText(AppContext.getString(R.string.title_arrival));
		TextView departureFirstTextView = (TextView) departureLayout.findViewById(R.id.next_item_location_time_first);
		TextView departureTimeTextView = (TextView) departureLayout.findViewById(R.id.next_item_location_time_time);
		TextView departureAmPmTextView = (TextView) departureLayout.findViewById(R.id.next_item_location_time_ampm);

		// The time views are changed only when all three exist in this layout; otherwise none of
		// them are touched.
		if (departureFirstTextView != null && departureTimeTextView != null && departureAmPmTextView != null) {
			// Both branches set visibility explicitly, so the outcome does not depend on the
			// views' earlier state.
			if (lastTrainLeg.getFareType() != null && lastTrainLeg.getFareTypeKey().equals("openReturn:return")) {
				departureFirstTextView.setVisibility(View.GONE);
				departureTimeTextView.setVisibility(View.GONE);
				departureAmPmTextView.setVisibility(View.GONE);
			} else {
				departureFirstTextView.setVisibility(View.VISIBLE);
				departureTimeTextView.setVisibility(View.VISIBLE);
				departureAmPmTextView.setVisibility(View.VISIBLE);
				setDateText(departureLayout, R.id.next_item_location_time_first, lastTrainLeg.getDepartureTime());
				FlightItemCard.setTimeWithFormatter(departureLayout, R.id.next_item_location_time_time, lastTrainLeg.getDepartureTime(), locale, null);
				FlightItemCard.setAmPm(departureLayout, R.id.next_item_location_time_ampm, lastTrainLeg.getDepartureTime(), locale);
			}
		}
		// The prefixes listed in ItineraryItemBase.UNWANTED_PREFIXES are stripped from the platform
		// before it is shown.
		setTextPair(R.id.next_item_location_time_platform, AppContext.getString(R.string.text_platform),
				StringUtils.stripPrefix(lastTrainLeg.getDeparturePlatform(), ItineraryItemBase.UNWANTED_PREFIXES), departureLayout);
		setLocationFullText(R.id.next_item_location_time_second, lastTrainLeg.getDepartureLocation(), departureLayout);
		// Departure passes true to TripMapItem's title and subtitle helpers and arrival passes
		// false; MeetingItemView also passes true for its single location.
		setMapLocation(R.id.map_flight_item, lastTrainLeg.getDepartureLocation(),
				TripMapItem.titleFor(trainItem, true),
				TripMapItem.subtitleFor(trainItem, true),
				trainItem.getTypeId(), departureLayout);

		///////////////////////////////////////////////////////
		// Arrival details
		///////////////////////////////////////////////////////
		TextView arrivalFirstTextView = (TextView) arrivalLayout.findViewById(R.id.next_item_location_time_first);
		TextView arrivalTimeTextView = (TextView) arrivalLayout.findViewById(R.id.next_item_location_time_time);
		TextView arrivalAmPmTextView = (TextView) arrivalLayout.findViewById(R.id.next_item_location_time_ampm);

		// Same rules as the departure block, applied to the arrival times.
		if (arrivalFirstTextView != null && arrivalTimeTextView != null && arrivalAmPmTextView != null) {
			if (lastTrainLeg.getFareType() != null && lastTrainLeg.getFareTypeKey().equals("openReturn:return")) {
				arrivalFirstTextView.setVisibility(View.GONE);
				arrivalTimeTextView.setVisibility(View.GONE);
				arrivalAmPmTextView.setVisibility(View.GONE);
			} else {
				arrivalFirstTextView.setVisibility(View.VISIBLE);
				arrivalTimeTextView.setVisibility(View.VISIBLE);
				arrivalAmPmTextView.setVisibility(View.VISIBLE);
				setDateText(arrivalLayout, R.id.next_item_location_time_first, lastTrainLeg.getArrivalTime());
				FlightItemCard.setTimeWithFormatter(arrivalLayout, R.id.next_item_location_time_time, lastTrainLeg.getArrivalTime(), locale, null);
				FlightItemCard.setAmPm(arrivalLayout, R.id.next_item_location_time_ampm, lastTrainLeg.getArrivalTime(), locale);
			}
		}
		setTextPair(R.id.next_item_location_time_platform, AppContext.getString(R.string.text_platform),
				StringUtils.stripPrefix(lastTrainLeg.getArrivalPlatform(), ItineraryItemBase.UNWANTED_PREFIXES), arrivalLayout);
		setLocationFullText(R.id.next_item_location_time_second, lastTrainLeg.getArrivalLocation(), arrivalLayout);
		setMapLocation(R.id.map_flight_item, lastTrainLeg.getArrivalLocation(),
				TripMapItem.titleFor(trainItem, false),
				TripMapItem.subtitleFor(trainItem, false),
				trainItem.getTypeId(), arrivalLayout);

		// Confirmation, class, coach and seat come from the leg; only the reservation PNR comes
		// from the booking.
		setText(R.id.train_confirmation_value, lastTrainLeg.getConfirmationNumber(), rootView);
		setText(R.id.train_reservation_value, trainItem.getPNR(), rootView);
		setText(R.id.train_class_value, lastTrainLeg.getServiceClass(), rootView);
		setText(R.id.train_coach_value, lastTrainLeg.getCoach(), rootView);
		setText(R.id.train_seat_value, lastTrainLeg.getSeat(), rootView);
		// A single phone row is shown when departure and arrival share the same number
		if (ItineraryCityUtils.equalsOrBothEmpty(lastTrainLeg.getDeparturePhone(), lastTrainLeg.getArrivalPhone()) && lastTrainLeg.getDeparturePhone() != null) {
			// One row: the departure slot takes the number, the arrival slot is cleared with null,
			// and the departure title becomes the generic phone label. This needs the two phones
			// to pass equalsOrBothEmpty and the departure phone to be non-null.
			setSkypeLink(R.id.train_phone_deptarture_value, lastTrainLeg.getDeparturePhone(), rootView);
			setSkypeLink(R.id.train_phone_arrival_value, null, rootView);
			setText(R.id.train_phone_deptarture_title, AppContext.getString(R.string.text_phone), rootView);
		} else {
			// Also reached whenever the departure phone is null, whatever the arrival phone holds;
			// each slot then gets its own value.
			setSkypeLink(R.id.train_phone_deptarture_value, lastTrainLeg.getDeparturePhone(), rootView);
			setSkypeLink(R.id.train_phone_arrival_value, lastTrainLeg.getArrivalPhone(), rootView);
		}

		// Example: price "120.50" with currency "EUR" goes through format_simple_price; a null or
		// "" price clears the field with null instead.
		if (StringUtils.nullToEmpty(lastTrainLeg.getPrice()).length() > 0) {
			setFormattedText(R.id.train_price_value, rootView,
					R.string.format_simple_price, StringUtils.nullToEmpty(lastTrainLeg.getPrice()), lastTrainLeg.getCurrency());
		} else {
			setText(R.id.train_price_value, null,
					rootView);
		}

		setText(R.id.train_collection_reference_value, lastTrainLeg.getCollectionReference(), rootView);

		setText(R.id.train_transport_designation_value, lastTrainLeg.getTransportDesignation(), rootView);

		setText(R.id.train_ticket_fare_type_value, lastTrainLeg.getFareType(), rootView);

		// The flag is false here but true for the open-return badge line above, so the two calls
		// differ only in that argument.
		setText(R.id.train_ticket_valid_until_value, formatValidUntil(lastTrainLeg.getValidUntil(), false), rootView);

		setExtrasText(rootView, lastTrainLeg.getExtras());

		// Agent info comes from the booking, membership from the leg, as on the other item views.
		setAgentInfo(activity, rootView, trainItem.getStatus(), trainItem.getProvider(), trainItem.getCreationDate(), trainItem.getSupplierName());

		setMembershipInfo(rootView, lastTrainLeg.getMembershipProgram(), lastTrainLeg.getProgramNumber(), lastTrainLeg.getProgramPoints());
		setNotesText(rootView, lastTrainLeg.getLegNotes());
	}

	// Hides the gate and previous-time views of both layouts
	protected void hideUnusedViews() {
		// Called first in bind; nothing later in bind shows these views again.
		departureLayout.findViewById(R.id.next_item_gate).setVisibility(View.GONE);
		departureLayout.findViewById(R.id.next_item_location_was_time).setVisibility(View.GONE);
		arrivalLayout.findViewById(R.id.next_item_gate).setVisibility(View.GONE);
		arrivalLayout.findViewById(R.id.next_item_location_was_time).setVisibility(View.GONE);
	}
}
