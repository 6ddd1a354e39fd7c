/*
 * Renders a Booking into a pick-up/drop-off detail layout through a single call to bindView.
 * bindView runs top to bottom: it hides the "was" times, then fills the header, the pick-up half,
 * the drop-off half, the many titled field rows, membership, support, pricing, the vendor block,
 * the extra stop fields and finally the agent info. Most rows go through setFieldValue, which
 * shows a row only when both its title and value are non-blank. setFieldValue hides rows but never
 * makes them visible, so a row hidden for one booking stays hidden if the same view tree is bound
 * again.
 */
package com.welderel.ui.itembase;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.Location;
import com.galletix.schemas.itinerary.PlaceDetails;
import com.galletix.schemas.itinerary.Booking;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.utils.common.request.json.networkobj.UiConfig;
import com.welderel.AppPreferences;
import com.welderel.ItineraryCityUtils;
import com.welderel.common.utils.StringUtils;
import com.welderel.maps.TripMapItem;
import com.welderel.ui.DownloaderImageCompoundView;

import java.util.ArrayList;
import java.util.Date;

/**
 * Binds a Booking into the shared pick-up/drop-off item layout. The constructor casts the item to
 * Booking, so any other ItineraryItemBase type throws ClassCastException here.
 */
public class BookingItemView extends BaseItemView {

	/**
	 * The two halves use the same child ids, such as item_title and next_item_location_time_first,
	 * so every lookup for a half must go through that half's own sub-layout and not through
	 * rootView.
	 */
	private View pickUpLayout;
	private View dropOffLayout;
	/**
	 * Holds the same object that the base class received as item, already typed as Booking, so the
	 * populate methods need no casts.
	 */
	private Booking booking;

	public BookingItemView(View root, ItineraryItemBase item, Activity activity) {
		super(root, item, activity);
		pickUpLayout = root.findViewById(R.id.pick_up_layout);
		dropOffLayout = root.findViewById(R.id.drop_off_layout);
		booking = (Booking) item;
	}

	/**
	 * Shows the boarding group as a title-less line, then rebuilds the extra-fields group with one
	 * inflated row per stop, using the stop name plus a colon as the title and the city as the
	 * value. Because of string concatenation, a null name still gives the non-blank title "null:",
	 * so only a blank city hides a stop row.
	 */
	private void populateExtraFields() {
		Booking item = booking;
        
		setSingleLine(rootView.findViewById(R.id.additional_content_line), item.getBoardingGroup());

		ViewGroup extraFieldsViewGroup = (ViewGroup) rootView.findViewById(R.id.item_view_extra_fields_layout);
        // A null stop list, null items or an empty list all hide the whole extra-fields group.
        if (item.getStopList() != null && item.getStopList().getItems() != null && item.getStopList().getItems().size() > 0) {
        	extraFieldsViewGroup.setVisibility(View.VISIBLE);
        	// Clearing first keeps rows from piling up when the same layout is bound again.
        	extraFieldsViewGroup.removeAllViews();

            // This cast requires getItems to return an ArrayList; any other List implementation
            // throws ClassCastException here.
            ArrayList<PlaceDetails> stopList = (ArrayList<PlaceDetails>) item.getStopList().getItems();
            for (PlaceDetails stop : stopList) {
            	String title = stop.getName() + ":";
            	String value = stop.getCity();
            	// Because it is inflated with a null parent, the row gets default layout params
            	// from addView rather than from the layout_ attributes in its XML.
            	View singleFieldValue = LayoutInflater.from(activity).inflate(R.layout.item_view_single_field_value, null);
            	// Appending at the current child count keeps the rows in stop-list order.
            	extraFieldsViewGroup.addView(singleFieldValue, extraFieldsViewGroup.getChildCount());
            	setFieldValue(singleFieldValue, title, value);
            }
            
        } else {
        	extraFieldsViewGroup.setVisibility(View.GONE);
        }
		setGroupVisibility(R.id.additional_content_layout, 1, rootView);
	}
	
