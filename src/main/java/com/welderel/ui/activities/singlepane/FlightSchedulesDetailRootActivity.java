/*
 * Hosts the flight schedule detail screen in a single-pane itinerary activity. It copies the
 * launch intent's extras into the fragment's arguments, adds the up-navigation flag, and attaches
 * the fragment to the content frame. Reporting uses the flight schedules module and view names.
 */
package com.welderel.ui.activities.singlepane;

import android.os.Bundle;

import com.galletix.cwttogo.R;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.welderel.ui.fragments.FlightSchedulesDetailFragment;

/**
 * Shows the details of the flight schedule picked in the results list.
 */
public class FlightSchedulesDetailRootActivity extends SinglePaneItineraryActivity {

    @Override
    protected void addContentFragment() {
        // A fresh Bundle leaves the intent's extras untouched, and a missing extras bundle becomes
        // an empty one.
        Bundle arguments = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        arguments.putBoolean("actionbar_home_as_up_enabled", true);
        // Unlike the daily plan screen, the fragment is built with its constructor and receives
        // its arguments through setArguments.
        FlightSchedulesDetailFragment fragment = new FlightSchedulesDetailFragment();
        fragment.setArguments(arguments);
        fragmentTag = fragment.getTagName();
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment, fragmentTag).commit();
    }

    @Override
    public String getBIModuleName() {
        return ReportingConstants.modules.flightSchedules.toString();
    }

    @Override
    public String getBIViewName() {
        return ReportingConstants.views.flightSchedulesDetailRoot.toString();
    }
}
