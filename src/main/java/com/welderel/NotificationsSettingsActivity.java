/*
 * Hosts NotificationsSettingsFragment in the single-pane content frame, sets the action bar title
 * to travel notifications, and makes the home button act as back.
 */
package com.welderel;

import android.os.Bundle;
import android.view.MenuItem;

import com.galletix.cwttogo.R;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.welderel.ui.activities.singlepane.SinglePaneItineraryActivity;
import com.welderel.ui.fragments.settings.NotificationsSettingsFragment;

public class NotificationsSettingsActivity extends SinglePaneItineraryActivity {

	private void configureActionBar() {
		getSupportActionBar().setTitle(getString(R.string.service_travel_notifications));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void addContentFragment() {
		Bundle extrasBundle = new Bundle();
		extrasBundle.putString("actionbar_title_key", getString(R.string.service_travel_notifications));
		extrasBundle.putBoolean("actionbar_home_as_up_enabled", true);

		configureActionBar();

		NotificationsSettingsFragment notificationsSettingsFragment = new NotificationsSettingsFragment();
		// The fragment is added to content_frame under its simple class name as the tag.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.content_frame, notificationsSettingsFragment, NotificationsSettingsFragment.class.getSimpleName()).commit();
	}

	/**
	 * BI reporting files this screen under the homeScreen module with the notificationsSettings
	 * view.
	 */
	@Override
	public String getBIModuleName() {
		return ReportingConstants.modules.homeScreen.toString();
	}

	@Override
	public String getBIViewName() {
		return ReportingConstants.views.notificationsSettings.toString();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home arrow behaves like the back key; other items go to the superclass.
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

}
