/*
 * Fills a flight detail card from one AirSegment. The constructor caches the departure and arrival
 * sub-layouts, resolves the status colors once and attaches click tracking to the status badge.
 * bindContent then hides unused sections and fills in, in this order, the titles, the times and
 * statuses, the header icons, the two maps and the details. TripsApiFlightStatusHelper reduces the
 * departure and arrival statuses to a red/green/grey enum, which is mapped here to the cached
 * colors. A canceled or diverted departure replaces the departure time with a notice and hides the
 * arrival layout.
 */
package com.welderel.tripsapi.uiadapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.galletix.schemas.itinerary.Location;
import com.galletix.utils.AppContext;
import com.utils.common.utils.AccessibilityUtils;
import com.utils.common.utils.StringUtils;
import com.welderel.tripsapi.adaptor.TripsApiFlightStatusHelper;
import com.welderel.tripsapi.adaptor.TripsApiFlightStatusHelper.FLIGHT_STATUS_COLOR;
import com.welderel.tripsapi.scheme.AirSegment;
import com.welderel.tripsapi.scheme.CurrentPrevious;
import com.welderel.tripsapi.scheme.FlightCarrier;
import com.welderel.tripsapi.scheme.TripsApiLocation;
import com.welderel.ui.fragments.RootFragment;
import com.welderel.ui.itembase.BaseItemView;
import com.welderel.ui.itembase.FlightItemCard;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import static com.welderel.tripsapi.adaptor.TripsApiFlightStatusHelper.FLIGHT_STATUS_COLOR.FLIGHT_STSTUS_COLOR_GREEN;
import static com.welderel.tripsapi.adaptor.TripsApiFlightStatusHelper.FLIGHT_STATUS_COLOR.FLIGHT_STSTUS_COLOR_GREY;
import static com.welderel.tripsapi.adaptor.TripsApiFlightStatusHelper.FLIGHT_STATUS_COLOR.FLIGHT_STSTUS_COLOR_RED;

public class FlightItemAdapter extends BaseItemView {
	
	private final View departureLayout, arrivalLayout;
	private final View statusBadgeBackground;
	private final AirSegment segment;
	/**
	 * Resolved once from application resources. Badge colors fall back to the neutral color for a
	 * status with no match, and time-text colors fall back to black.
	 */
	private final int redColor, greenColor, neutralColor, greyColor, blackColor;
	
