/*
 * Renders a HotelType into a check-in/check-out detail layout through populateHotelDetails. That
 * method hides unused fields first, then writes the header, both halves, the phone, the
 * reservation rows, price, membership, agent info and notes. Only the check-in half carries the
 * location and the map; the check-out half shows just its date, because hideUnusedFields hides its
 * location and map. The constructor casts the item to HotelType, so any other item type throws
 * ClassCastException.
 */
package com.welderel.ui.itembase;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.HotelType;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.galletix.schemas.itinerary.Location;
import com.galletix.utils.AppContext;
import com.welderel.maps.TripMapItem;

public class HotelItemView extends BaseItemView {

	private View checkInLayout;
	private View checkOutLayout;
	private HotelType hotel;

	public HotelItemView(View root, ItineraryItemBase item, Activity activity) {
		super(root, item, activity);
		checkInLayout = root.findViewById(R.id.check_in_layout);
		checkOutLayout = root.findViewById(R.id.check_out_layout);
		hotel = (HotelType) item;
	}

	public void populateHotelDetails() {
		hideUnusedFields();
		// The header title is the hotel name passed through joinParts with null neighbours; the
		// lower text is the formatted hotel location.
		String title = joinParts(null, hotel.getName(), null);
		String address = formatLocation(hotel.getLocation());
		setText(R.id.hotel_upper_text, title, rootView);
		setTextOrHide(R.id.hotel_lower_text, address, View.VISIBLE, rootView);

		((TextView) checkInLayout.findViewById(R.id.item_title)).setText(AppContext.getString(R.string.check_in_text));
		((TextView) checkOutLayout.findViewById(R.id.item_title)).setText(AppContext.getString(R.string.check_out_text));
		Location location = hotel.getLocation();
		// The location text is written only to the check-in half.
		setLocationFullText(R.id.next_item_location_time_second, location, checkInLayout);

		// The hotel phone is shown as a Skype link.
		setSkypeLink(R.id.hotel_phone_value, hotel.getPhone(), rootView);
		// Only the date lines are filled, because hideUnusedFields has already hidden the time and
		// am/pm views.
		setDateTextOrBlank(checkInLayout, R.id.next_item_location_time_first, hotel.getCheckin());
		setDateTextOrBlank(checkOutLayout, R.id.next_item_location_time_first, hotel.getCheckout());
		setMapLocation(R.id.map_flight_item, location, TripMapItem.titleFor(hotel, true), TripMapItem.subtitleFor(hotel, true), hotel.getTypeId(), checkInLayout);
		
		setTextOrPlaceholder(R.id.hotel_confirmation_value, hotel.getConfirmationNumber(), rootView);
		setText(R.id.hotel_reservation_value, hotel.getPNR(), rootView);
		// Nights are written through String.valueOf.
		setText(R.id.hotel_nigths_value, String.valueOf(hotel.getNights()), rootView);
		setText(R.id.hotel_fax_value, hotel.getFax(), rootView);
		// The room type row shows getWebsite, and the breakfast row shows getEmail.
		setText(R.id.hotel_room_type_value, hotel.getWebsite(), rootView);
		setText(R.id.hotel_breakfast_value, hotel.getEmail(), rootView);
		setPerDayText(R.id.hotel_price_value, hotel.getTotalPrice(), hotel.getDailyPrice(), hotel.getCurrency(), rootView);
		setMembershipInfo(rootView, hotel.getMembershipName(), hotel.getMembershipNumber(), hotel.getPoints());

        setAgentInfo(activity, rootView, hotel.getStatus(), hotel.getProvider(), hotel.getCreationDate(), hotel.getSupplierName());
		setNotesText(rootView, hotel.getNotes());
	}
	
	/**
	 * Must run before populating: it hides the was-time, platform, gate, time and am/pm views in
	 * both halves, and also hides the location and map in the check-out half.
	 */
	protected void hideUnusedFields() {
		checkInLayout.findViewById(R.id.next_item_location_was_time).setVisibility(View.GONE);
		checkInLayout.findViewById(R.id.next_item_location_time_platform).setVisibility(View.GONE);
		checkInLayout.findViewById(R.id.next_item_gate).setVisibility(View.GONE);
		checkInLayout.findViewById(R.id.next_item_location_time_time).setVisibility(View.GONE);
		checkInLayout.findViewById(R.id.next_item_location_time_ampm).setVisibility(View.GONE);

		checkOutLayout.findViewById(R.id.next_item_location_was_time).setVisibility(View.GONE);
		checkOutLayout.findViewById(R.id.next_item_location_time_platform).setVisibility(View.GONE);
		checkOutLayout.findViewById(R.id.next_item_gate).setVisibility(View.GONE);
		checkOutLayout.findViewById(R.id.next_item_location_time_time).setVisibility(View.GONE);
		checkOutLayout.findViewById(R.id.next_item_location_time_ampm).setVisibility(View.GONE);
		checkOutLayout.findViewById(R.id.next_item_location_time_second).setVisibility(View.GONE);
		checkOutLayout.findViewById(R.id.map_flight_item).setVisibility(View.GONE);
	}
}
