package com.welderel.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

public class GeneralPreference extends ListPreference {

    public GeneralPreference(Context context) {
        super(context);
    }

    public GeneralPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GeneralPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GeneralPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Uses super.getSummary() as a format string with getEntry() as its only argument, so "Currently %s" and
     * "English" give "Currently English". Returns null if either part is null.
     */
    @Override
    public CharSequence getSummary() {
        CharSequence summary = getEntry();
        CharSequence summaryPlaceHolder = super.getSummary();

        if (summaryPlaceHolder != null && summary != null) {
            return String.format(summaryPlaceHolder.toString(), summary);
        }

        return null;
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        notifyChanged();
    }
}
