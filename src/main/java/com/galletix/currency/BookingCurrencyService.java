package com.galletix.currency;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

/**
 * Reads, stores, publishes and converts the user's booking currency code.
 */
public interface BookingCurrencyService {

    /**
     * The observer also receives the current booking currency after registering.
     */
    public void observeBookingCurrency(LifecycleOwner owner, Observer<String> observer);

    /**
     * Returns the published code if there is one; otherwise resolves it from settings.
     */
    public String getBookingCurrency();

    /**
     * Resolve booking currency from the settings, falling back to the user's company unit country code or "US",
     * and store the result.
     */
    public String resolveBookingCurrency();

    /**
     * Store the booking currency and publish it to observers.
     */
    public void setBookingCurrency(String currencyCode);

    /**
     * This method pull the rate for the booking currency and convert the given sum to the booking currency
     */
    public ConvertedAmount convertToBookingCurrency(Context context, double value, String code);


    default ConvertedAmount convertAmount(Context context, double value, String code) {
        return convertToBookingCurrency(context, value, code);
    }

    default ConvertedAmount convert(Context context, double value, String code) {
        return convertToBookingCurrency(context, value, code);
    }

    default ConvertedAmount convertToDisplayCurrency(Context context, double value, String code) {
        return convertToBookingCurrency(context, value, code);
    }

    default void observeCurrency(LifecycleOwner owner, Observer<String> observer) {
        observeBookingCurrency(owner, observer);
    }

}
