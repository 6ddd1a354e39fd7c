/*
 * Shows one flight segment. initViews reads the user context and the parsed segment from the
 * fragment arguments, binds the segment to the flight layout through FlightItemAdapter and, when
 * the "isfrom" argument is true, hides the detail and action views of the shared-trip view.
 * addPropertiesOnResume adds flight analytics properties after the base ones, and
 * applyActionBarArguments puts a carrier-based title into the action bar arguments before handing
 * them to the base class. The other methods read the airSegment field that initViews sets, so they
 * rely on initViews having run first.
 */
package com.welderel.tripsapi.ui;

import android.os.Bundle;
import android.view.View;

import com.galletix.cwttogo.R;
import com.utils.common.utils.ExtrasHelper;
import com.welderel.ItineraryCityUtils;
import com.welderel.tripsapi.UserContext;
import com.welderel.tripsapi.adaptor.BaseSegmentIntentParser;
import com.welderel.tripsapi.scheme.AirSegment;
import com.welderel.tripsapi.scheme.BaseSegment;
import com.welderel.tripsapi.uiadapters.FlightItemAdapter;

public class TripsApiAirSegmentFragment extends
		TripsApiBaseSegmentViewFragment {

	/**
	 * Null until initViews runs, and stays null when the arguments carry no parsed segment.
	 */
	private AirSegment airSegment;

	@Override
	protected String getTripItemType() {
		// Label used by the base class as the "Trip Item Type" analytics value.
		return "Flight";
	}

	@Override
	protected BaseSegment getSegment() {
		return airSegment;
	}

	@Override
	protected String getItemType() {
		// Type code passed to the share Item when the user shares this segment.
		return "FLIGHT";
	}

	@Override
	protected void addPropertiesOnResume() {
		super.addPropertiesOnResume();
		// The base method's early return only ends the base method, so the shared-view check is
		// repeated here to skip the flight properties too.
		if(getArguments() != null && getArguments().getBoolean("isfrom", false)){
			return;
		}
		// Only the segment, air and carrier are checked here. updatedEndTimestamp, both gates and
		// terminals, and baggage.claim must all be present.
		if(airSegment != null) {
			if(airSegment.air != null) {
				// A missing carrier yields a null property value instead of throwing.
				addProperty("Airline Code", airSegment.air.carrier != null ? airSegment.air.carrier.code : null);
				addProperty("Arrival Date", airSegment.air.updatedEndTimestamp.gmt);
				addProperty("Arrival Gate", airSegment.air.arrivalGate.current);
				addProperty("Arrival Terminal", airSegment.air.arrivalTerminal.current);
				// Records only whether a baggage claim is present, not the claim itself.
				addProperty("Baggage Claim Shown", ItineraryCityUtils.notBlank(airSegment.air.baggage.claim.current));
				addProperty("Departure Gate", airSegment.air.departureGate.current);
				addProperty("Departure Terminal", airSegment.air.departureTerminal.current);
				addProperty("Destination Airport Code", airSegment.air.endAirportCode);
				addProperty("Eticket", airSegment.air.eticket);
				addProperty("Flight Check In", airSegment.air.onlineCheckIn);
				addProperty("Flight Number", airSegment.air.carrier != null ? airSegment.air.carrier.flightNumber : null);
				addProperty("Meal", airSegment.air.inFlightMealDescription);
				addProperty("Origin Airport Code", airSegment.air.beginAirportCode);
				addProperty("Seat", airSegment.air.seat);
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.flight_view_notification;
	}

	@Override
	protected void initViews(View rootView) {
		Bundle args = getArguments();
		// The arguments carry the user context; a new UserContext is given as the default value.
		userContext = ExtrasHelper.getBundleValue(args, "USER_CONTEXT_KEY", new UserContext());
		BaseSegmentIntentParser segmentParser = ExtrasHelper.getBundleValue(args, "TRIPS_API_SEGMENT_VIEW_ITEM_KEY", new BaseSegmentIntentParser());
		// The cast assumes the arguments hold an air segment; any other segment type throws
		// ClassCastException.
		airSegment = (AirSegment)segmentParser.getParsedSegment();
		if(airSegment != null) {
			// hideSharedViews runs after bindContent, so its visibility changes are the last ones
			// applied to these views.
			new FlightItemAdapter(rootView, airSegment, getActivity(), this).bindContent();
			hideSharedViews(rootView);
		}
	}

	private void hideSharedViews(View view) {
        // Only the shared-trip view hides anything; in the normal view this method does nothing.
        if(getArguments() != null && getArguments().getBoolean("isfrom", false)) {
			View travelerNameLayout = view.findViewById(R.id.flight_traveler_name_layout);
			View statusEncourageDivider = view.findViewById(R.id.flight_status_encourage_divider);
			View exploreAirportMap = view.findViewById(R.id.explore_airport_map);
			View baggageClaimLayout = view.findViewById(R.id.baggage_claim_layout);
			View flightBaggageLayout = view.findViewById(R.id.flight_baggage_layout);
			View eticketLayout = view.findViewById(R.id.flight_eticket_layout);
			View confirmLayout = view.findViewById(R.id.flight_confirm_layout);
			View reservationLayout = view.findViewById(R.id.flight_reservation_layout);
			View checkinItemLayout = view.findViewById(R.id.flight_checkin_item_layout);
			View priceLayout = view.findViewById(R.id.flight_price_layout);
			View flightClassLayout = view.findViewById(R.id.rlFlighClass);
			View flightSeatLayout = view.findViewById(R.id.rlFlightSeat);
			View flightMealLayout = view.findViewById(R.id.rlFlightMeal);
			View operatingLayout = view.findViewById(R.id.operating_layout);
			View membershipLayout = view.findViewById(R.id.membership_layout);
			View agentInfoLayout = view.findViewById(R.id.agent_info_layout);
			View baggageLayout = view.findViewById(R.id.baggage_layout);
			View notesLayout = view.findViewById(R.id.notes_layout);
			View getDirectionsButton = view.findViewById(R.id.get_directions_button);
			View shareByEmailButton = view.findViewById(R.id.btn_share_by_email);
			View cancelReservationButton = view.findViewById(R.id.cancel_reservation_btn);

			// findViewById returns null when an id is not in this view tree, so each view is
			// checked before it is changed.
			if (travelerNameLayout != null) {
				travelerNameLayout.setVisibility(View.GONE);
			}
			if (statusEncourageDivider != null) {
				statusEncourageDivider.setVisibility(View.GONE);
			}
			if (exploreAirportMap != null) {
				exploreAirportMap.setVisibility(View.GONE);
			}
			if (baggageClaimLayout != null) {
				baggageClaimLayout.setVisibility(View.GONE);
			}
			if (flightBaggageLayout != null) {
				flightBaggageLayout.setVisibility(View.GONE);
			}
			if (eticketLayout != null) {
				eticketLayout.setVisibility(View.GONE);
			}
			if (confirmLayout != null) {
				confirmLayout.setVisibility(View.GONE);
			}
			if (reservationLayout != null) {
				reservationLayout.setVisibility(View.GONE);
			}
			if (checkinItemLayout != null) {
				checkinItemLayout.setVisibility(View.GONE);
			}
			if (priceLayout != null) {
				priceLayout.setVisibility(View.GONE);
			}
			if (flightClassLayout != null) {
				flightClassLayout.setVisibility(View.GONE);
			}
			if (flightSeatLayout != null) {
				flightSeatLayout.setVisibility(View.GONE);
			}
			if (flightMealLayout != null) {
				flightMealLayout.setVisibility(View.GONE);
			}
			if (operatingLayout != null) {
				operatingLayout.setVisibility(View.GONE);
			}
			if (membershipLayout != null) {
				membershipLayout.setVisibility(View.GONE);
			}
			if (agentInfoLayout != null) {
				agentInfoLayout.setVisibility(View.GONE);
			}
			if (baggageLayout != null) {
				baggageLayout.setVisibility(View.GONE);
			}
			if (notesLayout != null) {
				notesLayout.setVisibility(View.GONE);
			}
			// The buttons use INVISIBLE rather than GONE, so they keep their space in the layout
			// while the detail sections collapse.
			if (getDirectionsButton != null) {
				getDirectionsButton.setVisibility(View.INVISIBLE);
			}
			if (shareByEmailButton != null) {
				shareByEmailButton.setVisibility(View.INVISIBLE);
			}
			if (cancelReservationButton != null) {
				cancelReservationButton.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	protected void applyActionBarArguments(Bundle args) {
		// The title is set only when a carrier exists; otherwise the arguments reach the base
		// class without a title key. The format joins three parts with spaces, e.g. the flight
		// label, "XY" and "123" give "<label> XY 123".
		if(airSegment != null && airSegment.air != null && airSegment.air.carrier != null ) {
			args.putString("actionbar_title_key",String.format("%s %s %s", this.getString(R.string.itinirary_flight), ItineraryCityUtils.nullToEmpty(airSegment.air.carrier.code), ItineraryCityUtils.nullToEmpty(airSegment.air.carrier.flightNumber)));
		}
		// Called after the title is put, so the base class sees the title key.
		super.applyActionBarArguments(args);
	}
}
