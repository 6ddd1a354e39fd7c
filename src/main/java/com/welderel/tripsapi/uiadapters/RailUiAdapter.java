/*
 * Fills a train itinerary card from a RailSegment. bind sets the operator and train-number header
 * and the start-to-end route, and hides the open return row. It then calls bindStop once for the
 * departure block and once for the arrival block, before filling the coach, fare, booking, price
 * and notes rows. A missing nested object (rail, vendor, timestamp, price) becomes a null value
 * instead of being dereferenced.
 */
package com.welderel.tripsapi.uiadapters;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.welderel.tripsapi.scheme.RailSegment;
import com.welderel.ui.itembase.BaseItemView;

/**
 * Binds one RailSegment onto the train card: operator and train number, the route, and the
 * departure and arrival blocks.
 */
public class RailUiAdapter extends BaseItemView {

	private final RailSegment segment;
	private final View departureLayout, arrivalLayout;

	public RailUiAdapter(View rootView, RailSegment segment, Activity activity) {
		super(rootView, null, activity);
		this.segment = segment;
		departureLayout = rootView.findViewById(R.id.train_departure_layout);
		arrivalLayout = rootView.findViewById(R.id.train_arrival_layout);
	}

	public void bind() {
		RailSegment.RailSegmentInformation rail = segment.rail;
		String trainNumber = rail != null ? rail.trainNumber : null;
		// A null vendor passes null as the operator to joinParts, alongside the train number.
		String operator = segment.vendor != null ? segment.vendor.name : null;
		setText(R.id.train_upper_text, joinParts(null, operator, trainNumber), rootView);
		setText(R.id.train_lower_text, formatLocationRange(TripsUiAdapter.toLocation(segment.startLocation),
				TripsUiAdapter.toLocation(segment.endLocation)), rootView);
		rootView.findViewById(R.id.open_return_linear_layout_id).setVisibility(View.GONE);

		// Departure uses beginTimestamp and startLocation, and arrival uses endTimestamp and
		// endLocation. A null timestamp hands a null Date to bindStop.
		bindStop(departureLayout, R.string.title_departure, segment.beginTimestamp != null ? segment.beginTimestamp.local : null, segment.startLocation);
		bindStop(arrivalLayout, R.string.title_arrival, segment.endTimestamp != null ? segment.endTimestamp.local : null, segment.endLocation);

		setText(R.id.train_coach_value, rail != null ? rail.trainCoachNumber : null, rootView);
		setText(R.id.train_ticket_fare_type_value, rail != null ? rail.fareBasisCode : null, rootView);
		setTextOrPlaceholder(R.id.train_confirmation_value, segment.confirmationNumber, rootView);
		setText(R.id.train_reservation_value, segment.pnr, rootView);
		// As on the hotel card, only a positive amount gets the per-day price text. Otherwise the
		// row is set with null.
		if (segment.price != null && segment.price.amount > 0.0f) {
			setPerDayText(R.id.train_price_value, String.valueOf(segment.price.amount), null, segment.price.currencyCode, rootView);
		} else {
			setText(R.id.train_price_value, null, rootView);
		}
		setMembershipInfo(rootView, null, null, null);
		setAgentInfo(activity, rootView, null, null, null, null);
		setNotesText(rootView, segment.notes);
	}

	/**
	 * Unlike the hotel card, each stop fills its date, time and am/pm views, all from the same
	 * Date, and hides only the previous-time view.
	 */
	private void bindStop(View layout, int titleRes, java.util.Date time, com.welderel.tripsapi.scheme.TripsApiLocation location) {
		((TextView) layout.findViewById(R.id.item_title)).setText(AppContext.getString(titleRes));
		layout.findViewById(R.id.next_item_location_was_time).setVisibility(View.GONE);
		setDateTextOrBlank(layout, R.id.next_item_location_time_first, time);
		setDateTimeText(layout, R.id.next_item_location_time_time, time);
		setDateText(layout, R.id.next_item_location_time_ampm, time);
		setLocationText(R.id.next_item_location_time_second, TripsUiAdapter.toLocation(location), layout);
	}
}