	/**
	 * Fills the price, quantity, URL, refund, cancellation, invoice and shipping rows. The three
	 * price rows need a non-blank currency; without one, all three are hidden even when amounts
	 * exist. getBasePrice fills the total price row, getTotalPrice fills the average daily price
	 * row and getTaxes fills the tax row, each formatted as amount plus currency.
	 */
	private void populatePricing() {
		Booking item = booking;
		String currency = item.getCurrency();
        final boolean isCurrencyValid = StringUtils.isNotBlank(currency);
        if (isCurrencyValid) {
        	if (item.getBasePrice() != null) {
        		setFieldLine(R.id.total_price_line,
        				this.activity.getString(R.string.booking_item_total_price_title),
        				this.activity.getString(R.string.booking_item_price_and_currency_format,
        						item.getBasePrice(),
        						currency),
        				rootView);
        	} else {
        		setViewVisibility(R.id.total_price_line, View.GONE, rootView);
        	}

        	if (item.getTotalPrice() != null) {
        		setFieldLine(R.id.average_daily_price_line,
        				this.activity.getString(R.string.booking_item_average_daily_price_title),
        				this.activity.getString(R.string.booking_item_price_and_currency_format,
        						item.getTotalPrice(),
        						currency),
        				rootView);
        	} else {
        		setViewVisibility(R.id.average_daily_price_line, View.GONE, rootView);
        	}

        	if (item.getTaxes() != null) {
        		setFieldLine(R.id.total_tax_line,
        				this.activity.getString(R.string.booking_item_total_tax_title),
        				this.activity.getString(R.string.booking_item_price_and_currency_format,
        						item.getTaxes(),
        						currency),
        				rootView);
        	} else {
        		setViewVisibility(R.id.total_tax_line, View.GONE, rootView);
        	}
        } else {
        	setViewVisibility(R.id.total_price_line, View.GONE, rootView);
        	setViewVisibility(R.id.average_daily_price_line, View.GONE, rootView);
        	setViewVisibility(R.id.total_tax_line, View.GONE, rootView);
        }

        
        // A quantity with a blank unit hides the row. For example, quantity 2 with unit "nights"
        // goes through the quantity-and-unit format string.
        if ((item.getQuantity() != null) && StringUtils.isNotBlank(item.getUnit())) {
        	setFieldLine(R.id.quantity_line,
        			this.activity.getString(R.string.booking_item_quantity_title),
        			this.activity.getString(R.string.booking_item_quantity_and_unit_format,
        					item.getQuantity(),
        					item.getUnit()),
        					rootView);
        } else {
        	setViewVisibility(R.id.quantity_line, View.GONE, rootView);
        }
        
        // These plain rows (details URL, update URL, cancellation URL, policy and invoice) rely
        // only on setFieldValue, so each one disappears when its getter returns a blank value.
        setFieldLine(R.id.booking_details_url_line,
				this.activity.getString(R.string.booking_item_booking_details_url_title),
				item.getServiceLevel(),
				rootView);
        
        setFieldLine(R.id.booking_update_url_line,
				this.activity.getString(R.string.booking_item_booking_update_url_title),
				item.getFareBasis(),
				rootView);
        
        // getRefundable is a nullable Boolean. The null check hides the row and also keeps the
        // ternary's auto-unboxing from throwing; true and false map to the dialog yes and no
        // strings.
        if (item.getRefundable() != null) {
            setFieldLine(R.id.refundable_line,
                    this.activity.getString(R.string.booking_item_refundable_title),
                    item.getRefundable() ? this.activity.getString(R.string.dialog_button_yes) : this.activity.getString(R.string.dialog_button_no),
                    rootView);
        } else {
        	setViewVisibility(R.id.refundable_line, View.GONE, rootView);
        }
        
        if (item.getLastCancellationDate() != null) {
	        // Shifts the date by the drop-off location's GMT offset in minutes. For example, an
	        // offset of 60 subtracts one hour. A null location or an out-of-range offset leaves
	        // the date unchanged.
	        Date reportedFrom = FlightTimes.toLocalTime(item.getDropoffLocation(), item.getLastCancellationDate());
	        setDateLine(R.id.last_cancellation_date_line,
					this.activity.getString(R.string.booking_item_last_cancellation_date_title),
					reportedFrom,
					rootView);
        } else {
        	setViewVisibility(R.id.last_cancellation_date_line, View.GONE, rootView);
        }

        setFieldLine(R.id.booking_cancellation_url_line,
				this.activity.getString(R.string.booking_item_booking_cancellation_url_title),
				item.getEndAddress(),
				rootView);
        
        setFieldLine(R.id.booking_cancellation_policy_line,
				this.activity.getString(R.string.booking_item_booking_cancellation_policy_title),
				item.getCabinClass(),
				rootView);
        
        setFieldLine(R.id.invoice_number_line,
				this.activity.getString(R.string.booking_item_invoice_number_title),
				item.getDestinationCode(),
				rootView);
        
        // The shipping row shows the pick-up location, and setLocationLine hides it when that
        // location is null.
        setLocationLine(R.id.shipping_location_line, 
        		this.activity.getString(R.string.booking_item_shipping_location_title),
        		item.getPickupLocation(),
				rootView);
        
        setGroupVisibility(R.id.booking_details_layout, 1, rootView);
	}
	
