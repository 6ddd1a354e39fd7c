/*
 * Renders a CarRental into a pick-up/drop-off detail layout through populateCarDetails. That
 * method first hides unused views, then writes the header, both halves, the confirmation and
 * reservation rows, days, car type, phones, faxes, price, membership, agent info and notes. The
 * two halves share child ids, so they are reached through the sub-layouts found in the
 * constructor. The constructor casts the item to CarRental, so any other item type throws
 * ClassCastException.
 */
package com.welderel.ui.itembase;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.CarRental;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.galletix.schemas.itinerary.Location;
import com.galletix.utils.AppContext;
import com.welderel.ItineraryCityUtils;
import com.welderel.maps.TripMapItem;

public class CarItemView extends BaseItemView {

	private View pickUpLayout;
	private View dropOffLayout;
	private CarRental car;

	public CarItemView(View root, ItineraryItemBase item, Activity activity) {
		super(root, item, activity);
		pickUpLayout = root.findViewById(R.id.pick_up_layout);
		dropOffLayout = root.findViewById(R.id.drop_off_layout);
		car = (CarRental) item;
	}

	public void populateCarDetails() {
		hideUnusedViews();
		// The header title is the rental company passed through joinParts with null neighbours,
		// and the lower text is the formatted pick-up location.
		String title = joinParts(null, car.getRentalCompany(), null);
		String location = formatLocation(car.getPickupLocation());
		setText(R.id.car_upper_text, title, rootView);
		setText(R.id.car_lower_text, location, rootView);

		((TextView) pickUpLayout.findViewById(R.id.item_title)).setText(AppContext.getString(R.string.pick_up));
		// The date, time and am/pm views are always written for both halves; there is no show-time
		// check here.
		setDateTextOrBlank(pickUpLayout, R.id.next_item_location_time_first, car.getPickUpDateTime());
		setDateTimeText(pickUpLayout, R.id.next_item_location_time_time, car.getPickUpDateTime());
		setDateText(pickUpLayout, R.id.next_item_location_time_ampm, car.getPickUpDateTime());
		Location pickupLocation = car.getPickupLocation();
		setLocationText(R.id.next_item_location_time_second, pickupLocation, pickUpLayout);
		// The pick-up pin passes true for its title and subtitle, and the drop-off pin passes
		// false.
		setMapLocation(R.id.map_flight_item, pickupLocation, TripMapItem.titleFor(car, true), TripMapItem.subtitleFor(car, true), car.getTypeId(), pickUpLayout);
		
		((TextView) dropOffLayout.findViewById(R.id.item_title)).setText(AppContext.getString(R.string.pick_off));
		setDateTextOrBlank(dropOffLayout, R.id.next_item_location_time_first, car.getDropOffDateTime());
		setDateTimeText(dropOffLayout, R.id.next_item_location_time_time, car.getDropOffDateTime());
		setDateText(dropOffLayout, R.id.next_item_location_time_ampm, car.getDropOffDateTime());
		Location dropOffLocation = car.getDropOffLocation();
		setLocationText(R.id.next_item_location_time_second, dropOffLocation, dropOffLayout);
		setMapLocation(R.id.map_flight_item, dropOffLocation, TripMapItem.titleFor(car, false), TripMapItem.subtitleFor(car, false), car.getTypeId(), dropOffLayout);
		
		setTextOrPlaceholder(R.id.car_confirmation_value, car.getConfirmationNumber(), rootView);
		TextView carReservationValueTextViiew = (TextView) rootView.findViewById(R.id.car_reservation_value);
		String pnr = car.getPNR();
		// The reservation row is toggled through the value's parent view, so it shows only when a
		// PNR is present.
		if (pnr != null) {
			((View)carReservationValueTextViiew.getParent()).setVisibility(View.VISIBLE);
			carReservationValueTextViiew.setText(pnr);
		} else {
			((View)carReservationValueTextViiew.getParent()).setVisibility(View.GONE);
		}

		setText(R.id.car_days_value, String.valueOf(car.getDays()), rootView);
		setText(R.id.car_type_value, car.getCarType(), rootView);

		// When the pick-up and drop-off phones match and the drop-off phone is non-null, only one
		// phone line remains, under the generic phone title. For example, "123" and "123" give one
		// line, while "123" and "456" take the else branch and give two lines.
		if (ItineraryCityUtils.equalsOrBothEmpty(car.getPickupPhone(), car.getDropoffPhone())
				&& (car.getDropoffPhone() != null)) {
			setPhoneLink(activity, R.id.car_pick_up_phone_value, car.getPickupPhone(), rootView);
			// Clearing the drop-off value keeps the shared number from appearing twice.
			setText(R.id.car_drop_off_phone_value, null, rootView);
			setFormattedTextOrEmpty(R.id.car_pick_up_phone_title, R.string.text_phone, rootView);
		} else {
			setPhoneLink(activity, R.id.car_pick_up_phone_value, car.getPickupPhone(), rootView);
			setPhoneLink(activity, R.id.car_drop_off_phone_value, car.getDropoffPhone(), rootView);
		}
		// Faxes follow the same merge rule, but the null check is on the pick-up fax.
		if (ItineraryCityUtils.equalsOrBothEmpty(car.getPickupFax(), car.getDropoffFax())
				&& (car.getPickupFax() != null)) {
			setText(R.id.car_pick_up_fax_value, car.getPickupFax(), rootView);
			setText(R.id.car_drop_off_fax_value, null, rootView);
			setFormattedTextOrEmpty(R.id.car_pick_up_fax_title, R.string.text_fax, rootView);
		} else {
			setText(R.id.car_pick_up_fax_value, car.getPickupFax(), rootView);
			setText(R.id.car_drop_off_fax_value, car.getDropoffFax(), rootView);
		}
		// Price text is built from the total, the per-day price and the currency.
		setPerDayText(R.id.car_price_value, car.getPriceTotal(), car.getPricePerDay(), car.getCurrency(), rootView);
		setMembershipInfo(rootView, car.getMembershipName(), car.getMembershipNumber(), car.getPoints());

        setAgentInfo(activity, rootView, car.getStatus(), car.getProvider(), car.getCreationDate(), car.getSupplierName());
		setNotesText(rootView, car.getNotes());
	}
	
	/**
	 * Runs first and hides the "was" time and the terminal/gate box in both halves; these views
	 * appear to belong to other item types sharing the layout.
	 */
	protected void hideUnusedViews() {
		pickUpLayout.findViewById(R.id.next_item_location_was_time).setVisibility(View.GONE);
		pickUpLayout.findViewById(R.id.next_item_terminal_gate_box).setVisibility(View.GONE);
		dropOffLayout.findViewById(R.id.next_item_location_was_time).setVisibility(View.GONE);
		dropOffLayout.findViewById(R.id.next_item_terminal_gate_box).setVisibility(View.GONE);
	}
}
