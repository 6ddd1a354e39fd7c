package com.welderel.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

/**
 * Plain settings entry that acts on click; subclasses override onClick and call super first.
 */
public class SettingsPreference extends Preference {

	public SettingsPreference(Context context) {
		super(context);
	}

	public SettingsPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SettingsPreference(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public SettingsPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
}