	/**
	 * Works like setFieldValue but for a Location: the row is hidden only when the title is blank
	 * or the location is null.
	 */
	private void setLocationLine(int resId, String title, Location location, View rootView) {
		View fieldView = rootView.findViewById(resId);
		if (StringUtils.isBlank(title) || (location == null)) {
			fieldView.setVisibility(View.GONE);
		} else {
			setText(R.id.field_title, title, fieldView);
			setLocationText(R.id.field_value, location, fieldView);
		}
	}
	
	/**
	 * Finds the row by id under the given root and delegates to setFieldValue; the parameter
	 * shadows the rootView field.
	 */
	private void setFieldLine(int resId, String title, String description, View rootView) {
		View fieldView = rootView.findViewById(resId);
		setFieldValue(fieldView, title, description);
	}
	
	/**
	 * Hides the row for a blank title or a null date; otherwise it writes the title and the date
	 * through setDateTextOrBlank.
	 */
	private void setDateLine(int resId, String title, Date description, View rootView) {
		View fieldView = rootView.findViewById(resId);
		if (StringUtils.isBlank(title) || (description == null)) {
			fieldView.setVisibility(View.GONE);
		} else {
			setText(R.id.field_title, title, fieldView);
			setDateTextOrBlank(fieldView, R.id.field_value, description);
		}
	}
	
	/**
	 * The row rule used by most lines: if either the title or the value is blank, the whole row
	 * goes GONE. The parameter named rootView is the single row here, not the screen root.
	 */
	private void setFieldValue(View rootView, String title, String description) {
		if (StringUtils.isBlank(title) || StringUtils.isBlank(description)) {
			rootView.setVisibility(View.GONE);
		} else {
			setText(R.id.field_title, title, rootView);
			setText(R.id.field_value, description, rootView);
		}
	}
	
	/**
	 * Hides the row's title child so that only the value shows; a blank value hides the whole row.
	 */
	private void setSingleLine(View fieldView, String description) {
		if (StringUtils.isBlank(description)) {
			fieldView.setVisibility(View.GONE);
		} else {
			setViewVisibility(R.id.field_title, View.GONE, fieldView);
			setText(R.id.field_value, description, fieldView);
		}
	}
	
