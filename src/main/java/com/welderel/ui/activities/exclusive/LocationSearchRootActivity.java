/*
 * Runs a location picker whose suggestion list has up to three sections: upcoming accommodations
 * from the intent, the stored recent searches, and, when location permission is held and an
 * address is available, a synthetic current-location entry. onMenuCreated builds that list and
 * hands it to an adapter that also runs remote place autocomplete on the search view. A tap on a
 * suggestion or an autocomplete result ends in returnLocation. returnLocation stores ordinary
 * picks as recent searches and finishes with the chosen location as the result. If permission is
 * missing, onCreate requests it, and a grant calls onMenuCreated so the list includes the current
 * location.
 */
package com.welderel.ui.activities.exclusive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.galletix.cwttogo.R;
import com.utils.common.app.SettingsManager;
import com.utils.common.app.controllers.json_adapter.PlacesSearchSource;
import com.utils.common.app.controllers.json_adapter.ResultsCallback;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.request.json.parser.JsonLocation;
import com.utils.common.ServerEnvironments;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.permissions.PermissionChecker;
import com.utils.common.utils.permissions.PermissionListener;
import com.welderel.cache.AutocompleteHistoryCache;
import com.welderel.cache.KeyValueDB;
import com.welderel.services.CurrentLocationProvider;
import com.welderel.ui.activities.CommonSearchActivity;
import com.welderel.ui.LocationSearchAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public abstract class LocationSearchRootActivity extends CommonSearchActivity implements ResultsCallback, PermissionListener {

    /**
     * Created with the activity, so it posts to the main thread; setLoading uses it to change
     * progress visibility.
     */
    private final Handler uiHandler = new Handler();
    /**
     * Only assigned in onMenuCreated, so returnLocation needs that method to have run first.
     */
    private KeyValueDB recentSearchDb;
    /**
     * Looked up in onCreate and passed to the adapter, which toggles its visibility.
     */
    private View emptyStateView;

    /**
     * Builds the suggestion list once the permission is granted, so a current-location row can be
     * added.
     */
    @Override
    public void onGranted() {
        onMenuCreated();
    }

    @Override
    public void onDenied() {

    }

    /**
     * Copies the intent's upcoming-accommodation extra into list; if the extra is absent or empty,
     * list is left unchanged.
     */
    private void addUpcomingTrips(ArrayList<Object> list) {
        ArrayList<JsonLocation> upcomingAccomodations = ExtrasHelper.<JsonLocation>getParcelableArrayList(getIntent().getExtras(), "MISSING_ACCOMODATION_EXTRA", JsonLocation.class);
        if (upcomingAccomodations != null && upcomingAccomodations.size() > 0)
        {
            list.addAll(upcomingAccomodations);
        }
    }

    /**
     * Type "currentLocation" is what returnLocation checks to keep this entry out of recent
     * searches. City, country and state objects are always created, even when the Address fields
     * behind them are null.
     */
    private JsonLocation buildCurrentLocation(Address address) {
        JsonLocation currentLocation = new JsonLocation();
        currentLocation.lat = address.getLatitude();
        currentLocation.lon = address.getLongitude();
        currentLocation.name = "Current location";
        currentLocation.type = "currentLocation";

        JsonLocation.City city = new JsonLocation.City();
        city.name = address.getLocality();
        currentLocation.city = city;

        JsonLocation.Country country = new JsonLocation.Country();
        country.code = address.getCountryCode();
        country.name = address.getCountryName();
        currentLocation.country = country;

        JsonLocation.State state = new JsonLocation.State();
        state.name = address.getAdminArea();
        currentLocation.state = state;

        return currentLocation;
    }

    /**
     * Rows that are not JsonLocation, such as the section header strings, are ignored.
     */
    private void onSuggestionClicked(EmptyStateAdapter adapter, AdapterView<?> parent, View view, int position, long id) {
        Object objSelected = adapter.getItem(position);
        if (objSelected instanceof JsonLocation) {
            returnLocation((JsonLocation) adapter.getItem(position));
        }
    }

    @Override
    public void onItemPicked(Object item) {
        returnLocation((JsonLocation) item);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_location;
    }

    /**
     * items is the flat display list: trip header and trips, upper-cased recent header and
     * recents, then the current location. Example: 2 trips, 3 recents and a known address give
     * 1+2+1+3+1 = 8 rows.
     */
    @Override
    protected void onMenuCreated() {
        ArrayList<Object> items = new ArrayList<>();
        ArrayList<Object> upcomingAccomodations = new ArrayList<Object>();
        addUpcomingTrips(upcomingAccomodations);

        if (upcomingAccomodations.size() > 0) {
            items.add(items.size(), getString(R.string.my_trips_upcoming_ab_tablet));
            items.addAll(items.size(), upcomingAccomodations);
        }
        recentSearchDb = AutocompleteHistoryCache.getInstance(this).getAutocomplete();

        ArrayList<Object> values = recentSearchDb.getValues();
        // The stored order is reversed before display; the loop below only sets a flag, so its
        // direction has no effect on order.
        Collections.reverse(values);
        if (!values.isEmpty()) {
            for (int i = values.size() - 1; i>=0; i--) {
                // Every stored value is assumed to be a JsonLocation; another type fails the cast.
                JsonLocation location = (JsonLocation) values.get(i);
                location.isPastItem = true;
            }
        }
        if (!values.isEmpty()) {
            items.add(items.size(), getResources().getString(R.string.departure_arrival_airport_selection_recent_search).toUpperCase());
            items.addAll(items.size(), values);
        }

        JsonLocation currentLocation = null;

        // Without permission, or when the provider has no address yet, no current-location row is
        // added.
        if (PermissionChecker.hasLocationPermissions(this)) {
            Address address = CurrentLocationProvider.getInstance(this).getAddress();
            if (address != null){
                currentLocation = buildCurrentLocation(address);
            }
        }
        if (currentLocation != null) {
            items.add(items.size(), currentLocation);
        }
        final EmptyStateAdapter adapter = new EmptyStateAdapter(this, this.emptyStateView);
        // Autocomplete queries go to the places URL with "hotel" as the second argument, and
        // results and loading state come back through this activity as the callback.
        adapter.attachToSearchViewWithCallback(new PlacesSearchSource(ServerEnvironments.getInstance().getPlacesAutocompleteUrl(), "hotel"), searchResultsListView, searchView, this);

        // This is true exactly when items is non-empty, because trips and recents were both copied
        // into items.
        if (values.size() > 0 || upcomingAccomodations.size()>0 || items.size() > 0) {
            // upcomingAccomodations now holds trips followed by recents, with no headers or
            // current location, and is passed to setItems together with the display list.
            upcomingAccomodations.addAll(upcomingAccomodations.size(), values);
            adapter.setItems(upcomingAccomodations, items);
            adapter.notifyDataSetChanged();
        }
        // The listener is set after the adapter exists, because the lambda captures it.
        searchResultsListView.setOnItemClickListener((parent, view, position, id) -> onSuggestionClicked(adapter, parent, view, position, id));
    }

    @Override
    public String getBIModuleName() {
        return ReportingConstants.modules.hotelBooking.toString();
    }

    @Override
    public String getBIViewName() {
        return ReportingConstants.views.autoCompleteSearchLocation.toString();
    }

    @Override
    public HashMap getBIExtraData() {
        HashMap map = new HashMap();
        map.put("travelerExternalGuid", SettingsManager.getInstance(this).getExternalGuid());
        return map;
    }

    @Override
    public boolean shouldShowRationale() {
        return true;
    }

    @Override
    public void setLoading(final boolean loading) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                setSupportProgressBarIndeterminateVisibility(loading);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Request code 12321 with this as listener; onGranted or onDenied follows.
        if (!PermissionChecker.hasLocationPermissions(this)) {
            requestPermissions(PermissionChecker.getLocationPermissions(), 12321, this);
        }
        emptyStateView = findViewById(R.id.recent_searches_empty_state);
    }

    public void returnLocation(JsonLocation location) {
        // upcoming trips and the current location are not stored as recent searches
        if (!location.type.equals("upcomingTrip") && !location.type.equals("currentLocation")) {
            // Keyed by name, so a pick with the same name as an older one replaces it.
            recentSearchDb.put(location.name, location);
            recentSearchDb.save();
        }
        Intent intent = new Intent();
        // Echoes the caller's departure/arrival flag (false when absent) so the caller can tell
        // which field the result is for.
        intent.putExtra("KEY_DEPARTURE_OR_ARRIVAL", getIntent().getBooleanExtra("KEY_DEPARTURE_OR_ARRIVAL", false));
        ExtrasHelper.putExternalizable(intent, "SELECTED_LOCATION", location);
        setResult(Activity.RESULT_OK, intent);
        dismissKeyboard();
        finish();
    }

    /**
     * Drives the empty-state view: it is hidden once rows exist and shown when a query of three or
     * more characters finds nothing.
     */
    class EmptyStateAdapter extends LocationSearchAdapter {

        View emptyStateView;

        public EmptyStateAdapter(Context context, View emptyStateView) {
            super(context);
            this.emptyStateView = emptyStateView;
        }

        private void hideEmptyState() {
            emptyStateView.setVisibility(View.GONE);
        }

        @Override
        public int getCount() {
            // The hide is posted to the activity's handler rather than done inside the count
            // query, and only when the view is still visible.
            if (items.size() > 0  &&  ((emptyStateView.getVisibility() == View.VISIBLE))) {
                LocationSearchRootActivity.this.getHandler().post(() -> hideEmptyState());
            }
            return super.getCount();
        }

        @Override
        protected void onNoResults(CharSequence text){
            // "ab" hides the empty state and "abc" shows it; shorter queries never show it.
            if (text.length()>=3) {
                emptyStateView.setVisibility(View.VISIBLE);
            } else {
                emptyStateView.setVisibility(View.GONE);
            }
        }
    }
}
