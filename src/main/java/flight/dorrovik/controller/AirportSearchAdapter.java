/*
 * Drives a ListView used to pick an airport. While the search box is empty it lists the traveler's
 * recent searches; once text is typed it lists filtered AirportPlaces results with the query
 * highlighted. attach sets the shared CachingSearchSource, the SearchView listener and the click
 * handler, and typing only reaches the adapter after attach has installed that listener. The
 * inherited enabled flag and the local showRecentSearches flag are both flipped by
 * onQueryTextChange, and together they decide getCount, getItemViewType and which of three row
 * layouts getView builds. A tap goes either to the SelectionListener with an airport or to the
 * LastSearchListener with a recent search.
 */
package flight.dorrovik.controller;

import dorrovik.pojo.DorroVikLastSearch;
import dorrovik.pojo.AirportPlaces;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.utils.common.app.controllers.json_adapter.CachingSearchSource;
import com.utils.common.app.controllers.json_adapter.JsonAdapter;
import com.utils.common.utils.AccessibilityUtils;
import com.utils.common.utils.StringUtils;
import com.welderel.common.utils.CollectionUtils;

import flight.dorrovik.pojo.FlightCallback;

import java.util.Date;
import java.util.List;

public class AirportSearchAdapter extends JsonAdapter {

    /**
     * Recent searches shown while search is disabled; bindRecentSearchView indexes this list
     * directly by list position.
     */
    private final List recentSearches;
    /**
     * Empty-state label; its parent view is what gets shown or hidden, not the label itself.
     */
    private final TextView noResultsText;
    /**
     * Gets notifyLoaded when the query becomes non-empty and notifyFailed when the box is cleared.
     */
    private final FlightCallback searchCallback;
    /**
     * Cleared on a non-empty query and set again when the box is emptied; getCount counts results
     * only while it is false.
     */
    private boolean showRecentSearches = true;
    /**
     * Separate from the SelectionListener given to attach; only recent-search taps are delivered
     * here.
     */
    private LastSearchListener listener;

    public AirportSearchAdapter(final Context context, final List recentSearches, final TextView noResultsText, final FlightCallback searchCallback) {
        super(context);
        this.recentSearches = recentSearches;
        this.noResultsText = noResultsText;
        this.searchCallback = searchCallback;
        // The inherited enabled flag starts false, so getCount reports recent searches and
        // getItemViewType returns 2 until a query is typed.
        enabled = false;
    }

    /**
     * Example: code "ABC" gives " (ABC)", so bindAirportView shows a name "Foo" as "Foo (ABC)".
     */
    public static String formatAirportCode(final AirportPlaces place) {
        return " (" + place.getCode() + ")";
    }

    /**
     * Builds the second line of a recent-search row, always ending with the trip type. Example:
     * "A", "B", "C" gives "A | B | C", and a null classLabel gives "A | C".
     */
    private String joinWithSeparators(String dates, String classLabel, String tripType) {
        StringBuilder sb = new StringBuilder();
        sb.append(dates);

        if (classLabel != null) {
            sb.append(" | ");
            sb.append(classLabel);
        }

        sb.append(" | ");
        sb.append(tripType);

        return sb.toString();
    }

