/*
 * Launches the trips screen. addContentFragment repackages the launching intent's extras into
 * fresh arguments and adds the fragment to the content frame, and the BI name methods tag the
 * screen for reporting.
 */
package com.welderel.telnetia.ui;

import android.os.Bundle;

import com.utils.common.reporting.internal.reporting.ReportingConstants.modules;
import com.utils.common.reporting.internal.reporting.ReportingConstants.views;
import com.utils.common.utils.ExtrasHelper;
import com.welderel.tripsapi.UserContext;
import com.welderel.ui.activities.singlepane.SinglePaneItineraryActivity;

/**
 * Hosts TelneTiaTripsFragment, forwarding the user context and the action bar title and
 * subtitle from the launching intent.
 */
public class TripsApiTripsActivity extends SinglePaneItineraryActivity
{
    @Override
    protected void addContentFragment()
    {
        // USER_CONTEXT_KEY falls back to a new UserContext, and home-as-up is enabled regardless
        // of what the intent carries.
        final Bundle extras = getIntent().getExtras();
        final UserContext userContext = (UserContext) ExtrasHelper.getBundleValue( extras, "USER_CONTEXT_KEY", new UserContext() );
        final Bundle bundle = new Bundle();
        ExtrasHelper.getExternalizable( bundle, "USER_CONTEXT_KEY", userContext );
        bundle.putString( "actionbar_title_key", extras.getString( "actionbar_title_key" ) );
        bundle.putString( "actionbar_subtitle_key", extras.getString( "actionbar_subtitle_key" ) );
        bundle.putBoolean( "actionbar_home_as_up_enabled", true );

        final TelneTiaTripsFragment fragment = new TelneTiaTripsFragment();
        fragment.setArguments( bundle );
        // The fragment is added under the tag trips without a back stack entry.
        getSupportFragmentManager()
                .beginTransaction()
                .add( com.galletix.cwttogo.R.id.content_frame, fragment, "trips" )
                .commit();
    }

    /**
     * Both BI names come from toString on the reporting constants.
     */
    @Override
    public String getBIModuleName()
    {
        return modules.trips.toString();
    }

    @Override
    public String getBIViewName()
    {
        return views.tripsApiTrips.toString();
    }
}
