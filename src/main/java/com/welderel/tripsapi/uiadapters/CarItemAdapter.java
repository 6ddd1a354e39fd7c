/*
 * Fills a car-rental detail card from one CarSegment: a header line, a pick-up and a drop-off
 * sub-layout (title, date and time, address, map) and a details section (confirmation,
 * reservation, rental days, car type, price, notes). The constructor only caches the two
 * sub-layouts and the segment, so bindContent must be called before anything is shown. bindContent
 * first hides rows that have no car data, then writes each view. The phone, fax, membership and
 * agent rows are always given null values.
 */
package com.welderel.tripsapi.uiadapters;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.Location;
import com.galletix.utils.AppContext;
import com.welderel.tripsapi.scheme.CarSegment;
import com.welderel.tripsapi.scheme.TripsApiLocation;
import com.welderel.ui.itembase.BaseItemView;

public class CarItemAdapter extends BaseItemView {

	private CarSegment carSegment;
	
	/**
	 * Both sub-layouts contain views with the same ids (item_title, next_item_location_time_*), so
	 * every lookup for pick-up or drop-off data is scoped to one of these layouts rather than to
	 * rootView.
	 */
	private View pickUpLayout, dropOffLayout;
	
	public CarItemAdapter(View rootView, CarSegment carSegment, Activity activity) {
		super(rootView, null, activity);
		
		pickUpLayout = rootView.findViewById(R.id.pick_up_layout);
		dropOffLayout = rootView.findViewById(R.id.drop_off_layout);
		this.carSegment = carSegment;
	}

	public void bindContent() {
		
		hideCommonViews();
		
		Location pickUp = TripsUiAdapter.toLocation(carSegment.startLocation);
		Location dropOff = TripsUiAdapter.toLocation(carSegment.endLocation);
		String vendorName;
		// A missing vendor becomes an empty name, so the header and both map titles are still
		// formatted; the map titles then start with an empty name before the parenthesized label.
		if (carSegment.vendor != null) {
			vendorName = carSegment.vendor.name;
		}
		else {
			vendorName = "";
		}
		
		String upperText = joinParts(null, vendorName, null);
		// The lower header line shows only the pick-up location; the drop-off location appears
		// only inside its own sub-layout.
		String lowerText = formatLocation(pickUp);
		
		setText(R.id.car_upper_text, upperText, rootView);
		setText(R.id.car_lower_text, lowerText, rootView);
		
		// Pick Up Date and Time
		TextView t = pickUpLayout.findViewById(R.id.item_title);
		t.setText(AppContext.getString(R.string.pick_up));
		// The same local begin timestamp feeds three views through different helpers, so
		// beginTimestamp and its local value must be non-null here; the same holds for
		// endTimestamp below.
		setDateTextOrBlank(pickUpLayout, R.id.next_item_location_time_first, carSegment.beginTimestamp.local);
		setDateTimeText(pickUpLayout, R.id.next_item_location_time_time, carSegment.beginTimestamp.local);
		setDateText(pickUpLayout, R.id.next_item_location_time_ampm, carSegment.beginTimestamp.local);
		
		// Pick Up Address
		setLocationText(R.id.next_item_location_time_second, pickUp, pickUpLayout);
		
		// Pick Up Map
		String mapTitle = String.format("%s (%s)", vendorName, AppContext.getString(R.string.title_pickup));
		String subtitle = TripsApiLocation.getStreetAddress(carSegment.startLocation);
		setMapLocation(R.id.map_flight_item, pickUp, mapTitle, subtitle, 1, pickUpLayout);
		
		// Drop Off Date and Time
		t = dropOffLayout.findViewById(R.id.item_title);
		t.setText(AppContext.getString(R.string.pick_off));
		setDateTextOrBlank(dropOffLayout, R.id.next_item_location_time_first, carSegment.endTimestamp.local);
		setDateTimeText(dropOffLayout, R.id.next_item_location_time_time, carSegment.endTimestamp.local);
		setDateText(dropOffLayout, R.id.next_item_location_time_ampm, carSegment.endTimestamp.local);

		// Drop Off Address
		setLocationText(R.id.next_item_location_time_second, dropOff, dropOffLayout);

		// Drop off Map
		mapTitle = String.format("%s (%s)", vendorName, AppContext.getString(R.string.title_dropoff));
		subtitle = TripsApiLocation.getStreetAddress(carSegment.endLocation);
		setMapLocation(R.id.map_flight_item, dropOff, mapTitle, subtitle, 1, dropOffLayout);

		// Confirmation
		setTextOrPlaceholder(R.id.car_confirmation_value, carSegment.confirmationNumber, rootView);

		// reservation
		TextView reservationTextView = rootView.findViewById(R.id.car_reservation_value);
		// The whole reservation row is shown or hidden through the text view's parent, so that
		// parent must be the row container in the layout.
		if (carSegment.pnr != null) {
			((View) reservationTextView.getParent()).setVisibility(View.VISIBLE);
			reservationTextView.setText(carSegment.pnr);
		} else {
			((View) reservationTextView.getParent()).setVisibility(View.GONE);
		}

		// Number of days
		double n = (carSegment.endTimestamp.local.getTime() - carSegment.beginTimestamp.local.getTime()) / (1000 * 60 * 60 * 24f);
		setText(R.id.car_days_value, String.valueOf((long) Math.ceil(n)), rootView);

		// Car type
		setText(R.id.car_type_value, carSegment.car.carTypeDescription, rootView);

		// Pick up phone
		setPhoneLink(activity, R.id.car_pick_up_phone_value, null, rootView);

		// Drop off phone
		setPhoneLink(activity, R.id.car_drop_off_phone_value, null, rootView);

		// Pick up fax
		setText(R.id.car_pick_up_fax_value, null, rootView);

		// Drop off fax
		setText(R.id.car_drop_off_fax_value, null, rootView);

		// Price
		if (carSegment.price != null && carSegment.price.amount > 0.0f) {
			setPerDayText(R.id.car_price_value, String.valueOf(carSegment.price.amount), null, carSegment.price.currencyCode, rootView);
		} else {
			setText(R.id.car_price_value, null, rootView);
		}

		// Frequent flyer
		setMembershipInfo(rootView, null, null, null);
		
		// Travel agent
		setAgentInfo(activity, rootView, null, null, null, null);
		
		// Notes
		setNotesText(rootView, carSegment.notes);
	}

	/**
	 * The was-time row and the terminal/gate box have no car data, so they are hidden in both
	 * sub-layouts before any binding.
	 */
	protected void hideCommonViews() {
		
		pickUpLayout.findViewById(R.id.next_item_location_was_time).setVisibility(View.GONE);
		pickUpLayout.findViewById(R.id.next_item_terminal_gate_box).setVisibility(View.GONE);

		dropOffLayout.findViewById(R.id.next_item_location_was_time).setVisibility(View.GONE);
		dropOffLayout.findViewById(R.id.next_item_terminal_gate_box).setVisibility(View.GONE);

	}
}