    private void setupSearchView(final SearchView searchView) {
        // Each text change switches the adapter between recent-search mode and result mode.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit handling to the SearchView's default action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // The query itself decides the mode here, so the first character typed into an
                // empty box already filters.
                if (!query.isEmpty()) {
                    showRecentSearches = false;
                    getFilter().filter(query);
                } else {
                    showRecentSearches = true;
                }
                // The inherited currentQuery is recorded on every change, including the empty one.
                currentQuery = query;

                if (!query.isEmpty()) {
                    // Enabling while showRecentSearches is false lets getCount report results once
                    // the filter delivers them.
                    enabled = true;
                    searchCallback.notifyLoaded();
                    ((View) noResultsText.getParent()).setVisibility(View.GONE);
                } else {
                    searchCallback.notifyFailed();
                    // Clearing the box also empties the source's cache, which is why attach sets
                    // source before installing this listener.
                    source.clearCache();
                    enabled = false;
                }

                return false;
            }
        });
    }

    /**
     * The enabled flag at tap time picks the target. When enabled, the item at position is cast to
     * AirportPlaces and sent to the SelectionListener argument. Otherwise a recentSearches entry
     * goes to the LastSearchListener field. The null check applies to the SelectionListener
     * argument, so recent-search taps also need it to be non-null.
     */
    private void handleItemClick(SelectionListener listener, AdapterView adapterView, View view, int position, long l) {
        if (listener != null) {
            AirportPlaces searchResult;
            if (enabled) {
                searchResult = (AirportPlaces) adapterView.getItemAtPosition(position);
                listener.onItemSelected(searchResult);
            } else {
                // Tapped position 1 maps to recentSearches entry 0 here.
                DorroVikLastSearch lastSearch = (DorroVikLastSearch) recentSearches.get(position - 1);
                this.listener.onLastSearchSelected(lastSearch);
            }
        }
    }

    /**
     * Reuses v when one is given; otherwise it inflates layout without attaching it to parent,
     * which is not used.
     */
    private View bindRecentSearchView(int position, View v, ViewGroup parent, int layout) {
        final DorroVikLastSearch search = (DorroVikLastSearch) recentSearches.get(position);
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(context);

            v = inflater.inflate(layout, null);
        }
        TextView fullName = v.findViewById(R.id.airport_selection_full_name);
        TextView cityCountry = v.findViewById(R.id.airport_selection_city_country);

        // Title is the two airport codes joined by a dash, for example "AAA - BBB".
        final String title = search.getLastSearchedDepartureAirport().getCode() + " - " + search.getLastSearchedArrivalAirport().getCode();
        final String tripType = StringUtils.capitalizeWords(search.isRoundTrip() ? context.getString(R.string.round_trip) : context.getString(R.string.one_way));
        final String flightClass = search.getFlightClass();

        String dates = null;
        // Both dates are looked up against the same minimum time. A round trip shows dates only
        // when both lookups return a date; otherwise dates stays null.
        final long time = DorroVikLastSearch.minimumTimeForLastSearchDates();
        if (search.isRoundTrip()) {
            final Date departureDate = search.getLastSearchedDepartureDateForTime(time);
            final Date returnDate = search.getLastSearchedReturnDateForTime(time);
            if (departureDate != null && returnDate != null) {
                dates = formatDate(departureDate) + " - " + formatDate(returnDate);
            }
        } else {
            final Date departureDate = search.getLastSearchedDepartureDateForTime(time);
            if (departureDate != null) {
                dates = formatDate(departureDate);
            }
        }

        fullName.setText(title);
        cityCountry.setText(joinWithSeparators(dates, flightClass, tripType));

        return v;
    }

    private void setAirportIcon(AirportPlaces place, View v) {
        ImageView icon = v.findViewById(R.id.departure_arrival_select_airport_icon);
        icon.setImageResource(place.isAllAirports() ? R.drawable.search_iconcity : R.drawable.search_iconplane);
    }

    /**
     * Colors and bolds the first case-insensitive occurrence of the current query in text.
     * Example: text "Abc Def" with query "def" gives start 4 and end 7. If the query is absent,
     * indexOf returns -1 and the text is set without spans. An empty query gives a zero-length
     * span at 0. getQuery must not be null, which getView ensures.
     */
    private void highlightMatch(TextView tv, String text) {
        SpannableString spannableString = new SpannableString(text);
        final int start = text.toLowerCase().indexOf(getQuery().toLowerCase());
        final int end = start + getQuery().length();
        if (start >= 0) {
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(tv.getContext(),
                    R.color.wpc02)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(spannableString);
    }

    /**
     * All-airports entries show the city followed by the localized all-airports string; other
     * entries show the name plus the code. The city and country line is highlighted as well.
     */
    private void bindAirportView(AirportPlaces place, View v) {
        TextView fullName = v.findViewById(R.id.airport_selection_full_name);
        TextView cityCountry = v.findViewById(R.id.airport_selection_city_country);

        final String airportName;
        if (place.isAllAirports()) {
            airportName = place.getCity() + " " + context
                    .getString(R.string.departure_arrival_airport_selection_all_airports_any);
        } else {
            airportName = place.getName() + formatAirportCode(place);
        }

        highlightMatch(fullName, airportName);
        highlightMatch(cityCountry, place.getCity() + ", " + place.getCountry());
    }

    /**
     * Produces the two-digit day of the month, a space and the abbreviated month name, using the
     * Android DateFormat patterns "dd" and "MMM".
     */
    private String formatDate(Date date) {
        final DateFormat format = new DateFormat();
        return format.format("dd", date) + " " + format.format("MMM", date);
    }

    /**
     * Sets source before installing the text listener that may clear its cache, stores the
     * inherited selectionListener, then binds the adapter to the list.
     */
    public void attach(CachingSearchSource source, ListView listView, SearchView searchView, SelectionListener
            listener) {
        this.source = source;
        selectionListener = listener;
        setupSearchView(searchView);
        listView.setAdapter(this);
        // The lambda forwards each click's arguments to handleItemClick, together with the
        // listener given to attach.
        com.appdynamics.eumagent.runtime.c.D(listView, (adapterView, view, i, l) -> handleItemClick(listener, adapterView, view, i, l));
    }

    /**
     * Replaces the inherited results list without notifying the list; refresh triggers the redraw.
     */
    public void setSearchResults(final List searchResults) {
        results = searchResults;
    }

    public void setListener(LastSearchListener listener) {
        this.listener = listener;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Airport results count only once showRecentSearches is off and search is enabled, and recent searches only while
     * search is disabled. In the state between the two, the list is empty.
     */
    @Override
    public int getCount() {
        int result;
        // When search is enabled but no results have been set yet, neither branch matches and the
        // list shows 0 rows.
        if (results != null && !showRecentSearches && enabled) {
            result = results.size();
        } else if (recentSearches != null && !enabled) {
            result = recentSearches.size();
        } else {
            result = 0;
        }

        return result;
    }

    @Override
    public int getItemViewType(final int position) {
        int viewType;

        // Type 0 is a top-level airport, 1 a child airport and 2 a recent search, matching
        // getViewTypeCount. Enabled mode calls results.get, so results must already be set.
        if (enabled) {
            AirportPlaces place = (AirportPlaces) results.get(position);
            if (place.isChildAirport()) {
                viewType = 1;
            } else {
                viewType = 0;
            }
        } else {
            viewType = 2;
        }

        return viewType;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        // Each type picks its own layout, and only type 0 shows the airport icon.
        final int type = getItemViewType(position);
        final boolean showIcon;
        final boolean recentSearch;
        final int airportLayout;
        switch (type) {
            case 1:
                airportLayout = R.layout.departure_arrival_child_airport_selection_item;
                recentSearch = showIcon = false;
                break;
            case 2:
                recentSearch = true;
                showIcon = false;
                airportLayout = R.layout.departure_arrival_recent_search_selection_item;
                break;
            case 0:
            default:
                showIcon = true;
                recentSearch = false;
                airportLayout = R.layout.departure_arrival_airport_selection_item;
        }
        // Recent-search rows are bound only while recentSearches has items; otherwise the row is
        // bound from results at the same position.
        if (recentSearch && CollectionUtils.isNotEmptyCollection(recentSearches)) {
            v = bindRecentSearchView(position, v, parent, airportLayout);
        } else {
            AirportPlaces place = (AirportPlaces) results.get(position);

            // The layout id is kept as a string tag, so a recycled view is reused only if it came
            // from the same layout; otherwise a new one is inflated.
            if (v == null || Integer.parseInt((String) v.getTag()) != airportLayout) {
                LayoutInflater inflater = LayoutInflater.from(context);

                v = inflater.inflate(airportLayout, null);
            }

            if (showIcon) {
                setAirportIcon(place, v);
            }

            v.setTag(Integer.toString(airportLayout));
            // highlightMatch calls getQuery().toLowerCase(), so a null query is replaced with ""
            // before binding.
            if (getQuery() == null) {
                setQuery("");
            }

            bindAirportView(place, v);
        }

        return v;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    protected void onNoResults(CharSequence constraint) {
        // The empty state appears only for constraints of at least 3 characters, and is also
        // announced through accessibility. A two-character query with no hits leaves the panel
        // hidden, because onQueryTextChange hides it on any non-empty query.
        if (constraint.length() >= 3) {
            noResultsText.setText(context.getString(R.string.departure_arrival_airport_no_results_empty_state));
            ((View) noResultsText.getParent()).setVisibility(View.VISIBLE);
            AccessibilityUtils.announce(context, AppContext.getString(R.string.departure_arrival_airport_no_results_empty_state));
        }
    }

    /**
     * Receives the DorroVikLastSearch behind a tapped recent-search row; it is registered with
     * setListener.
     */
    public interface LastSearchListener {
        void onLastSearchSelected(DorroVikLastSearch selected);
    }
}
