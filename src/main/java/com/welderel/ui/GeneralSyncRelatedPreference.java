package com.welderel.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.utils.common.app.SettingsManager;
import com.utils.common.utils.StringUtils;

public class GeneralSyncRelatedPreference extends GeneralPreference {

	/**
	 * Set when callChangeListener() accepts a value and consumed by the next persistString() call.
	 */
	private boolean changed = false;

	public GeneralSyncRelatedPreference(Context context) {
		super(context);
	}

	public GeneralSyncRelatedPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GeneralSyncRelatedPreference(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public GeneralSyncRelatedPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	protected void applySyncSetting(Context context, boolean val) {
		SettingsManager.getInstance(context).updateProfileState(val);
	}

	/**
	 * Sync runs only when super.persistString() reports success and a context exists.
	 */
	private final boolean applySyncIfChanged(boolean res) {
		if (res) {
			Context context = getContext();
			if (context != null) {
				changed = false;
				applySyncSetting(context, shouldPersist());
			}
		}
		return res;
	}

	@Override
	@SuppressWarnings("RestrictedApi")
	protected boolean persistString(String key) {
		// Cleared before the check, so only the first persistString() after an accepted callChangeListener() can sync. Even
		// then it syncs only if the key differs from the persisted string, with nulls compared
		// safely.
		boolean internalChanged = changed;
		if (internalChanged) {
			changed = false;
		}
		if (internalChanged && !StringUtils.equalsNullable(getPersistedString(null), key)) {
			return applySyncIfChanged(super.persistString(key));
		} else {
			return super.persistString(key);
		}
	}

	@Override
	public boolean callChangeListener(Object key) {
		boolean handled = super.callChangeListener(key);
		if (handled) {
			changed = true;
		}
		return handled;
	}
}
