/*
 * A single-pane activity whose content is one ViewTripRootFragment built from the launching
 * intent's extras. It reports itself under the trips module and the itinerary-root view.
 */
package com.welderel.sharetrip.viewtrips;

import android.os.Bundle;

import com.galletix.cwttogo.R;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.welderel.ui.activities.singlepane.SinglePaneItineraryActivity;

/**
 * The trips list: hosts ViewTripRootFragment, which reads "share trip" and "rebook_trip" from the
 * intent's extras.
 */
public class ItineraryViewRootActivity extends SinglePaneItineraryActivity {

  @Override
  protected void addContentFragment() {
    // With no intent or no extras, an empty Bundle is used, so the flag below always has a bundle
    // to go into.
    Bundle extras = getIntent() != null && getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
    extras.putBoolean("actionbar_home_as_up_enabled", true);
    ViewTripRootFragment fragment = new ViewTripRootFragment();
    fragment.setArguments(extras);
    // The fragment's log tag doubles as its transaction tag.
    getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment, fragment.getLogTag()).commit();
  }

  @Override
  public String getBIModuleName() {
    return ReportingConstants.modules.trips.toString();
  }

  @Override
  public String getBIViewName() {
    return ReportingConstants.views.itineraryViewRoot.toString();
  }
}
