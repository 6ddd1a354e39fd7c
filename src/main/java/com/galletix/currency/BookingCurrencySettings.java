/*
 * Settings row that shows the current booking currency as its summary and opens the currency
 * dialog when tapped. Each bind registers it for shared-preference changes. The first change
 * refreshes the row and then unregisters it until it is bound again.
 */
package com.galletix.currency;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;

import androidx.preference.Preference;

import com.common.currency.CurrencyMenu;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.variants.MainVariantProvider;

public class BookingCurrencySettings extends Preference implements SharedPreferences.OnSharedPreferenceChangeListener {

    public BookingCurrencySettings(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupClickListener();
    }

    public BookingCurrencySettings(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupClickListener();
    }

    public BookingCurrencySettings(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupClickListener();
    }

    public BookingCurrencySettings(Context context) {
        super(context);
        setupClickListener();
    }

    /**
     * All four constructors call this, so the click handler is attached however the preference is
     * created.
     */
    private void setupClickListener() {
        setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                CurrencyMenu.showCurrencyDialog(BookingCurrencySettings.this.getContext(), null);
                // Returning false reports the click as not handled, so the preference's default
                // click handling still runs.
                return false;
            }
        });
    }

    @Override
    public CharSequence getSummary() {
        // The summary is read from the booking currency service each time it is requested, so any
        // summary set on the preference itself is ignored.
        return MainVariantProvider.getMainVariant().getBookingCurrencyService().getBookingCurrency();
    }

    @Override
    public void onBindViewHolder(androidx.preference.PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Registering on every bind is what re-arms the one-shot listener after each refresh.
        SettingsManager.getInstance(getContext()).registerListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Any key change triggers a refresh, not only the booking currency key. The listener is
        // then removed, and the next bind adds it back.
        notifyChanged();
        SettingsManager.getInstance(getContext()).unregisterListener(this);
    }
}
