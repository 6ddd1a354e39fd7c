/*
 * Hosts SettingsFragment and pauses the itinerary service when the user-profile update marker has
 * changed since the screen opened. addContentFragment snapshots the marker and, for a signed-in
 * user, the locale. applyLanguageIfChanged runs from onBackPressed, onStop and onDestroy and
 * compares the current marker with the snapshot.
 */
package com.welderel;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.galletix.cwttogo.R;
import com.utils.common.app.SettingsManager;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.welderel.common.utils.ObjectUtils;
import com.welderel.common.utils.StringUtils;
import com.welderel.ui.activities.singlepane.SinglePaneItineraryActivity;
import com.welderel.ui.fragments.SettingsFragment;

import java.util.Locale;

import welderel.mocks.StubHelper;

public class SettingsWrapperActivity extends SinglePaneItineraryActivity
{
	/**
	 * Last seen value of the profile update marker. It is updated when a change is applied, so
	 * later calls do not pause the service again for the same value.
	 */
	private String lastLanguage;
	private Locale appLocale;

	private void applyLanguageIfChanged()
	{
		Context context = getApplicationContext();
		AppPreferences user = AppPreferences.from(context);
		String lastUserUpdate = user.getUserProfileLastUpdate();
		// A blank marker never triggers a pause. For example, with snapshot "A" and current "B",
		// the service is paused once and "B" is stored, so the later onStop and onDestroy calls do
		// nothing.
		if (StringUtils.isNotBlank(lastUserUpdate) && !lastUserUpdate.equals(lastLanguage))
		{
			if (context != null)
			{
				lastLanguage = lastUserUpdate;
				ItineraryServiceActions.pauseService(context);
			}
		}
	}

	@Override
	protected void addContentFragment()
	{
		Context context = getBaseContext();
		AppPreferences user = AppPreferences.from(context);
		lastLanguage = user.getUserProfileLastUpdate();
		// appLocale stays null when signed out, and onBackPressed compares it only for signed-in
		// users.
		if (StubHelper.isLoggedIn())
		{
			appLocale = user.getLocale();
		}

		Fragment existing = getSupportFragmentManager().findFragmentByTag(SettingsFragment.class.getName());

		// A SettingsFragment already held under its class-name tag is kept, so no second copy is
		// added.
		if (!(existing instanceof SettingsFragment))
		{
			Bundle b = new Bundle();
			b.putBoolean("actionbar_home_as_up_enabled", true);
			b.putString("actionbar_title_key", getString(R.string.title_general_settings));
			Fragment f = new SettingsFragment();
			f.setArguments(b);
			getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, f, SettingsFragment.class.getName()).commit();
		}
	}

	@Override
	public String getBIModuleName()
	{
		return ReportingConstants.modules.settings.toString();
	}

	@Override
	public String getBIViewName()
	{
		return ReportingConstants.views.settingsWrapper.toString();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed()
	{
		if (StubHelper.isLoggedIn())
		{
			// Compares the current settings locale with the snapshot. The early apply runs only
			// when they differ and the activity is visible, and back navigation proceeds in either
			// case.
			final boolean langChanged = !ObjectUtils.equalsNullable(SettingsManager.getInstance(getApplicationContext()).getLocale(), appLocale);
			if (langChanged && StubHelper.isActivityVisible(this))
			{
				applyLanguageIfChanged();
				super.onBackPressed();
				return;
			}
		}
		super.onBackPressed();
	}

	@Override
	public void onStop()
	{
		applyLanguageIfChanged();
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		applyLanguageIfChanged();
		super.onDestroy();
		// Uses the static animation for both sides of the closing transition.
		overridePendingTransition(R.anim.static_anim, R.anim.static_anim);
	}
	
}
