/*
 * Trip details screen layer. It reports analytics properties that describe the loaded trip, and
 * configures header buttons by the scheme value: weather and map for 10, no button header for 11.
 * The unassigned header gets its buttons disabled. Before and after hooks record add-item and
 * edit-trip clicks. onReportPrepared seeds defaults: false for click flags and -1 for counts.
 * addPropertiesOnResume writes real values for those counts when a trip with info is present.
 */
package com.welderel.ui.fragments;

import android.view.View;

import com.appdynamics.eumagent.runtime.c;
import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.Booking;
import com.galletix.schemas.itinerary.CarRental;
import com.galletix.schemas.itinerary.Flight;
import com.galletix.schemas.itinerary.HotelType;
import com.galletix.schemas.itinerary.ItineraryHelper;
import com.galletix.schemas.itinerary.ItineraryInfo;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.galletix.schemas.itinerary.MeetingType;
import com.galletix.schemas.itinerary.TrainBooking;
import com.welderel.ui.ForecastItemState;
import com.welderel.ui.fragments.itinerary.DailyPlanRootFragment;

import java.util.ArrayList;

public class DailyPlanBaseFragment extends DailyPlanRootFragment {

	@Override
	protected void addPropertiesOnResume()
	{
		// Without a trip and its info, nothing is written here and the -1 defaults stand.
		if (trip != null && trip.getInfo() != null)
		{
			ItineraryInfo info = trip.getInfo();
			addProperty("Trip Name", info.getName());
			addProperty("Trip Start Date", trip.getOwnStartDate());
			addProperty("Trip End Date", trip.getOwnEndDate());
			addProperty("Trip Destination City", info.getCity());
			addProperty("Trip Destination State", info.getStateCode());
			addProperty("Trip Destination Country", info.getCountryName());
			addProperty("Trip Length In Nights", trip.getNumberOfNights());
			addProperty("Trip Type", info.getType());

			// Example: 2 missing accommodations report "Shown" as true and the count as 2. A count
			// of 0 reports false and 0.
			int accNum = trip.getNumberOfMissingAccommodations();
			addProperty("Missing Accommodation Shown", (accNum > 0));
			addProperty("Number of Missing Accommodation Shown", accNum);
			addProperty("Missing Accommodation Nights", trip.getMissingAccommodationLength());

			// Counts are taken per class, with one property for each itinerary item type.
			addProperty("Flight Items In Trip", trip.getNumberOfItemsOfType(Flight.class));
			addProperty("Meeting Items In Trip", trip.getNumberOfItemsOfType(MeetingType.class));
			addProperty("Car Items In Trip", trip.getNumberOfItemsOfType(CarRental.class));
			addProperty("Transportation Items In Trip", trip.getNumberOfItemsOfType(TrainBooking.class));
			addProperty("Hotel Items In Trip", trip.getNumberOfItemsOfType(HotelType.class));
			addProperty("Booking Items In Trip", trip.getNumberOfItemsOfType(Booking.class));

			// Scans the adapter rows for the first row with item type 2 and ticketing active, and
			// stops at that match.
			boolean bFound = false;
            
            // If the list manager or its adapter is not ready, or there are no rows, the result
            // stays "No".
            if (getListManager() != null && getListManager().getListAdapter() != null)
            {
            	ArrayList<ForecastItemState> arrItemStates = getListManager().getListAdapter().getRows();
            	if (arrItemStates != null)
                    for (ForecastItemState item : arrItemStates) {
                        if (item.getItemType() == 2 &&
                                item.isTicketingActive()) {
                            bFound = true;
                            break;
                        }
                    }
            }
            
        	// Reported as the strings "Yes" or "No" rather than as a boolean.
        	addProperty("Ticketing in progress viewed", bFound ? "Yes" : "No");
		}
	}

	@Override
	public String getTrackingScreenName() {
		return "Trip Details Screen Displayed";
	}
	
	@Override
	public String getScreenName() {
		return "Trip Details Screen";
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.fragment_daily_plan;
	}