	public FlightItemAdapter(View rootView, AirSegment segment, Activity activity, RootFragment fragment) {
		super(rootView, null, activity);
		this.segment = segment;
		departureLayout = rootView.findViewById(R.id.departure_layout);
		arrivalLayout = rootView.findViewById(R.id.arrival_layout);
		
		Resources res = activity.getApplicationContext().getResources();
		redColor = res.getColor(R.color.wwc01);
		greenColor = res.getColor(R.color.wac01);
		neutralColor = res.getColor(R.color.wic01);
		greyColor = res.getColor(R.color.wtx01);
		blackColor = res.getColor(R.color.black);
		
		statusBadgeBackground = rootView.findViewById(R.id.flight_status_badge_background);

        // The badge may be absent from the inflated layout, so it is null-checked here;
        // bindDepartureStatus looks it up again under rootView when this field is null.
        if (statusBadgeBackground != null){
            AccessibilityUtils.setDescriptionText(statusBadgeBackground, statusBadgeBackground.getContentDescription());

            com.appdynamics.eumagent.runtime.c.B(statusBadgeBackground, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tracked event carries only its name; the property map is always empty.
                    HashMap eventProperties = new HashMap<>();
                    fragment.trackEvent3("Flight Status Badge Clicked", eventProperties);
                }
            });
        }
	}
	
	/**
	 * Picks the badge color from the departure status only, defaulting to neutral. The badge text
	 * is built from both statuses. The badge background is cast to GradientDrawable, so the layout
	 * must give it that kind of drawable.
	 */
	private void bindDepartureStatus(View rootView) {
		
		FLIGHT_STATUS_COLOR departureFlightStatusColor;
		int color = neutralColor;
		departureFlightStatusColor = TripsApiFlightStatusHelper.departureColor(segment.air.departureStatus);
		
		if (departureFlightStatusColor == FLIGHT_STSTUS_COLOR_RED) {
			color = redColor;
		} else if (departureFlightStatusColor == FLIGHT_STSTUS_COLOR_GREEN) {
			color = greenColor;
		} else if(departureFlightStatusColor == FLIGHT_STSTUS_COLOR_GREY) {
			color = greyColor;
		}
		
		View cardStatusLayout = rootView.findViewById(R.id.card_status_layout);
		
		View statusBackground = statusBadgeBackground;
		if (statusBackground == null) {
			statusBackground = rootView.findViewById(R.id.flight_status_badge_background);
		}
		
		String statusText = TripsApiFlightStatusHelper.getStatusText(segment.air.departureStatus, segment.air.arrivalStatus, true);
        if (statusBackground != null) {
            AccessibilityUtils.setDescriptionText(statusBackground, statusText);
            ((GradientDrawable) statusBackground.getBackground()).setColor(color);
        }

        // A blank status text still leaves a visible badge, labeled with the flight_card string
        // instead.
        if (!com.welderel.common.utils.StringUtils.isBlank(statusText)) {
            setTextOrHide(R.id.flight_status_badge_text, statusText, 0, cardStatusLayout);
        } else {
            setTextOrHide(R.id.flight_status_badge_text, AppContext.getString(R.string.flight_card), 0, cardStatusLayout);
        }
		
	}
	
	/**
	 * Receives the arrival layout. Unless the departure is canceled or diverted, it colors the
	 * arrival time views from the arrival status, with black as the default. Otherwise it hides
	 * the whole layout, matching what bindDepartureCancelled has already done.
	 */
	private void bindArrivalStatus(View rootView) {
		
		int color;
		FLIGHT_STATUS_COLOR arrivalFlightStatusColor;
		arrivalFlightStatusColor = TripsApiFlightStatusHelper.arrivalColor(segment.air.arrivalStatus);
		
		if (!TripsApiFlightStatusHelper.isCanceledOrDiverted(segment.air.departureStatus)) {
			color = blackColor;
			if (arrivalFlightStatusColor == FLIGHT_STSTUS_COLOR_RED) {
				color = redColor;
			} else if (arrivalFlightStatusColor == FLIGHT_STSTUS_COLOR_GREEN) {
				color = greenColor;
			} else if (arrivalFlightStatusColor == FLIGHT_STSTUS_COLOR_GREY) {
				color = greyColor;
			}
			// Normal (e.g. not canceled) flight, bind text color
			FlightItemCard.setTextColor(rootView, R.id.next_item_location_time_time, color);
			FlightItemCard.setTextColor(rootView, R.id.next_item_location_time_ampm, color);
		} else {
			rootView.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * rootView is the arrival layout and firstRow is the departure layout, as passed from
	 * bindSegmentTimes. A canceled or diverted departure puts a red notice in the departure time
	 * slot and hides the arrival layout and the platform, gate, was-time and am/pm views.
	 * Otherwise the arrival layout is made visible explicitly and the departure time is colored; a
	 * grey status is not mapped here, so its text stays black while the badge turns grey.
	 */
	private void bindDepartureCancelled(View rootView, View firstRow) {
		
		FLIGHT_STATUS_COLOR departureFlightStatusColor;
		departureFlightStatusColor = TripsApiFlightStatusHelper.departureColor(segment.air.departureStatus);
		if (TripsApiFlightStatusHelper.isCanceledOrDiverted(segment.air.departureStatus)) {
			
			if (TripsApiFlightStatusHelper.isCanceled(segment.air.departureStatus)) {
				setTextOrHide(R.id.next_item_location_time_time, AppContext.getString(R.string.text_flight_cancelled), 0, firstRow);
			} else {
				setTextOrHide(R.id.next_item_location_time_time, AppContext.getString(R.string.text_flight_diverted), 0, firstRow);
			}
			FlightItemCard.setTextColor(firstRow, R.id.next_item_location_time_time, AppContext.getContext().getResources().getColor(R.color.details_red));
			
			// Cancelled flight, so hide things which aren't relevant
			rootView.setVisibility(View.GONE);
			firstRow.findViewById(R.id.next_item_location_time_platform).setVisibility(View.GONE);
			firstRow.findViewById(R.id.next_item_gate).setVisibility(View.GONE);
			firstRow.findViewById(R.id.next_item_location_was_time).setVisibility(View.GONE);
			firstRow.findViewById(R.id.next_item_location_time_ampm).setVisibility(View.GONE);
			// this.rootView is the whole card, not the arrival-layout parameter of the same name,
			// so the timer row is found at card level.
			this.rootView.findViewById(R.id.rel_card_timer_layout).setVisibility(View.GONE);
			
		} else {
			
			// Normal (e.g. not canceled) flight, make views visible and bind text color
			rootView.setVisibility(View.VISIBLE);
			
			int color = blackColor;
			if (departureFlightStatusColor == FLIGHT_STSTUS_COLOR_RED) {
				color = redColor;
			} else if (departureFlightStatusColor == FLIGHT_STSTUS_COLOR_GREEN) {
				color = greenColor;
			}
			FlightItemCard.setTextColor(firstRow, R.id.next_item_location_time_time, color);
			FlightItemCard.setTextColor(firstRow, R.id.next_item_location_time_ampm, color);
		}
	}
	
	/**
	 * Both sub-layouts use the same header ids; the localized title serves both as the header text
	 * and as the icon's description.
	 */
	private void bindHeaderIcons() {
		
		Context context = AppContext.getContext();
		ImageView headerIcon;
		
		String title = context.getString(R.string.title_arrival);
		headerIcon = arrivalLayout.findViewById(R.id.flight_header_icon);
		setImageWithDescription(headerIcon, R.drawable.arrival, title);
		((TextView) arrivalLayout.findViewById(R.id.flight_header_text)).setText(title);
		
		title = context.getString(R.string.title_departure);
		headerIcon = departureLayout.findViewById(R.id.flight_header_icon);
		setImageWithDescription(headerIcon, R.drawable.departure, title);
		((TextView) departureLayout.findViewById(R.id.flight_header_text)).setText(title);
	}
	
	/**
	 * The price appears only when it is strictly positive and the duration only when it has a
	 * positive number of minutes; otherwise null is passed. The operating-airline section is
	 * hidden unless the operating carrier has a non-blank name. Baggage claim, weight and amount
	 * are written only when baggage data exists. The last-checkin value is cleared and the baggage
	 * group's visibility is applied in every case.
	 */
	private void bindDetails(boolean isItinerary) {
		
		// Price
		if (segment.price != null && segment.price.amount > 0) {
			setFormattedText(R.id.flight_price_value, rootView, R.string.format_simple_price, segment.price.amount, segment.price.currencyCode);
		} else {
			setText(R.id.flight_price_value, null, rootView);
		}
		
		// E-ticket
		setTextOrPlaceholder(R.id.flight_eticket_value, segment.air.eticket, rootView);
		
		// Confirmation
		setTextOrPlaceholder(R.id.flight_confirmation_value, segment.confirmationNumber, rootView);
		
		// Reservation
		setText(R.id.flight_reservation_value, segment.pnr, rootView);
		
		// Flight duration
		if (segment.durationInMinutes > 0) {
			FlightItemCard.setDurationText(R.id.flight_duration_value, segment.durationInMinutes, rootView);
		} else {
			setText(R.id.flight_duration_value, null, rootView);
		}
		
		// Flight class
		setText(R.id.flight_class_value, segment.air.fareBasiscode, rootView);
		
		// Seat
		setText(R.id.flight_seat_value, null, rootView);
		
		// Inflight meals
		setText(R.id.flight_meal_value, segment.air.inFlightMealDescription, rootView);
		
		// Airline
		FlightCarrier carrier = segment.air.carrier;
		setText(R.id.flight_airline_value, carrier != null ? carrier.name : null, rootView);
		
		// Airplane
		setText(R.id.flight_airplane_value, segment.air.aircraftTypeDescription, rootView);
		
		// Operating airline
		if  (segment.air.operatingCarrier != null && com.welderel.common.utils.StringUtils.isNotBlank(segment.air.operatingCarrier.name)) {
			setText(R.id.flight_operating_airline_name_value, segment.air.operatingCarrier.name, rootView);
			setText(R.id.flight_operating_number_value, segment.air.operatingCarrier.flightNumber, rootView);
		} else {
			setViewVisibility(R.id.operating_layout, View.GONE, rootView);
		}
		
		// Frequent flyer
		setMembershipInfo(rootView, null, null, null);
		
		// Travel agent
		setAgentInfo(activity, rootView, null, null, null, null);
		
		// Notes
		setNotesText(rootView, segment.notes);
		
		// Baggage - Allowed baggages weight/amount field
		if (segment.air.baggage != null){
			CurrentPrevious claim = segment.air.baggage.claim;
			FlightItemCard.setBaggageClaim(claim != null ? claim.current : null, rootView);
			setText(R.id.baggage_allowed_weight_value, segment.air.baggage.allowedWeight, rootView);
			setText(R.id.baggage_allowed_amount_value, segment.air.baggage.allowedAmount, rootView);
			setText(R.id.baggage_price_value, null, rootView);
		}
		setText(R.id.baggage_last_checkin_value, null, rootView);
		setGroupVisibility(R.id.baggage_layout, 2, rootView);
	}
	
	/**
	 * A null terminal or gate passes null to setTextPair. Values first lose any prefix listed in
	 * ItineraryItemBase.UNWANTED_PREFIXES.
	 */
	private void bindTerminalAndGate(CurrentPrevious terminal, CurrentPrevious gate, View rootView) {
		
		String s;
		s = terminal != null ? terminal.current : null;
		String[] unwantedPrefixes = ItineraryItemBase.UNWANTED_PREFIXES;
		setTextPair(R.id.next_item_location_time_platform, AppContext.getString(R.string.terminal), StringUtils.stripPrefix(s, unwantedPrefixes), rootView);
		s = gate != null ? gate.current : null;
		setTextPair(R.id.next_item_gate, AppContext.getString(R.string.flight_gate_txt), StringUtils.stripPrefix(s, unwantedPrefixes), rootView);
		
	}
	
	private void setAccessibilityDescription(View contentView, AirSegment airSegment, boolean isArrival) {
		if (!AccessibilityUtils.isAccessibilityEnabled())
			return;
		
		int descriptionRawId = isArrival ? R.string.accessibility_event_arrival : R.string.accessibility_event_departure;
		TextView infoTextView = contentView.findViewById(R.id.next_item_location_time_time);
		Context context = contentView.getContext();
		String statusCurrent = (isArrival ? airSegment.air.arrivalStatus : airSegment.air.departureStatus ) != null ? airSegment.air.departureStatus: airSegment.status;
		// The status text comes from both the departure and arrival statuses regardless of
		// isArrival, so the arrival and departure descriptions report the same status.
		statusCurrent = TripsApiFlightStatusHelper.getStatusText(this.segment.air.departureStatus, this.segment.air.arrivalStatus, true);
		if (statusCurrent == null)
				return;
		// Upper-cased helper text is matched against fixed keys and replaced by a spoken phrase.
		// Text matching no key is read out unchanged. LANDED also switches the event phrase to its
		// past-tense form.
		switch (statusCurrent.toUpperCase()) {
			case "SCHEDULED":
				statusCurrent = context.getString(R.string.accessibility_status_scheduled);
				break;
			case "ON_TIME":
				statusCurrent = context.getString(R.string.accessibility_status_ontime);
				break;
			case "DELAYED_DEPARTURE":
			case "DELAYED_ARRIVAL":
				statusCurrent = context.getString(R.string.accessibility_status_delayed);
				break;
			case "EARLY_ARRIVAL":
			case "EARLY_DEPARTURE":
				statusCurrent = context.getString(R.string.accessibility_status_early);
				break;
			case "CANCELED":
				statusCurrent = context.getString(R.string.accessibility_status_canceled);
				break;
			case "LANDED":
				statusCurrent = context.getString(R.string.accessibility_status_landed);
				descriptionRawId = isArrival ? R.string.accessibility_event_past_arrival : R.string.accessibility_event_past_departure;
				break;
		}
		// The description includes the current text of the time view, so this method must run
		// after setNextLocationTime has filled that view.
		String contentDescription = context.getString(R.string.accessibility_flight_status, statusCurrent, context.getText(descriptionRawId).toString(), infoTextView.getText());
		infoTextView.setContentDescription(contentDescription);
	}
	
	/**
	 * The order matters: departure data, badge and cancel handling come first, and the arrival
	 * side follows. bindArrivalStatus then sees the same cancel state, and the accessibility
	 * descriptions run last so they can read the finished time texts.
	 */
	private void bindSegmentTimes(View rootView, boolean showAirportName, View arrivalLayout, View departureLayout, boolean useMediumFormat) {
		
		// getFlightDate is called with true as its first argument for the departure side and with
		// false for the arrival side below.
		Date flightDate = segment.getFlightDate(true, false);
		Calendar cal = Calendar.getInstance();
		cal.setTime(flightDate);
		
		// Departure airport
		String cityName = StringUtils.nullToEmpty2(segment != null && segment.startLocation != null ? segment.startLocation.name : "");
		String airportCode = "";
		if (segment != null && segment.air != null ){
			airportCode =  segment.air.beginAirportCode;
		}
		// A city of "Paris" and a code of "CDG" produce "Paris (CDG)".
		String city = String.format("%s (%s)", cityName, StringUtils.nullToEmpty2(airportCode));
		TextView t = departureLayout.findViewById(R.id.next_item_location_time_second);
		t.setText(city);
		
		// Departure time
		String preText = AppContext.getString(R.string.departure) + ": ";
		FlightItemCard.setNextLocationTime(departureLayout, flightDate, preText, useMediumFormat);
		
		// Departure terminal and gate
		bindTerminalAndGate(segment.air.departureTerminal, segment.air.departureGate, departureLayout);
		
		// Departure actual time
		Date actual =  segment.getFlightDate(true, false);
		Date scheduledTime = segment.beginTimestamp.local;
		
		// The scheduled time is shown as the previous time only when it differs by more than one
		// minute (60,000 ms). For example, 10:05 against 10:00 is 300,000 ms, so 10:00 is shown; a
		// 30-second gap passes null and clears the row.
		if (Math.abs(actual.getTime() - scheduledTime.getTime()) > DateUtils.MINUTE_IN_MILLIS) {
			FlightItemCard.setPreviousTime(departureLayout, R.id.next_item_location_was_time, scheduledTime);
		} else {
			FlightItemCard.setPreviousTime(departureLayout, R.id.next_item_location_was_time, null);
		}
		
		// Departure delay status
		bindDepartureStatus(rootView);
		
		// Departure cancelled
		bindDepartureCancelled(arrivalLayout, departureLayout);
		
		// Arrival airport
		cityName = StringUtils.nullToEmpty2(segment != null && segment.endLocation != null ? segment.endLocation.name : "");
		airportCode =  StringUtils.nullToEmpty2(segment != null && segment.air != null ? segment.air.endAirportCode : "");
		city = String.format("%s (%s)",cityName, airportCode );
		t = arrivalLayout.findViewById(R.id.next_item_location_time_second);
		t.setText(city);
		
		// Arrival time
		flightDate = segment.getFlightDate(false, false);
		preText = AppContext.getString(R.string.flight_reminder_arrival) + ": ";
		FlightItemCard.setNextLocationTime(arrivalLayout, flightDate, preText, useMediumFormat);
		
		// Arrival terminal and gate
		bindTerminalAndGate(segment.air.arrivalTerminal, segment.air.arrivalGate, arrivalLayout);
		
		// Arrival actual time
		actual = segment.endTimestamp.local;
		scheduledTime =  flightDate;
		// The arrival time from getFlightDate(false, false) is compared with endTimestamp.local.
		// When they differ by more than a minute, endTimestamp.local is shown as the previous
		// arrival time.
		if (Math.abs(scheduledTime.getTime() - actual.getTime()) > DateUtils.MINUTE_IN_MILLIS) {
			FlightItemCard.setPreviousTime(arrivalLayout, R.id.next_item_location_was_time, actual);
		} else {
			FlightItemCard.setPreviousTime(arrivalLayout, R.id.next_item_location_was_time, null);
		}
		
		// Arrival delay status
		bindArrivalStatus(arrivalLayout);
		
		// Check for accessibility event which and set description
		setAccessibilityDescription(arrivalLayout, segment, true);
		setAccessibilityDescription(departureLayout, segment, false);

	}
	
	/**
	 * The upper title is the carrier code and flight number joined with a space. The lower title
	 * fills the flight_lower_title_pattern string with the start city and code, then the end city
	 * and code.
	 */
	private void bindTitles() {
		
		String beginAirportCode = segment.air.beginAirportCode;
		String endAirportCode = segment.air.endAirportCode;
		
		FlightCarrier carrier = segment.air.carrier;
		String carrierCode = carrier != null ? StringUtils.nullToEmpty2(carrier.code) : "";
		// Without a carrier both the code and the number are empty; with a carrier its
		// flightNumber is used as stored.
		String flightNumber = carrier != null ? segment.air.carrier.flightNumber : "";
		
		String upperText = joinParts(" ", carrierCode, flightNumber);
		
		//lower title
		String lowerText = String.format(AppContext.getString(R.string.flight_lower_title_pattern),
				TripsApiLocation.getCity(segment.startLocation), StringUtils.nullToEmpty2(beginAirportCode),
				TripsApiLocation.getCity(segment.endLocation), StringUtils.nullToEmpty2(endAirportCode));
		
		setTextOrHide(R.id.flight_upper_text, upperText, 0, rootView);
		setTextOrHide(R.id.flight_lower_text, lowerText, 0, rootView);
	}

	/**
	 * Hidden sections are set first, so the later bind steps only adjust views that remain
	 * relevant. The timer row hidden here stays hidden, because no later step makes it visible
	 * again.
	 */
	public void bindContent(){
		setFlightStatusEncourageTop(rootView, segment.air.beginAirportCode);
		hideUnusedViews();
		
		bindTitles();

		bindSegmentTimes(rootView, true, arrivalLayout, departureLayout, false);
		
		bindHeaderIcons();
		
		Location departureLoc = TripsUiAdapter.toLocation(segment.startLocation);
		Location arrivalLoc = TripsUiAdapter.toLocation(segment.endLocation);
		
		FlightCarrier mapCarrier = segment.air.carrier;
		// A null carrier leaves two empty strings in front of the parenthesized departure label.
		String mapTitle = String.format("%s %s (%s)", mapCarrier != null ? mapCarrier.name : "", mapCarrier != null ? mapCarrier.flightNumber : "", AppContext.getString(R.string.title_departure));
		// Each map is bound only when toLocation returns a location; otherwise that sub-layout's
		// map view is left untouched.
		if (departureLoc != null) {
            String subTitle;
            if (segment != null && segment.startLocation != null){
                subTitle = segment.startLocation.name;
            } else {
                subTitle = "";
            }

			setMapLocation(R.id.map_flight_item, departureLoc, mapTitle, subTitle, 2, departureLayout);
		}
		
		mapTitle = String.format("%s %s (%s)", mapCarrier != null ? mapCarrier.name : "", mapCarrier != null ? mapCarrier.flightNumber : "", AppContext.getString(R.string.title_arrival));
		if (arrivalLoc != null) {
            String subTitle;
            if (segment != null && segment.endLocation != null){
                subTitle = segment.endLocation.name;
            } else {
                subTitle = "";
            }

			setMapLocation(R.id.map_flight_item, arrivalLoc, mapTitle, subTitle, 2, arrivalLayout);
		}
		
		bindDetails(true);
	}

	/**
	 * These sections are always hidden for this card, before any content is bound.
	 */
	protected void hideUnusedViews() {
		rootView.findViewById(R.id.flight_navigation_header).setVisibility(View.GONE);
		rootView.findViewById(R.id.buttons_footer).setVisibility(View.GONE);
		rootView.findViewById(R.id.flight_header).setVisibility(View.GONE);
		rootView.findViewById(R.id.baggage_claim_layout).setVisibility(View.GONE);
		rootView.findViewById(R.id.rel_card_timer_layout).setVisibility(View.GONE);
		rootView.findViewById(R.id.card_check_in_layout).setVisibility(View.GONE);
		rootView.findViewById(R.id.flight_update_time).setVisibility(View.GONE);
		rootView.findViewById(R.id.flight_checkin_item_layout).setVisibility(View.GONE);
	}
}
