/*
 * Read side of a search item for the view. It covers date and location fields, color resource ids
 * chosen by a highlight flag, input type by label, per-id and overall visibility. It also has
 * callbacks for search state, airport choice and the round-trip/one-way toggle.
 */
package com.welderel.newsearch.view;

import android.view.View;

import com.welderel.newsearch.model.AgeData;
import com.welderel.newsearch.model.DateTimeViewContract;
import com.welderel.newsearch.model.LocationViewContract;
import com.welderel.newsearch.model.LoyaltyData;

public interface SearchItem {

    DateTimeViewContract getDepartureField();

    DateTimeViewContract getDateField();

    int getItemCount();

    int getTextColor(boolean highlight);

    int getBackgroundColor(boolean highlight);

    LocationViewContract getPrimaryLocation();

    LocationViewContract getSecondaryLocation();

    int getInputType(String label);

    void onSearchChanged(LoyaltyData newState);

    LoyaltyData getCurrentSearchState();

    AgeData getAirportSelection();

    void onRoundTripOneWayToggleClicked(View v);

    int getVisibilityState();

    void onAirportChosen(AgeData place);

    int getItemVisibility(int id);
}
