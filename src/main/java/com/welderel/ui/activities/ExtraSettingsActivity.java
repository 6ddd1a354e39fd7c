/*
 * Picks one of two developer options fragments from the data string of the launching intent. It
 * adds that fragment to content_frame with an up button and a fixed English title.
 */
package com.welderel.ui.activities;

import android.os.Bundle;

import com.galletix.cwttogo.R;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.welderel.ui.activities.singlepane.SinglePaneItineraryActivity;
import com.welderel.ui.fragments.AutomationExtraSettingsFragment;
import com.welderel.ui.fragments.ExtraSettingsFragment;
import com.welderel.ui.fragments.RootFragment;

public class ExtraSettingsActivity extends SinglePaneItineraryActivity {

    @Override
    protected void addContentFragment() {
		RootFragment fragment;
		Bundle bundle = new Bundle();
        // equals is called on the resource string, so a null data string is handled. For example,
        // an intent with no data gives null, the test is false, and ExtraSettingsFragment titled
        // Developer Options is shown.
        if(getString(R.string.automation_extra_settings).equals(getIntent().getDataString())){
            fragment = new AutomationExtraSettingsFragment();
            bundle.putString ("actionbar_title_key", "Automation Developer Options");
        }else {
            fragment = new ExtraSettingsFragment();
            bundle.putString ("actionbar_title_key", "Developer Options");
        }

        // Set after the branch so both fragments get the up button.
        bundle.putBoolean ("actionbar_home_as_up_enabled", true);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment, fragment.getTagName()).commit();

    }
    
    @Override
	public String getBIModuleName() {
		return ReportingConstants.modules.settings.toString();
	}

	@Override
	public String getBIViewName() {
		return ReportingConstants.views.extraSettings.toString();
	}
}
