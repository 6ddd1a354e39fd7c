/*
 * Fills a meeting card's views from a MeetingType item. bind first hides the start layout's unused
 * views. It then writes the title and location lines, the start date and time, and an end time
 * computed from the duration. After that come an optional location line and map, the first
 * contact, and the notes. The constructor caches the start and end layouts and casts the item
 * once, and bind works only from those fields and the inherited rootView, locale and setters.
 */
package com.welderel.ui.itembase;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.Location;
import com.galletix.schemas.itinerary.MeetingType;
import com.galletix.schemas.itinerary.SupplierDetails;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.galletix.utils.AppContext;
import com.utils.common.utils.date.DateUtils;
import com.welderel.maps.TripMapItem;

import java.util.Calendar;
import java.util.Date;

public class MeetingItemView extends BaseItemView {
    private MeetingType meetingItem;
    private View startLayout;
    private View endLayout;

    public MeetingItemView(View rootView, ItineraryItemBase itineraryItem, Activity activity) {
        super(rootView, itineraryItem, activity);

        startLayout = rootView.findViewById(R.id.meeting_start_layout);
        endLayout = rootView.findViewById(R.id.meeting_end_layout);
        // The cast throws ClassCastException for any item that is not a MeetingType, so this view
        // must only be built for meeting items.
        meetingItem = (MeetingType) itineraryItem;
    }

    public void bind() {
        hideUnusedViews();

        String topLine = meetingItem.getTitle();
        String bottomLine = meetingItem.getLocation() != null ? formatLocation(meetingItem.getLocation()) : null;

        // A null or empty location line becomes a single space, so the lower text view always
        // receives a non-empty string.
        if (bottomLine == null || "".equalsIgnoreCase(bottomLine)) {
            bottomLine = " ";
        }

        setText(R.id.meeting_upper_text, topLine, rootView);
        setText(R.id.meeting_lower_text, bottomLine, rootView);

        ((TextView) startLayout.findViewById(R.id.item_title)).setText(AppContext.getString(R.string.text_start));
        ((TextView) endLayout.findViewById(R.id.item_title)).setText(AppContext.getString(R.string.text_end));

        // Only the start layout gets a date line; the end layout below gets just a time and an
        // AM/PM marker.
        setDateText(startLayout, R.id.next_item_location_time_first, meetingItem.getStartTime());
        FlightItemCard.setTimeWithFormatter(startLayout, R.id.next_item_location_time_time, meetingItem.getStartTime(), locale, null);
        FlightItemCard.setAmPm(startLayout, R.id.next_item_location_time_ampm, meetingItem.getStartTime(), locale);

        // The end time is the start time plus the duration in minutes
        Calendar cal = DateUtils.newCalendar();
        // getStartTime() must not be null here. Example: a 09:00 start with 90 minutes adds 90 *
        // 60 * 1000 = 5,400,000 ms, giving 10:30.
        cal.setTimeInMillis(meetingItem.getStartTime().getTime() + meetingItem.getDurationMinutes() * 60 * 1000);
        Date endDate = cal.getTime();
        FlightItemCard.setTimeWithFormatter(endLayout, R.id.next_item_location_time_time, endDate, locale, null);
        FlightItemCard.setAmPm(endLayout, R.id.next_item_location_time_ampm, endDate, locale);

        // The location may be null, in which case the location line and map entry are hidden.
        Location location = meetingItem.getLocation();
        // US locations show their state or province and all others their country name; with no
        // location the value stays null.
        String stateOrCountry = null;
        if (location != null && "US".equals(location.getCountryCode())) {
            stateOrCountry = location.getStateOrProvince();
        } else if (location != null) {
            stateOrCountry = location.getCountryName();
        }

        // Also hidden when the location exists but has neither a city nor the region picked above,
        // e.g. a non-US location with a null city and a null country name. Only the start layout
        // carries a location line and map.
        if (location == null || (location.getCity() == null && stateOrCountry == null)) {
            startLayout.findViewById(R.id.next_item_location_time_second).setVisibility(View.GONE);
            startLayout.findViewById(R.id.map_flight_item).setVisibility(View.GONE);
        } else {
            setLocationFullText(R.id.next_item_location_time_second, location, startLayout);
            setMapLocation(R.id.map_flight_item, location,
                    TripMapItem.titleFor(meetingItem, true),
                    TripMapItem.subtitleFor(meetingItem, true),
                    meetingItem.getTypeId(), startLayout);
        }

        ((TextView) rootView.findViewById(R.id.contact_details_title)).setText(AppContext.getString(R.string.contact_details_text));

        if (meetingItem.getContacts() != null && meetingItem.getContacts().getContactList() != null && !meetingItem.getContacts().getContactList().isEmpty()) {
            // Only the first contact is shown, and it is cast to SupplierDetails, so index 0 must
            // hold that type.
            SupplierDetails contact = (SupplierDetails) meetingItem.getContacts().getContactList().get(0);
            setText(R.id.contact_name_value, contact.getName(), rootView);
            setSkypeLink(R.id.contact_number_value, contact.getPhone(), rootView);
            setEmailText(R.id.contact_email_value, contact.getEmail(), rootView);
        } else {
            // INVISIBLE, unlike GONE, keeps the rows' space in the layout.
            rootView.findViewById(R.id.contacts_name_layout).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.contact_number_layout).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.contact_email_layout).setVisibility(View.INVISIBLE);
        }

        setNotesText(rootView, meetingItem.getNotes());
    }

    // Hides the previous-time and terminal/gate views of the start layout
    protected void hideUnusedViews() {
        // bind calls this first and never makes these views visible again.
        startLayout.findViewById(R.id.next_item_location_was_time).setVisibility(View.GONE);
        startLayout.findViewById(R.id.next_item_terminal_gate_box).setVisibility(View.GONE);

    }
}
