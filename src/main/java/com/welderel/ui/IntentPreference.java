/*
 * A preference whose summary is the non-empty persisted string if one exists, otherwise a title
 * attribute, otherwise the normal summary. The title attribute is read once from styled attributes
 * in every constructor.
 */
package com.welderel.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.Preference;

import com.galletix.cwttogo.R;
import com.welderel.common.utils.StringUtils;

public class IntentPreference extends Preference {

	/**
	 * Holds the styled attribute at index 0, or the summary from construction time when that
	 * attribute is absent.
	 */
	private CharSequence title;

	public IntentPreference(Context context) {
		super(context);
		// Passing null attributes makes the attribute read return null, so title becomes the
		// construction-time summary.
		readTitleAttribute(null);
	}

	public IntentPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		readTitleAttribute(attrs);
	}

	public IntentPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readTitleAttribute(attrs);
	}

	public IntentPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		readTitleAttribute(attrs);
	}

	/**
	 * A missing title attribute falls back to super.getSummary() as it is at construction time.
	 */
	private void readTitleAttribute(AttributeSet attrs) {
		TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.com_welderel_ui_IntentPreference);
		try {
			title = array.getString(0);
		} finally {
			// Recycling in finally releases the array even if getString throws.
			array.recycle();
		}
		if (title == null) {
			title = super.getSummary();
		}
	}

	@Override
	public CharSequence getSummary() {
		// Order: a non-empty persisted string first, then the title attribute, then super.getSummary().
		String customSummary = getPersistedString(null);
		if (StringUtils.isNotEmpty(customSummary)) {
			return customSummary;
		} else {
			CharSequence summary = this.title;
			// An empty title also falls through, so a title of "" yields super.getSummary().
			return StringUtils.isNotEmpty(summary) ? summary : super.getSummary();
		}
	}
}
