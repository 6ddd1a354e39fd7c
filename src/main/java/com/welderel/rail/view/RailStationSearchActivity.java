/*
 * Lets the user pick a rail station for the departure or arrival side of a trip and sends the
 * choice back to the caller. onCreate reads the direction flag, sets up the view model and data
 * binding, and registers observers for search results, station picks and history picks. Typed text
 * goes into the static searchQuery, and delayedSearchTask picks it up 500 ms after the last
 * change. That task either asks the view model to search or tells the adapter to show recent
 * searches. Both pick observers put the item and the direction flag into the result with code 200,
 * then close the keyboard and finish.
 */
package com.welderel.rail.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.galletix.cwttogo.R;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.search.SearchSettings;
import com.welderel.RecentSearchesRepository;
import com.welderel.ToolbarHelper;
import com.welderel.databinding.TrainStationAutocompleteResultsBinding;
import com.welderel.rail.model.RailRecentSearch;
import com.welderel.railstation.search.RailStationSearchViewModel;
import com.welderel.railstation.search.TrainStationsAdapter;
import com.welderel.ui.activities.CommonSearchActivity;

import java.util.List;

public class RailStationSearchActivity extends CommonSearchActivity {

	private static final String logTag = RailStationSearchActivity.class.getSimpleName();

	/**
	 * Latest text from the search box, read later by delayedSearchTask. It is static, so every
	 * instance of this activity shares it.
	 */
	private static String searchQuery;
	/**
	 * When true, a one-character query is enough to search; otherwise three characters are needed.
	 * It is static and is refreshed from SearchSettings in each onCreate.
	 */
	private static boolean useShortQueryThreshold;

	// Runs the search once the query is long enough, otherwise shows the recent searches
	private final Runnable delayedSearchTask = new Runnable() {
		public void run() {
			// With the three-character threshold, "ab" (length 2) or a null query falls back to
			// the recent-searches list, while "abc" starts a station search.
			if (searchQuery != null && searchQuery.length() >= (useShortQueryThreshold ? 1 : 3)) {
				if (AppLog.isDebugEnabled()) {
					AppLog.debug(logTag, "@@ running delayed search for " + searchQuery);
				}
				viewModel.searchStations(searchQuery);
			} else {
				adapter.setShowRecentSearches(true);
				adapter.notifyDataSetChanged();
			}
		}
	};

	TrainStationAutocompleteResultsBinding binding;
	RailStationSearchViewModel viewModel;
	TrainStationsAdapter adapter;
	/**
	 * Stays true when the intent has no extras. It picks the toolbar title and is echoed back in
	 * every result intent.
	 */
	private boolean isDeparture = true;

	private List<RailRecentSearch> getRecentSearches() {
		// Recent searches come from the repository singleton and are read once, when the adapter
		// is built.
		return RecentSearchesRepository.getInstance(this).getRecentSearches();
	}

	@Override
	protected void setupToolbar() {
		ToolbarHelper.setupSearchToolbar(this, findViewById(R.id.app_bar_layout), searchView, getString(isDeparture ? R.string.from : R.string.to_destination));
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.train_station_autocomplete_results;
	}

	@Override
	protected void setupViews() {
		// The adapter starts with no station response (null) and only recent searches. Results
		// arrive later through the stationsResponse observer in onCreate.
		adapter = new TrainStationsAdapter(null, getRecentSearches(), viewModel);
		binding.stationsRecyclerView.setAdapter(adapter);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		binding.stationsRecyclerView.setLayoutManager(mLayoutManager);
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			public boolean onQueryTextChange(String s) {
				if (AppLog.isDebugEnabled()) {
					AppLog.debug(logTag, "@@ onQueryTextChange " + s);
				}
				searchQuery = s;
				// Each keystroke cancels the pending task and reschedules it 500 ms later. If "l",
				// "lo" and "lon" are typed quickly, only one search runs, for "lon".
				getHandler().removeCallbacks(delayedSearchTask);
				getHandler().postDelayed(delayedSearchTask, 500);
				return true;
			}

			public boolean onQueryTextSubmit(String s) {
				if (AppLog.isDebugEnabled()) {
					AppLog.debug(logTag, "@@ onQueryTextSubmit " + s);
				}
				// Submitting only logs. Searches are driven solely by text changes.
				return true;
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null && getIntent().getExtras() != null) {
			// When extras exist but lack this key, Bundle.getBoolean returns false, so the screen
			// acts as the arrival side.
			isDeparture = getIntent().getExtras().getBoolean("KEY_DEPARTURE_OR_ARRIVAL");
		}
		binding = (TrainStationAutocompleteResultsBinding) super.getBinding();
		// The view model comes from ViewModelProviders, so it survives configuration changes and
		// keeps the last search response.
		viewModel = ViewModelProviders.of(this).get(RailStationSearchViewModel.class);
		viewModel.setDeparture(isDeparture);
		binding.setLifecycleOwner(this);
		binding.setViewModel(viewModel);
		binding.setStations(viewModel.getStationsResponse());
		useShortQueryThreshold = SearchSettings.allowShortQueries(this);
		// Null responses are ignored. A non-null one replaces the adapter data, triggers a full
		// refresh, and then notifies the view model.
		viewModel.getStationsResponse().observe(this, response -> {
			if (response != null) {
				adapter.setStationsResponse(response);
				adapter.notifyDataSetChanged();
				viewModel.onResultsUpdated();
			}
		});
		viewModel.observeStationSelection(this, station -> {
			Intent resultIntent = new Intent();
			ExtrasHelper.putExternalizable(resultIntent, "SELECTED_TRAIN_STATION", station);
			resultIntent.putExtra("KEY_DEPARTURE_OR_ARRIVAL", isDeparture);
			setResult(200, resultIntent);
			dismissKeyboard();

			finish();
		});
		// A history pick returns the recent search under its own key, so the caller can tell it
		// apart from a single station pick.
		viewModel.observeHistorySelection(this, search -> {
			Intent resultIntent = new Intent();
			ExtrasHelper.putExternalizable(resultIntent, "SELECTED_HISTORY_ITEM", search);
			resultIntent.putExtra("KEY_DEPARTURE_OR_ARRIVAL", isDeparture);
			setResult(200, resultIntent);
			dismissKeyboard();

			finish();
		});
	}
}