	public void bindView() {
		hideWasTimes();
        
        // The icon comes from the UI config looked up by the booking's origin. If there is no
        // config or its icon URL is blank, the image view is left as the layout had it.
        UiConfig config = AppPreferences.from(activity).getUiConfig(booking.getOrigin());
        if (config != null && ItineraryCityUtils.notBlank(config.itemIconUrl)) {
        	DownloaderImageCompoundView imageView = (DownloaderImageCompoundView) rootView.findViewById(R.id.icon_downloader_image_compound_view);
            imageView.setImage(config.itemIconUrl);
        }
		
		// getDisplayInfo is dereferenced throughout bindView with no null check, so a Booking must
		// carry display info before it is bound.
		setText(R.id.booking_upper_text, booking.getDisplayInfo().getStartLocationSectionTitle(), rootView);
		setText(R.id.booking_lower_text, booking.getDisplayInfo().getLowerTitle(), rootView);

		((TextView) pickUpLayout.findViewById(R.id.item_title)).setText(booking.getDisplayInfo().getTitle());
		setDateTextOrBlank(pickUpLayout, R.id.next_item_location_time_first, booking.getStartDate());
		// When the start time is not to be shown, the whole time layout of the pick-up half is
		// hidden and only the date line remains.
		if (booking.getDisplayInfo().isShowTimeStart()) {
			setDateTimeText(pickUpLayout, R.id.next_item_location_time_time, booking.getStartDate());
			setDateText(pickUpLayout, R.id.next_item_location_time_ampm, booking.getStartDate());
		} else {
			setViewVisibility(R.id.item_time_layout, View.GONE, pickUpLayout);
		}
		// The location text and the map pin appear together, and only when the start location
		// exists and its display name is non-blank; otherwise both are hidden.
		if ((booking.getStartLocation() != null) && StringUtils.isNotBlank(getLocationDisplayName(booking.getStartLocation()))) {
			setLocationText(R.id.next_item_location_time_second, booking.getStartLocation(), pickUpLayout);
			setMapLocation(R.id.map_flight_item, booking.getStartLocation(), TripMapItem.titleFor(booking, true), TripMapItem.subtitleFor(booking, true), booking.getTypeId(), pickUpLayout);
		} else {
			setViewVisibility(R.id.next_item_location_time_second, View.GONE, pickUpLayout);
			setViewVisibility(R.id.map_flight_item, View.GONE, pickUpLayout);
		}
		// The carrier name fills the pick-up description line.
		if (StringUtils.isNotBlank(booking.getCarrierName())) {
			setText(R.id.next_item_location_description, booking.getCarrierName(), pickUpLayout);
		} else {
			setViewVisibility(R.id.next_item_location_description, View.GONE, pickUpLayout);
		}

		// The start-location opening hours, phone and fax rows show getAirlineCode,
		// getFlightNumber and getFareRules; each row hides itself when its value is blank.
		setFieldLine(R.id.start_location_opening_hours_line,
				this.activity.getString(R.string.booking_item_opening_hours_title),
				booking.getAirlineCode(),
				rootView);

		setFieldLine(R.id.start_location_phone_number_line,
				this.activity.getString(R.string.booking_item_phone_number_title),
				booking.getFlightNumber(),
				rootView);
		
		setFieldLine(R.id.start_location_fax_line,
				this.activity.getString(R.string.booking_item_fax_title),
				booking.getFareRules(),
				rootView);
		
		((TextView) dropOffLayout.findViewById(R.id.item_title)).setText(booking.getDisplayInfo().getLowerTitle());
		// The drop-off half repeats the pick-up steps with the end date, end location and
		// end-location name.
		setDateTextOrBlank(dropOffLayout, R.id.next_item_location_time_first, booking.getEndDate());
		if (booking.getDisplayInfo().isShowTimeEnd()) {
			setDateTimeText(dropOffLayout, R.id.next_item_location_time_time, booking.getEndDate());
			setDateText(dropOffLayout, R.id.next_item_location_time_ampm, booking.getEndDate());
		} else {
			setViewVisibility(R.id.item_time_layout, View.GONE, dropOffLayout);
		}
		if ((booking.getEndLocation() != null) && StringUtils.isNotBlank(getLocationDisplayName(booking.getEndLocation()))) {
			setLocationText(R.id.next_item_location_time_second, booking.getEndLocation(), dropOffLayout);
			// This passes true for the title and subtitle, the same flag the pick-up pin uses.
			setMapLocation(R.id.map_flight_item, booking.getEndLocation(), TripMapItem.titleFor(booking, true), TripMapItem.subtitleFor(booking, true), booking.getTypeId(), dropOffLayout);
		} else {
			setViewVisibility(R.id.next_item_location_time_second, View.GONE, dropOffLayout);
			setViewVisibility(R.id.map_flight_item, View.GONE, dropOffLayout);
		}
		if (StringUtils.isNotBlank(booking.getEndLocationName())) {
			setText(R.id.next_item_location_description, booking.getEndLocationName(), dropOffLayout);
		} else {
			setViewVisibility(R.id.next_item_location_description, View.GONE, dropOffLayout);
		}
		
		setFieldLine(R.id.end_location_opening_hours_line,
				this.activity.getString(R.string.booking_item_opening_hours_title),
				booking.getEndLocationOpeningHours(),
				rootView);

		setFieldLine(R.id.end_location_phone_number_line,
				this.activity.getString(R.string.booking_item_phone_number_title),
				booking.getStartAddress(),
				rootView);
		
		setFieldLine(R.id.end_location_fax_line,
				this.activity.getString(R.string.booking_item_fax_title),
				booking.getEndLocationFax(),
				rootView);

		setText(R.id.car_confirmation_value, booking.getConfirmationNumber(), rootView);
		TextView carReservationValueTextViiew = (TextView) rootView.findViewById(R.id.car_reservation_value);
		String pnr = booking.getPNR();
		// The row is toggled through the value's parent, so the label and the value appear or
		// vanish together. A non-null but empty PNR still shows the row.
		if (pnr != null) {
			((View)carReservationValueTextViiew.getParent()).setVisibility(View.VISIBLE);
			carReservationValueTextViiew.setText(pnr);
		} else {
			((View)carReservationValueTextViiew.getParent()).setVisibility(View.GONE);
		}

		setFieldLine(R.id.name_line,
				this.activity.getString(R.string.booking_item_name_title),
				booking.getBookingCode(),
				rootView);
		
		setFieldLine(R.id.description_line,
				this.activity.getString(R.string.booking_item_description_title),
				booking.getTicketNumber(),
				rootView);
		
		setFieldLine(R.id.status_line,
				this.activity.getString(R.string.booking_item_status_title),
				booking.getArrivalTerminal(),
				rootView);
		
		setFieldLine(R.id.status_description_line,
				this.activity.getString(R.string.booking_item_status_description_title),
				booking.getAircraftType(),
				rootView);
		
		// Barcode rows are always hidden for bookings, whatever the data holds.
		setViewVisibility(R.id.barcode_line, View.GONE, rootView);
		setViewVisibility(R.id.barcode_type_line, View.GONE, rootView);
		
		setFieldLine(R.id.class_line,
				this.activity.getString(R.string.booking_item_class_title),
				booking.getDestination(),
				rootView);
		
		setFieldLine(R.id.section_line,
				this.activity.getString(R.string.booking_item_section_title),
				booking.getGate(),
				rootView);
		
		setFieldLine(R.id.cabin_line,
				this.activity.getString(R.string.booking_item_cabin_title),
				booking.getBoardingPoint(),
				rootView);
		
		setFieldLine(R.id.seat_line,
				this.activity.getString(R.string.booking_item_seat_title),
				booking.getFlightStatus(),
				rootView);

		setFieldLine(R.id.validity_location_description_line,
				this.activity.getString(R.string.booking_item_validity_location_description_title),
				booking.getBrandName(),
				rootView);

		setFieldLine(R.id.duration_description_line,
				this.activity.getString(R.string.booking_item_duration_description_title),
				booking.getDepartureTerminal(),
				rootView);

		Integer rewardPoints = booking.getRewardPoints();
		// The explicit null check passes null; String.valueOf on a null Integer would resolve to
		// the Object overload and produce the text "null".
		setMembershipInfo(rootView, booking.getMembershipName(), booking.getMembershipNumber(), rewardPoints == null ? null : String.valueOf(rewardPoints));

		// The fare class and reservation source are passed as the support email and support phone.
		populateSupport(rootView, booking.getFareClass(), booking.getReservationSource());
		
		populatePricing();

		// A null provider name hides the whole vendor layout. An empty name still takes the else
		// branch, where the vendor name row then hides itself as blank.
		if (booking.getProviderName() == null) {
			// Inside this branch only, this local variable shadows the rootView field.
			View rootView = this.rootView.findViewById(R.id.vendor_layout);
			rootView.setVisibility(View.GONE);
		} else {
			setFieldLine(R.id.provider_line,
					this.activity.getString(R.string.booking_item_provider_title),
					booking.getVendorCode(),
					rootView);
			
			setFieldLine(R.id.vendor_name_line,
					this.activity.getString(R.string.booking_item_vendor_name_title),
					booking.getProviderName(),
					rootView);
			
			setFieldLine(R.id.vendor_code_line,
					this.activity.getString(R.string.booking_item_vendor_code_title),
					booking.getTimeZone(),
					rootView);
		}
		
		populateExtraFields();

        setAgentInfo(activity, rootView, booking.getStatus(), booking.getProvider(), booking.getCreationDate(), booking.getSupplierName());
	}

	/**
	 * Fills the support email and phone rows, each hidden when blank; subclasses can override it
	 * to supply other values.
	 */
	protected void populateSupport(View rootView, String email, String phone) {
		setFieldLine(R.id.support_email_line,
				this.activity.getString(R.string.booking_item_support_email_title),
				email,
				rootView);
		
		setFieldLine(R.id.support_phone_line,
				this.activity.getString(R.string.booking_item_support_phone_title),
				phone,
				rootView);
		
		setGroupVisibility(R.id.support_layout, 1, rootView);
	}

	/**
	 * Runs first in bindView and hides the "was" time in both halves, whatever the booking data
	 * holds.
	 */
	protected void hideWasTimes() {
		pickUpLayout.findViewById(R.id.next_item_location_was_time).setVisibility(View.GONE);
		dropOffLayout.findViewById(R.id.next_item_location_was_time).setVisibility(View.GONE);
	}
}
