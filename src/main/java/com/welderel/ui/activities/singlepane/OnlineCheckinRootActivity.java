/*
 * Builds the check-in screen's content: a copy of the launching extras, plus the home-as-up flag,
 * becomes the arguments of a new OnlineCheckinWebViewFragment, which is added to the content frame
 * under the tag the fragment reports.
 */
package com.welderel.ui.activities.singlepane;

import android.os.Bundle;

import com.galletix.cwttogo.R;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.welderel.OnlineCheckinWebViewFragment;

/**
 * Opens the airline's check-in page; the extras are the check-in wizard arguments.
 */
public class OnlineCheckinRootActivity extends SinglePaneItineraryActivity {

    @Override
    protected void addContentFragment() {
        // Copying keeps the flag out of the intent's extras. Without extras the fragment receives
        // only the up flag.
        Bundle arguments = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        arguments.putBoolean("actionbar_home_as_up_enabled", true);
        OnlineCheckinWebViewFragment fragment = new OnlineCheckinWebViewFragment();
        fragment.setArguments(arguments);
        fragmentTag = fragment.getTagName();
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment, fragmentTag).commit();
    }

    @Override
    public String getBIModuleName() {
        return ReportingConstants.modules.itemDetails.toString();
    }

    @Override
    public String getBIViewName() {
        return ReportingConstants.views.onlineCheckinRoot.toString();
    }
}
