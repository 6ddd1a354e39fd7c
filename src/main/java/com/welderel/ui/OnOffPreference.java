/*
 * A preference whose summary is the "on" or "off" string resource, chosen from its persisted
 * string. It never writes a default value, so until something persists a string the summary reads
 * off. The summary is refreshed after state restore and when the Callback's onDone fires.
 */
package com.welderel.ui;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.preference.Preference;

import com.galletix.cwttogo.R;

public class OnOffPreference extends Preference implements Callback {

	public OnOffPreference(Context context) {
		super(context);
	}

	public OnOffPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OnOffPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public OnOffPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public CharSequence getSummary() {
		return isOn() ? this.getContext().getString(R.string.on) : this.getContext().getString(R.string.off);
	}

	public boolean isOn() {
		// The match ignores case, so "ON" or "On" count as on; any other value, null included,
		// counts as off.
		return ("on".equalsIgnoreCase((String)this.getPersistedString(null)));
	}

	/**
	 * No initial value is applied or persisted, so the default value is never written.
	 */
	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
	}

	@Override
	public void onBindViewHolder(androidx.preference.PreferenceViewHolder holder) {
		super.onBindViewHolder(holder);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		super.onRestoreInstanceState(state);
		// Redraws after restore so getSummary() reads the persisted value again.
		notifyChanged();
	}

	@Override
	public void onDone() {
		// Triggers a redraw so the summary reflects whatever was persisted before this call.
		notifyChanged();
	}
}
