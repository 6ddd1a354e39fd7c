/*
 * Hosts flight schedule search in one content container: the master search fragment is added at
 * start, and showResultsFragment swaps in a results fragment on the back stack. Intent extras
 * become the fragment arguments, with an action bar title and an up-navigation flag added, and
 * open_detail_on_init set to true when extras exist. Back press either finishes outright, for an
 * airline-filtered entry showing results, or resets the action bar and pops. An activity-scoped
 * FlightScheduleViewModel is obtained in onCreate.
 */
package com.welderel.ui.activities.multipane;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProvider;

import com.galletix.cwttogo.R;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.welderel.ui.fragments.FlightSchedulesMasterFragmentImpl;
import com.welderel.ui.fragments.RootFragment;
import com.welderel.ui.fragments.flightschedules.FlightSchedulesMasterFragment;
import com.welderel.ui.fragments.flightschedules.FlightSchedulesResultsFragment;

public class FlightSchedulesRootActivity extends MultiPaneActivity {

    FlightScheduleViewModel viewModel;

    @Override
    protected int getContentContainerId() {
        return R.id.content_frame;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_single_pane;
    }

    /**
     * Pane, master and detail ids of 0 are only read by MultiPaneActivity when the layout has no
     * content container.
     */
    @Override
    protected int getPaneLayoutId() {
        return 0;
    }

    @Override
    protected int getMasterContainerId() {
        return 0;
    }

    /**
     * Zero tells MultiPaneActivity to inflate no menu.
     */
    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected void addInitialFragment() {
        Bundle args = new Bundle();
        // With no intent or extras, a fresh Bundle is used and open_detail_on_init is not set.
        if(getIntent() != null && getIntent().getExtras() != null) {
            args = getIntent().getExtras();
            args.putBoolean("open_detail_on_init", true);
        }
        args.putString("actionbar_title_key", getString(R.string.service_flight_search));
        args.putBoolean("actionbar_home_as_up_enabled", true);
        FlightSchedulesMasterFragmentImpl flightSchedules = FlightSchedulesMasterFragmentImpl.newInstance(args);
        flightSchedules.setArguments(args);

        // Tagged with the fragment's own tag name so it can be found later.
        getSupportFragmentManager().beginTransaction()
                .add(getContentContainerId(), flightSchedules, flightSchedules.getTagName()).commit();
    }

    @Override
    protected int getDetailContainerId() {
        return 0;
    }

    /**
     * The results fragment replaces the master and is put on the back stack, so back returns to
     * the search.
     */
    public void showResultsFragment(Bundle args) {
        RootFragment fragment = FlightSchedulesResultsFragment.newInstance(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment, fragment.getTagName())
                .addToBackStack(fragment.getTagName())
                .commit();
    }

    @Override
    protected void refreshMasterFragment() {
        Bundle args = new Bundle();
        if(getIntent() != null && getIntent().getExtras() != null) {
            args = getIntent().getExtras();
        }
        args.putString("actionbar_title_key", getString(R.string.service_flight_search));
        args.putBoolean("actionbar_home_as_up_enabled", true);
        ((FlightSchedulesMasterFragment)getSupportFragmentManager().findFragmentById(getMasterContainerId())).updateArguments(args);
    }

    @Override
    public String getBIModuleName() {
        return ReportingConstants.modules.flightBooking.toString();
    }

    @Override
    public String getBIViewName() {
        return ReportingConstants.views.flightSchedulesRoot.toString();
    }

    @Override
    public void onBackPressed() {
        Bundle args = new Bundle();
        Boolean filterByAirline = false;
        if(getIntent() != null && getIntent().getExtras() != null) {
            args = getIntent().getExtras();
            filterByAirline = args.getString("airlineName") != null;
        }
        if (filterByAirline && (getActiveFragment() instanceof FlightSchedulesResultsFragment)) {
            finish();
        } else {
            args.putBoolean("open_detail_on_init", false);
            // The action bar is reset to title and up arrow without a custom view before the back
            // stack is popped; getSupportActionBar must be non-null here.
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayShowCustomEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtained after super.onCreate, by which point MultiPaneActivity has already added the
        // initial fragment.
        viewModel = new ViewModelProvider(this).get(FlightScheduleViewModel.class);
    }

    @Override
    protected void onPause() {
        dismissKeyboard();
        super.onPause();
    }
}
