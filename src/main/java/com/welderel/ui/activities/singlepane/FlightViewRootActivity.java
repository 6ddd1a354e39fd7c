/*
 * Builds the flight screen's content: it copies the launching extras, adds the home-as-up flag,
 * and puts the fragment from FlightViewFragment.newInstance into the content frame under the tag
 * that fragment reports.
 */
package com.welderel.ui.activities.singlepane;

import android.os.Bundle;

import com.galletix.cwttogo.R;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.welderel.ui.fragments.flight.FlightViewFragment;

/**
 * Shows one flight of the itinerary; the extras (the item key, "is_share") go to the fragment.
 */
public class FlightViewRootActivity extends SinglePaneItineraryActivity {

    @Override
    protected void addContentFragment() {
        // Copying keeps the put below out of the intent's own extras. With no extras the fragment
        // still gets a bundle that holds only the up flag.
        Bundle arguments = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        arguments.putBoolean("actionbar_home_as_up_enabled", true);
        FlightViewFragment fragment = FlightViewFragment.newInstance(arguments);
        // The tag comes from the fragment, so a later lookup by fragmentTag finds this same
        // instance.
        fragmentTag = fragment.getTagName();
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment, fragmentTag).commit();
    }

    @Override
    public String getBIModuleName() {
        return ReportingConstants.modules.itemDetails.toString();
    }

    @Override
    public String getBIViewName() {
        return ReportingConstants.views.flightViewRoot.toString();
    }
}
