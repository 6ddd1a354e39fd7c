/*
 * Fills a hotel itinerary card from a HotelSegment. The constructor looks up the check-in and
 * check-out sub-layouts once. bind then hides the time, gate and platform views the card does not
 * use, and fills in the name and location header, the two dates, the map, and the contact and
 * booking rows. Values absent from the segment reach the setters as null, and the membership and
 * agent rows are always given nulls.
 */
package com.welderel.tripsapi.uiadapters;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.Location;
import com.galletix.utils.AppContext;
import com.welderel.tripsapi.scheme.HotelSegment;
import com.welderel.tripsapi.scheme.TripsApiLocation;
import com.welderel.ui.itembase.BaseItemView;

/**
 * Binds one HotelSegment onto the hotel card, with check-in and check-out blocks; the address
 * and the map show once, in the check-in block.
 */
public class HotelUiAdapter extends BaseItemView {

	private final HotelSegment segment;
	private final View checkInLayout, checkOutLayout;

	public HotelUiAdapter(View rootView, HotelSegment segment, Activity activity) {
		super(rootView, null, activity);
		this.segment = segment;
		checkInLayout = rootView.findViewById(R.id.check_in_layout);
		checkOutLayout = rootView.findViewById(R.id.check_out_layout);
	}

	public void bind() {
		// Hiding runs first, so the later setters write only to views the card keeps visible.
		hideUnusedViews();
		HotelSegment.HotelSegmentData hotel = segment.hotel;
		HotelSegment.HotelContactInformation contact = hotel != null ? hotel.contactInformation : null;
		Location location = TripsUiAdapter.toLocation(segment.startLocation);
		// The property name from the hotel data is used when that data exists. Only a segment
		// without hotel data falls back to segment.name.
		String name = hotel != null ? hotel.propertyName : segment.name;

		setText(R.id.hotel_upper_text, joinParts(null, name, null), rootView);
		setTextOrHide(R.id.hotel_lower_text, formatLocation(location), 0, rootView);

		((TextView) checkInLayout.findViewById(R.id.item_title)).setText(AppContext.getString(R.string.check_in_text));
		((TextView) checkOutLayout.findViewById(R.id.item_title)).setText(AppContext.getString(R.string.check_out_text));
		// hideUnusedViews has already hidden the location text and map views in the check-out
		// block, which is why they are filled in only here.
		setLocationFullText(R.id.next_item_location_time_second, location, checkInLayout);
		// A missing timestamp passes a null date instead of reading .local from null.
		setDateTextOrBlank(checkInLayout, R.id.next_item_location_time_first, segment.beginTimestamp != null ? segment.beginTimestamp.local : null);
		setDateTextOrBlank(checkOutLayout, R.id.next_item_location_time_first, segment.endTimestamp != null ? segment.endTimestamp.local : null);
		// The map gets the property name and the street address of the start location, the same
		// location used for the header.
		setMapLocation(R.id.map_flight_item, location, name, TripsApiLocation.getStreetAddress(segment.startLocation), 3, checkInLayout);

		setSkypeLink(R.id.hotel_phone_value, contact != null ? contact.hotelPhoneNumber : null, rootView);
		setText(R.id.hotel_fax_value, contact != null ? contact.hotelFaxNumber : null, rootView);
		setText(R.id.hotel_breakfast_value, contact != null ? contact.hotelEmailAddress : null, rootView);
		setText(R.id.hotel_room_type_value, hotel != null && hotel.room != null ? hotel.room.description : null, rootView);
		setTextOrPlaceholder(R.id.hotel_confirmation_value, segment.confirmationNumber, rootView);
		setText(R.id.hotel_reservation_value, segment.pnr, rootView);
		// The per-day price text is shown only for a positive amount. A null price, or an amount
		// of zero or below, sets the row with null instead.
		if (segment.price != null && segment.price.amount > 0.0f) {
			setPerDayText(R.id.hotel_price_value, String.valueOf(segment.price.amount), null, segment.price.currencyCode, rootView);
		} else {
			setText(R.id.hotel_price_value, null, rootView);
		}
		setMembershipInfo(rootView, null, null, null);
		setAgentInfo(activity, rootView, null, null, null, null);
		setNotesText(rootView, segment.notes);
	}

	private void hideUnusedViews() {
		// Both blocks hide the previous-time, platform, gate, time and am/pm views, leaving only
		// the date row in each.
		for (View layout : new View[]{checkInLayout, checkOutLayout}) {
			layout.findViewById(R.id.next_item_location_was_time).setVisibility(View.GONE);
			layout.findViewById(R.id.next_item_location_time_platform).setVisibility(View.GONE);
			layout.findViewById(R.id.next_item_gate).setVisibility(View.GONE);
			layout.findViewById(R.id.next_item_location_time_time).setVisibility(View.GONE);
			layout.findViewById(R.id.next_item_location_time_ampm).setVisibility(View.GONE);
		}
		checkOutLayout.findViewById(R.id.next_item_location_time_second).setVisibility(View.GONE);
		checkOutLayout.findViewById(R.id.map_flight_item).setVisibility(View.GONE);
	}
}