    @Override
    protected void addUnassignedHeader(View rootView) {
        // Each view is null-checked because the layout may lack it. INVISIBLE keeps the line's
        // space, unlike GONE.
        View headerBottomLine = rootView.findViewById(R.id.header_bottom_line);
        if (headerBottomLine != null){
            headerBottomLine.setVisibility(View.INVISIBLE);
        }
        View bookHotelButton = rootView.findViewById(R.id.btn_cwt_book_hotel);
        if (bookHotelButton != null){
            bookHotelButton.setEnabled(false);
        }
        View weatherButton = rootView.findViewById(R.id.btn_cwt_weather);
        if (weatherButton != null){
            weatherButton.setEnabled(false);
        }
        View mapButton = rootView.findViewById(R.id.btn_cwt_map);
        if (mapButton != null){
            mapButton.setEnabled(false);
        }
        View shareByEmailButton = rootView.findViewById(R.id.btn_share_by_email);
        if (shareByEmailButton != null){
            shareByEmailButton.setEnabled(false);
        }
    }
	
	@Override
	protected void addHeaderViews(View rootView) {
		// Only schemes 10 and 11 are handled. Any other value leaves the header as the layout
		// defines it.
		if (scheme == 10) {
			// The subclass hook runs before the weather and map listeners are attached.
			configureExtraViews(rootView);
			View weatherButton = rootView.findViewById(R.id.btn_cwt_weather);
			if (weatherButton != null) {
				c.B(weatherButton, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showWeather();
					}
				});
			}

			View mapButton = rootView.findViewById(R.id.btn_cwt_map);
			if (mapButton != null) {
				c.B(mapButton, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showTripMap();
					}
				});
			}
		} else if (scheme == 11) {
			// Scheme 11 hides the whole button header instead of wiring any buttons.
			View buttonsLayout = rootView.findViewById(R.id.trips_button_header);
			if (buttonsLayout != null) {
				buttonsLayout.setVisibility(View.GONE);
			}
		}
    }

	/**
	 * Empty hook, called only for scheme 10, for subclasses to set up extra header views.
	 */
	protected void configureExtraViews(View rootView) {
	}

	@Override
	protected boolean isEditable(ItineraryItemBase item)
	{
		// Items created by provisioning or by a booking are treated as not editable here.
		return !ItineraryHelper.isProvisioningOrBookingCreator(item);
	}

    @Override
    protected void onBeforeAddItem() {
        addProperty("Trip Screen Add Item Clicked", Boolean.TRUE);
    }

    @Override
    public void onReportPrepared() {
        // The superclass defaults are applied first. The count properties are then set to -1,
        // which marks a count that was not taken from a trip.
        super.onReportPrepared();
        addDefaultValueProperty("Trip Screen Booking Button Clicked", Boolean.FALSE);
        addDefaultValueProperty("Missing Hotel Advisory Clicked", Boolean.FALSE);
        addDefaultValueProperty("Trip Screen Add Item Clicked", Boolean.FALSE);
        addDefaultValueProperty("Trip Screen Edit Trip Button Clicked", Boolean.FALSE);

        addProperty("Trip Length In Nights", Integer.valueOf(-1));
        addProperty("Missing Accommodation Shown", Boolean.FALSE);
        addProperty("Number of Missing Accommodation Shown", Integer.valueOf(-1));
        addProperty("Missing Accommodation Nights", Integer.valueOf(-1));
        addProperty("Flight Items In Trip", Integer.valueOf(-1));
        addProperty("Meeting Items In Trip", Integer.valueOf(-1));
        addProperty("Car Items In Trip", Integer.valueOf(-1));
        addProperty("Transportation Items In Trip", Integer.valueOf(-1));
        addProperty("Hotel Items In Trip", Integer.valueOf(-1));
        addProperty("Booking Items In Trip", Integer.valueOf(-1));
    }

    @Override
    protected void onAfterAddItem() {
        // Records the advisory click in the after-add hook. The add click itself is recorded in
        // onBeforeAddItem.
        addProperty("Missing Hotel Advisory Clicked", Boolean.TRUE);
    }

    @Override
    protected void onBeforeEditTrip() {
        addProperty("Trip Screen Edit Trip Button Clicked", Boolean.TRUE);
    }
}
