/*
 * Hosts the daily plan screen in a single-pane itinerary activity. It copies the launch intent's
 * extras into the fragment's arguments, adds the up-navigation flag, and attaches the fragment to
 * the content frame. Reporting uses the daily plan module and view names.
 */
package com.welderel.ui.activities.singlepane;

import android.os.Bundle;

import com.galletix.cwttogo.R;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.welderel.ui.fragments.DailyPlanFragment;
import com.welderel.ui.fragments.RootFragment;

/**
 * Shows the daily plan of the trip named by the "id" extra; "scheme_key" tells upcoming (10) from
 * past (11) trips.
 */
public class DailyPlanRootActivity extends SinglePaneItineraryActivity {

    @Override
    protected void addContentFragment() {
        // Copying into a new Bundle keeps the added flag out of the intent's own extras, and an
        // intent with no extras still yields a bundle.
        Bundle arguments = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        arguments.putBoolean("actionbar_home_as_up_enabled", true);
        RootFragment fragment = DailyPlanFragment.newInstance(arguments);
        // The fragment's tag is stored in the inherited fragmentTag field and used when adding it.
        fragmentTag = fragment.getTagName();
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment, fragmentTag).commit();
    }

    @Override
    public String getBIModuleName() {
        return ReportingConstants.modules.dailyPlan.toString();
    }

    @Override
    public String getBIViewName() {
        return ReportingConstants.views.dailyPlanRoot.toString();
    }
}
