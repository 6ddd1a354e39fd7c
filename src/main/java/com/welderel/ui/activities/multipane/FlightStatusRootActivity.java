/*
 * Hosts flight status lookup in one content container: the master fragment is added at start with
 * the intent's extras plus an action bar title and up flag, and showResultsFragment swaps in a
 * results fragment on the back stack. onCreate sets the action bar title and up arrow after the
 * base class has built the layout and toolbar.
 */
package com.welderel.ui.activities.multipane;

import android.content.res.Configuration;
import android.os.Bundle;

import com.galletix.cwttogo.R;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.welderel.ui.fragments.RootFragment;
import com.welderel.ui.fragments.flightstatus.FlightStatusMasterFragment;
import com.welderel.ui.fragments.flightstatus.FlightStatusResultsFragment;

public class FlightStatusRootActivity extends MultiPaneActivity
{
    @Override
    protected int getContentContainerId() {
        return R.id.content_frame;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_flight_status;
    }

    @Override
    protected int getPaneLayoutId() {
        return 0;
    }

    @Override
    protected int getMasterContainerId() {
        return 0;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    /**
     * Never used here, because this activity takes the single-container branch of
     * MultiPaneActivity.
     */
    @Override
    protected void refreshMasterFragment() {
        // NO-OP
    }

    @Override
    protected void addInitialFragment() {
        Bundle bundle = new Bundle();
        if(getIntent() != null && getIntent().getExtras() != null) {
            bundle = getIntent().getExtras();
        }
        bundle.putString("actionbar_title_key", getString(R.string.service_flight_status));
        bundle.putBoolean("actionbar_home_as_up_enabled", true);
        // newInstance receives the extras bundle with the title and up flag added.
        RootFragment root = FlightStatusMasterFragment.newInstance(bundle);

        getSupportFragmentManager().beginTransaction()
                .add(getContentContainerId(), root, root.getTagName()).commit();
    }

    @Override
    protected int getDetailContainerId() {
        return 0;
    }

    public void showResultsFragment(Bundle args) {
        // Replaces content_frame and adds a back stack entry, so back returns to the master.
        RootFragment root = FlightStatusResultsFragment.newInstance(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, root, root.getTagName())
                .addToBackStack(root.getTagName()).commit();
    }

    @Override
    public String getBIModuleName() {
        return ReportingConstants.modules.flightSchedules.toString();
    }

    @Override
    public String getBIViewName() {
        return ReportingConstants.views.flightStatusRoot.toString();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so it is already true when later callbacks read it.
        homeAsUpEnabled = true;
        String title = getString(R.string.service_flight_status);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onPause() {
        dismissKeyboard();
        super.onPause();
    }
}
