/*
 * Hosts calendar sync in the single-pane itinerary shell. It adds a CalendarSyncFragment, built
 * from arguments for an up button and the calendar sync title, to the content frame, and reports
 * under the trips module and the calendar-sync-root view.
 */
package com.welderel.ui.activities.singlepane;

import android.os.Bundle;

import com.galletix.cwttogo.R;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.welderel.ui.fragments.RootFragment;
import com.welderel.ui.fragments.calendarsync.CalendarSyncFragment;

public class CalendarSyncRootActivity extends SinglePaneItineraryActivity {

    @Override
    protected void addContentFragment() {
        Bundle arguments = new Bundle();
        arguments.putBoolean("actionbar_home_as_up_enabled",
                true);
        arguments.putString("actionbar_title_key",
                getString(R.string.calendar_sync_title));

        RootFragment fragment = CalendarSyncFragment
                .newInstance(arguments);

        // The fragment is added whenever this is called; there is no intent check here.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.content_frame, fragment, fragment.getTagName()).commit();
    }

    @Override
    public String getBIModuleName() {
        return ReportingConstants.modules.trips.toString();
    }

    @Override
    public String getBIViewName() {
        return ReportingConstants.views.calendarSyncRoot.toString();
    }
}
