/*
 * Airport picker screen. It returns the chosen airport, or a whole previous search, to its caller
 * with result code 200 and then finishes. onCreate reads the intent extras: search hint, departure
 * flag, and for departures the home and current-location airports. onMenuCreated loads recent
 * searches, builds a header of quick-pick rows, and attaches an AirportSearchAdapter to the
 * airport autocomplete URL using the "queryString" parameter. The adapter's callbacks then switch
 * the list: notifyLoaded removes the header so results show alone, and notifyFailed restores the
 * header or shows an empty-state message.
 */
package flight.dorrovik.ui;

import dorrovik.pojo.DorroVikLastSearch;
import dorrovik.pojo.AirportPlaces;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.controllers.json_adapter.JsonAdapter;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.utils.ExtrasHelper;
import com.welderel.SearchToolbarStyler;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.ui.activities.CommonSearchActivity;

import flight.dorrovik.DorroVikPrefs;
import flight.dorrovik.controller.AirportSearchAdapter;
import flight.dorrovik.controller.EncodedQueryParam;
import flight.dorrovik.pojo.FlightCallback;

import java.util.List;

public class SelectAirportActivity extends CommonSearchActivity implements JsonAdapter.SelectionListener,
        AirportSearchAdapter.LastSearchListener, FlightCallback {

    /**
     * Read from the KEY_DEPARTURE_OR_ARRIVAL extra and false when there are no extras. Home and
     * current-location rows are only ever shown when this is true.
     */
    private boolean isDeparture;
    private String searchHint = "";

    private AirportSearchAdapter resultsAdapter;

    private List recentSearches;
    private ViewGroup emptyStateContainer;
    private TextView emptyStateText;

    private List homeAirports;
    private AirportPlaces currentLocationAirport;

    /**
     * Created by addHeaderView; stays null until that runs.
     */
    private LinearLayout headerView;

    private void bindAirportRow(AirportPlaces items, View view) {
        TextView firstLine = view.findViewById(R.id.airport_selection_full_name);
        TextView secondLine = view.findViewById(R.id.airport_selection_city_country);
        // An "all airports" entry shows its city plus the any-airport text. Other entries show the
        // name followed by the code text built by AirportSearchAdapter.
        firstLine.setText(items.isAllAirports() ?
                items.getCity() + " " + getString(R.string.departure_arrival_airport_selection_all_airports_any) :
                items.getName() + AirportSearchAdapter.formatAirportCode(items));
        secondLine.setText(items.getCity() + ", " + items.getCountry());
    }

    private boolean addHomeAndLocationItems() {
        boolean result = false;
        // Only the first two home airports get rows, because the header layout has exactly two
        // home slots.
        if (isDeparture && homeAirports != null && !homeAirports.isEmpty()) {
            result = true;
            View rowItem = headerView.findViewById(R.id.airport_selection_first_home_item);
            bindHeaderItem(rowItem, (AirportPlaces) homeAirports.get(0));
            if (homeAirports.size() > 1) {
                View rowItem2 = headerView.findViewById(R.id.airport_selection_second_home_item);
                bindHeaderItem(rowItem2, (AirportPlaces) homeAirports.get(1));
            }
        }
        if (isDeparture && null != currentLocationAirport) {
            result = true;
            View rowItem = headerView.findViewById(R.id.airport_selection_current_location);
            bindHeaderItem(rowItem, currentLocationAirport);
        }
        // True when at least one home or current-location row was bound. addHeaderView uses this
        // to decide whether the header has anything to show.
        return result;
    }

    private void addHeaderView() {
        // Guarded by the header count, so repeated calls cannot stack a second header. Despite its
        // name, missing means the header has content: it is attached only when some row was bound
        // or recent searches exist. Otherwise the inflated view is kept in headerView but not
        // added to the list.
        if (searchResultsListView.getHeaderViewsCount() < 1) {
            headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.departure_airport_header, null);
            boolean missing = addHomeAndLocationItems();

            if (recentSearches != null && recentSearches.size() > 0) {
                missing = true;
                View rowItem = headerView.findViewById(R.id.airport_selection_recent_searches);
                rowItem.setVisibility(View.VISIBLE);
                TextView textView = rowItem.findViewById(R.id.text);
                textView.setText(getString(R.string.departure_arrival_airport_selection_recent_search).toUpperCase());
            }
            if (missing) {
                headerView.setVisibility(View.VISIBLE);
                // Added with no data and as not selectable, so taps reach only the click listeners
                // of the rows inside the header.
                searchResultsListView.addHeaderView(headerView, null, false);
            }
        }
    }

    private void readLocationsFromBundle(Bundle bd) {
        homeAirports = ExtrasHelper.getArrayList(bd, "KEY_HOME_LOCATION_AIRPORT", AirportPlaces.class);
        currentLocationAirport = ExtrasHelper.getObject(bd, "KEY_CURRENT_LOCATION_AIRPORT", AirportPlaces.class);
    }

    private void readIntentExtras() {
        // Without extras the defaults stay in place: an empty hint, so the resource hint is used,
        // and arrival mode.
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        Bundle bd = getIntent().getExtras();
        searchHint = bd.getString("KEY_SEARCH_BAR_HINT", "");
        isDeparture = bd.getBoolean("KEY_DEPARTURE_OR_ARRIVAL");
        if (isDeparture) {
            readLocationsFromBundle(bd);
        }
    }

    private void loadRecentSearches() {
        // Recent searches are loaded unless the extras explicitly set KEY_DISABLE_RECENT_SEARCH to
        // true. A missing intent or missing extras still loads them.
        if (getIntent() == null ||
                getIntent().getExtras() == null ||
                !getIntent().getExtras().getBoolean("KEY_DISABLE_RECENT_SEARCH")) {
            recentSearches = DorroVikPrefs.getInstance(this).getLastSearches();
        }
    }

    private void bindHeaderItem(View rowItem, final AirportPlaces airport) {
        rowItem.setVisibility(View.VISIBLE);
        bindAirportRow(airport, rowItem);
        // The listener passed here hands the row's airport to selectAirport, which ends the
        // screen.
        com.appdynamics.eumagent.runtime.c.B(rowItem, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAirport(airport);
            }
        });
    }

    @Override
    public void notifyLoaded() {
        // Once autocomplete results arrive, the quick-pick header is taken out so only the results
        // are listed.
        if (searchResultsListView.getHeaderViewsCount() > 0) {
            searchResultsListView.removeHeaderView(headerView);
        }
    }

    @Override
    protected void setupSearchView() {
        // A non-empty KEY_SEARCH_BAR_HINT extra overrides the departure or arrival default hint.
        String searchHintTxt = getString(isDeparture ? R.string.departure_airport_edit_text_hint : R.string.arrival_airport_edit_text_hint);
        if (!searchHint.isEmpty()) {
            searchHintTxt = searchHint;
        }
        SearchToolbarStyler.styleSearchToolbar(this, findViewById(R.id.app_bar_layout), searchView, searchHintTxt);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_departure_arrival_search;
    }

    @Override
    protected void onMenuCreated() {
        // Order matters: recent searches must be loaded before addHeaderView decides whether to
        // show the recent-search row and before the adapter receives the list.
        loadRecentSearches();
        addHeaderView();
        resultsAdapter = new AirportSearchAdapter(this, recentSearches, emptyStateText, this);
        resultsAdapter.attach(new EncodedQueryParam(ServerEnvironments.getInstance().getFlightAirportsAutocompleteUrl(), "queryString"), searchResultsListView, searchView, this);
        resultsAdapter.setListener(this);
        resultsAdapter.refresh();
    }

    /**
     * Used by notifyFailed to bring back the header that notifyLoaded removed.
     */
    public void addHeaderIfMissing() {
        if (searchResultsListView.getHeaderViewsCount() == 0) {
            addHeaderView();
        }
    }

    public void selectAirport(AirportPlaces airport) {
        Intent result = new Intent();
        // The departure flag travels with the airport so the caller can tell which field the pick
        // belongs to. The result code is the literal 200, not Activity.RESULT_OK, so callers must
        // compare against 200.
        ExtrasHelper.getExternalizable(result, "KEY_SELECTED_AIRPORT", airport);
        result.putExtra("KEY_DEPARTURE_OR_ARRIVAL", isDeparture);
        setResult(200, result);
        dismissKeyboard();
        finish();
    }

    @Override
    public void notifyFailed() {
        // With recent searches, the header returns only if there are home or location rows. If
        // there are none and the user has typed something, the empty-state message appears
        // instead. Either way the result list is cleared. Without recent searches, the header
        // returns, the adapter is disabled and its results are cleared before refresh.
        if (!CollectionUtils.isEmptyCollection(recentSearches)) {
            if ((homeAirports != null && !homeAirports.isEmpty()) || currentLocationAirport != null) {
                addHeaderIfMissing();
            } else if (!resultsAdapter.getQuery().equals("")) {
                emptyStateContainer.setVisibility(View.VISIBLE);
                emptyStateText.setText(getString(R.string.departure_arrival_airport_selection_recent_search_empty_state));
            }
            resultsAdapter.setSearchResults(null);
            resultsAdapter.notifyDataSetChanged();
        } else {
            addHeaderIfMissing();
            resultsAdapter.setEnabled(false);
            resultsAdapter.setSearchResults(null);
            resultsAdapter.refresh();
        }
    }

    @Override
    public void onLastSearchSelected(DorroVikLastSearch searchQuery) {
        Intent result = new Intent();
        // Returns the whole previous search instead of one airport, and without the departure
        // flag.
        ExtrasHelper.getExternalizable(result, "KEY_SELECTED_SEARCH", searchQuery);
        setResult(200, result);
        dismissKeyboard();
        finish();
    }

    @Override
    public String getBIModuleName() {
        return ReportingConstants.modules.flightBooking.toString();
    }

    @Override
    public String getBIViewName() {
        return ReportingConstants.views.selectAirport.toString();
    }

    @Override
    public void onItemSelected(Object item) {
        // Relies on the adapter delivering AirportPlaces items; any other type fails the cast.
        selectAirport((AirportPlaces) item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These extras set isDeparture, the hint and the home and current-location airports that
        // later header and hint setup read.
        readIntentExtras();
        emptyStateContainer = findViewById(R.id.recent_searches_empty_state);
        emptyStateText = findViewById(R.id.tv_recent_searches_empty_state);
    }

}
