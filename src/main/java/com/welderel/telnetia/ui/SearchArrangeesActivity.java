/*
 * Search screen for arrangees. Typed text updates the view model, and after a 500 ms pause it
 * triggers a search through the TelneTia manager's search client. Results arrive through the
 * repository's observable search response and fill the adapter. A network-activity map swaps a
 * busy status view for the close button while its "ARRANGEE_SEARCH" entry is 1. A
 * TRAVELER_SELECTED event from the view model finishes the activity. onCreate binds the view model
 * and records the screen size, setupContent wires the observers and the query listener, and
 * onCreateOptionsMenu inserts the status view into the search plate.
 */
package com.welderel.telnetia.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.galletix.model.ModelsHub;
import com.galletix.utils.SearchViewStyler;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.utils.commons.CommonUtils;
import com.utils.common.utils.log.AppLog;
import com.welderel.databinding.TelneTiaSearchBinding;
import com.welderel.telnetia.model.TAResponse;
import com.welderel.telnetia.model.TelneTiaManager;
import com.welderel.telnetia.model.TelneTiaRepository;
import com.welderel.ui.activities.CommonSearchActivity;

import io.smooch.ui.R;

import java.util.HashMap;

/**
 * Activity for searching arrangees.
 */
public class SearchArrangeesActivity extends CommonSearchActivity {
    ArrangeeAdapter adapter;

    TelneTiaSearchBinding binding;

    private View statusView;
    private AppCompatImageView closeButton;

    /**
     * Static so the static searchRunnable can read them; they hold the values last written by any
     * instance of this activity.
     */
    private static String pendingQuery;
    private static boolean isLargeScreen;

    /**
     * Requires at least 1 character on large screens and 3 otherwise. For example, "ab" triggers a
     * search on a large screen but not on a phone. A null or shorter query does nothing.
     */
    private static final Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            if (pendingQuery != null && pendingQuery.length() >= (isLargeScreen ? 1 : 3)) {
                if (AppLog.isDebugEnabled()) {
                    AppLog.debug(TAG, "@@ running delayed search for " + pendingQuery);
                }
                TelneTiaManager.getInstance().getSearchClient().search(pendingQuery);
            }
        }
    };
    
    private static final String TAG = SearchArrangeesActivity.class.getSimpleName();

    @Override
    public String getBIModuleName() {
        return ReportingConstants.modules.telneTia.toString();
    }

    @Override
    public String getBIViewName() {
        return ReportingConstants.views.searchArrangees.toString();
    }

    @Override
    protected void showSearchHint() {
        SearchViewStyler.styleSearchToolbar(this, binding.toolbarLayout.toolbar, searchView, getString(2131886372));
    }

    @Override
    protected int getLayoutResId() {
        return 2131558444;
    }

    @Override
    protected void setupContent() {
        final ArrangeeSearchViewModel viewModel = ViewModelProviders.of(this).get(ArrangeeSearchViewModel.class);
        adapter = new ArrangeeAdapter(viewModel, false);

        TelneTiaRepository.observeSearchResponse(this, new Observer<TAResponse>() {
            @Override
            public void onChanged(TAResponse tagetRecords) {
                if (AppLog.isDebugEnabled()) {
                    AppLog.debug(TAG, "@@ onChanged arrangeeRecords=" +tagetRecords);
                }

                // The adapter is first given null, and it gets the response's arrangees only when
                // a response exists.
                adapter.setArrangees(null, false);
                if (tagetRecords != null) {
                    adapter.setArrangees(tagetRecords.getArrangees(), false);
                }

                // Sent after every response change, once the adapter has been updated.
                TelneTiaRepository.notifyEvent("SEARCH_RESPONSE_CHANGED", 0, 0, null);
            }
        });
        // Gives the adapter null arrangees before any response has arrived.
        adapter.setArrangees(null, false);

        binding.arrangeesRecyclerView.setAdapter(adapter);

        final LinearLayoutManager llm = new LinearLayoutManager(this);
        binding.arrangeesRecyclerView.setLayoutManager(llm);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                if (AppLog.isDebugEnabled()) {
                    AppLog.debug(TAG, "@@ onQueryTextChange " + newText);
                }

                viewModel.setSearchQuery(newText);
                pendingQuery = newText;
                // debounce: the search runs only after typing pauses
                getHandler().removeCallbacks(searchRunnable);
                // Each change pushes the run 500 ms past the latest keystroke. Changes at 0, 200
                // and 400 ms give a single search at 900 ms using the text from 400 ms.
                getHandler().postDelayed(searchRunnable, 500);

                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                if (AppLog.isDebugEnabled()) {
                    AppLog.debug(TAG, "@@ onQueryTextSubmit " + query);
                }

                // Submitting starts no extra search; returning true marks the submit as handled
                // for SearchView.
                return true;
            }
        });

        viewModel.getEvents().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String event) {
                if ("TRAVELER_SELECTED".equals(event)) {
                    finish();
                }
            }
        });

        ModelsHub.getInstance().observeNetworkActivity(this, new Observer<HashMap<String, Integer>>() {
            @Override
            public void onChanged(HashMap<String, Integer> map) {
                // statusView and closeButton are set only in addStatusView, so updates before the
                // menu exists change nothing. A missing or non-1 status shows the close button.
                Integer status = map.get("ARRANGEE_SEARCH");
                if (AppLog.isDebugEnabled()) {
                    AppLog.debug(TAG, "@@ onChanged NETWORK=" + status);
                }

                if (statusView != null && closeButton != null) {
                    if (status != null && status == 1) {
                        statusView.setVisibility(View.VISIBLE);
                        closeButton.setVisibility(View.GONE);
                    } else {
                        statusView.setVisibility(View.GONE);
                        closeButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (TelneTiaSearchBinding) super.getBinding();

        ArrangeeSearchViewModel viewModel = ViewModelProviders.of(this).get(ArrangeeSearchViewModel.class);
        binding.setLifecycleOwner(this);
        binding.setViewModel(viewModel);

        // Feeds the static field that searchRunnable uses to choose its minimum query length.
        isLargeScreen = CommonUtils.isLargeScreen(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        addStatusView();

        return result;
    }

    /** Adds a busy status view to the search plate of the search view.
     * It is shown in place of the close button while the arrangee search is running.
     */
    public void addStatusView() {
        ViewGroup searchPlate = searchView.findViewById(R.id.search_plate);
        closeButton = searchView.findViewById(R.id.search_close_btn);

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        statusView = layoutInflater.inflate(2131558823, null);

        // Inserted at index 1 of the search plate and kept hidden until the network observer
        // reports an active arrangee search.
        searchPlate.addView(statusView, 1);
        statusView.setVisibility(View.GONE);
    }
}
