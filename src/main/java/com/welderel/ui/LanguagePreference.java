/*
 * A GeneralSyncRelatedPreference whose sync hook passes straight to the parent's, which sends
 * shouldPersist() to SettingsManager.updateProfileState.
 */
package com.welderel.ui;

import android.content.Context;
import android.util.AttributeSet;

public class LanguagePreference extends GeneralSyncRelatedPreference {

	public LanguagePreference(Context context) {
		super(context);
	}

	public LanguagePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LanguagePreference(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public LanguagePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void applySyncSetting(Context context, boolean val) {
		// Keeps the parent's behaviour unchanged.
		super.applySyncSetting(context, val);
	}
}
