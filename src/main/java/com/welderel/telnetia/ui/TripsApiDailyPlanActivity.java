/*
 * Hosts a trip's daily plan. addContentFragment reads the upcoming flag and user context from the
 * launch extras. It copies the context and the action bar title and subtitle into a new bundle
 * with home-as-up forced on. It then adds TripsApiDailyPlanFragment when the flag is true and
 * TripsApiPastDailyPlanFragment otherwise.
 */
package com.welderel.telnetia.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galletix.cwttogo.R;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.utils.ExtrasHelper;
import com.welderel.tripsapi.UserContext;
import com.welderel.ui.activities.singlepane.SinglePaneItineraryActivity;

public class TripsApiDailyPlanActivity extends SinglePaneItineraryActivity
{

    @Override
    protected void addContentFragment() {
        Bundle extras = getIntent().getExtras();
        // Bundle.getBoolean returns false when the flag is missing, so such launches get the past
        // plan.
        boolean isUpcomingDailyPlan = extras.getBoolean("DAILY_PLAN_IS_UPCOMING_FLAG");
        UserContext userContext = ExtrasHelper.<UserContext>getBundleValue(extras,"USER_CONTEXT_KEY", new UserContext());
        Bundle toBundle = new Bundle();
        ExtrasHelper.getExternalizable(toBundle, "USER_CONTEXT_KEY", userContext);

        toBundle.putString("actionbar_title_key", extras.getString("actionbar_title_key"));
        toBundle.putString("actionbar_subtitle_key", extras.getString("actionbar_subtitle_key"));
        toBundle.putBoolean("actionbar_home_as_up_enabled", true);
        Fragment frag = isUpcomingDailyPlan ? new TripsApiDailyPlanFragment() : new TripsApiPastDailyPlanFragment();
        frag.setArguments(toBundle);

        // commitAllowingStateLoss avoids an exception if the activity state was already saved, at
        // the cost of losing the addition on restore.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.content_frame, frag, "trips")
                .commitAllowingStateLoss();
    }

    @Override
    public String getBIModuleName() {
        return ReportingConstants.modules.trips.toString();
    }

    @Override
    public String getBIViewName() {
        return ReportingConstants.views.tripsApiDailyPlan.toString();
    }
}
