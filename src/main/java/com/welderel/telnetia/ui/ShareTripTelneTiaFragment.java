/*
 * Share-trip screen for a trip of a traveler handled by an arranger. onBeforeSetup copies the
 * item, trip id, arranger id, names and user context from the fragment arguments into the base
 * fragment's fields. onInitViews then finds the trip for that context, preferring an upcoming trip
 * and falling back to the first past one, and shows its city, state and country.
 */
package com.welderel.telnetia.ui;

import android.view.View;

import com.galletix.request.Item;
import com.utils.common.utils.ExtrasHelper;
import com.welderel.tripsapi.PastTripsManager;
import com.welderel.tripsapi.UpcomingTripsManager;
import com.welderel.tripsapi.UserContext;
import com.welderel.tripsapi.scheme.Trip;
import com.welderel.tripsapi.scheme.TripsApiLocation;
import com.welderel.ui.fragments.sharetrip.ShareTripFragment;

public class ShareTripTelneTiaFragment extends ShareTripFragment {

    private UserContext userContext;

    @Override
    protected void onBeforeSetup() {
        item = (Item) getArguments().getParcelable("TA_ITEM_KEY");
        tripId = getArguments().getString("ITINERARY_ID_KEY");
        arrangerId = getArguments().getString("ACCOUNT_ID_KEY");
        firstName = getArguments().getString("FIRST_NAME_KEY");
        lastName = getArguments().getString("LAST_NAME_KEY");

        userContext = ExtrasHelper.getBundleValue(getArguments(),"USER_CONTEXT_KEY", new UserContext());
    }

    @Override
    protected void onInitViews(View rootView) {
        if (userContext != null) {
            Trip trip = UpcomingTripsManager.getInstance().findTrip(userContext);
            if (trip == null) {
                trip = PastTripsManager.getInstance().getFirstTrip(userContext);
            }

            if (trip != null) {
                TripsApiLocation.Address tripAddress = trip.destination.address;
                showSummary(rootView, tripAddress.city.name, tripAddress.state.name, tripAddress.country.name);
            } else {
                // When neither manager has a trip, a message is shown and no summary is drawn.
                getBaseActivity().getDialogsHelper().showMessage("Trip could not be shared") ;
            }
        }
    }
}
