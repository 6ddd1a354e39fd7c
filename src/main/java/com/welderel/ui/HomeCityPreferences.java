/*
 * A preference whose summary is the home city's UI name, read from SettingsManager on every call,
 * or an empty string when there is no home city. It also listens for shared-preference changes so
 * the displayed row is refreshed after a change.
 */
package com.welderel.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;

import androidx.preference.Preference;

import com.galletix.schemas.CityRecord;
import com.utils.common.app.SettingsManager;

public class HomeCityPreferences extends Preference implements SharedPreferences.OnSharedPreferenceChangeListener{

    public HomeCityPreferences(Context context) {
        super(context);
    }

    public HomeCityPreferences(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeCityPreferences(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HomeCityPreferences(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    public CharSequence getSummary() {
		// Read fresh on each call, so the summary reflects the current setting whenever the row is
		// drawn.
		CityRecord homeCity = SettingsManager.getInstance(getContext()).getHomeCity();
        if (homeCity != null) {
			return homeCity.getUiFormatName();
        }
        return "";
    }

    @Override
	public void onBindViewHolder(androidx.preference.PreferenceViewHolder holder) {
		super.onBindViewHolder(holder);
		// Each onBindViewHolder() call registers again. The first change of any key calls notifyChanged() and unregisters, so
		// one change is handled per onBindViewHolder() call.
		SettingsManager.getInstance(getContext()).registerListener(this);
	}

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// notifyChanged() asks the preference list to redraw this row; the rebinding that follows
		// is what registers the listener again.
		notifyChanged();
		SettingsManager.getInstance(getContext()).unregisterListener(this);
	}
}
