/*
 * Hosts NewShareTripFragment in a single-pane activity. It reuses the launching intent's extras as
 * the fragment arguments, adding the action bar title, up navigation and options-menu flags first.
 * prepareExtras is a hook for subclasses to change the extras before they are set.
 */
package com.welderel.sharetrip.newsharetrip;

import android.os.Bundle;

import com.galletix.cwttogo.R;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.welderel.ui.activities.singlepane.SinglePaneItineraryActivity;

public class NewShareTripRootActivity extends SinglePaneItineraryActivity {

  protected void prepareExtras(Bundle extras) {

  }

  @Override
  protected void addContentFragment() {
    // Without intent extras no fragment is added, since the fragment reads its itinerary id from
    // them.
    if (getIntent() != null && getIntent().getExtras() != null) {
      final NewShareTripFragment fragment = new NewShareTripFragment();
      Bundle extras = getIntent().getExtras();
      extras.putString("actionbar_title_key", getString(R.string.share_trip));
      extras.putBoolean("actionbar_home_as_up_enabled", true);
      extras.putBoolean("has_options_menu_key", true);
      // Copies the flag from the intent again; if it is absent, the stored value is false.
      extras.putBoolean("KEY_IS_TRAVEL_ARRANGER", getIntent().getExtras().getBoolean("KEY_IS_TRAVEL_ARRANGER"));
      prepareExtras(extras);
      fragment.setArguments(extras);
      getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment, fragment.getLogTag()).commit();
    }
  }


  @Override
  public String getBIModuleName() {
    return ReportingConstants.modules.trips.toString();
  }

  @Override
  public String getBIViewName() {
    return ReportingConstants.views.newShareTripRoot.toString();
  }


  @Override
  public void onBackPressed() {
    // The keyboard is closed before the default back handling finishes the screen.
    dismissKeyboard();
    super.onBackPressed();
  }


}
