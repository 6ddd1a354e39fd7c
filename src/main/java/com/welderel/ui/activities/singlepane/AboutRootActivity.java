/*
 * Shows the About screen inside the single-pane itinerary shell. When the activity has an intent,
 * it adds an AboutFragment to the content frame with arguments for an up button and the About
 * title. Reporting files the screen under the home-screen module and the about-root view.
 */
package com.welderel.ui.activities.singlepane;

import android.os.Bundle;

import com.galletix.cwttogo.R;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.welderel.ui.fragments.AboutFragment;

public class AboutRootActivity extends SinglePaneItineraryActivity {

	@Override
	protected void addContentFragment() {

		if (getIntent() != null) {

			Bundle arguments = new Bundle();
			arguments.putBoolean("actionbar_home_as_up_enabled",
					true);
			arguments.putString("actionbar_title_key",
					getString(R.string.about));

			AboutFragment fragment = new AboutFragment();

			fragment.setArguments(arguments);

			getSupportFragmentManager().beginTransaction()
					.add(R.id.content_frame, fragment, fragment.getTagName()).commit();

		}

	}

	@Override
	public String getBIModuleName() {
		return ReportingConstants.modules.homeScreen.toString();
	}

	@Override
	public String getBIViewName() {
		return ReportingConstants.views.aboutRoot.toString();
	}
}
