/*
 * Keeps the user's booking currency in shared preferences, publishes it through LiveData, and
 * converts amounts into it with a rate cache. getBookingCurrency prefers the published value. When
 * there is none, it resolves the code from preferences, falling back to the user's unit country
 * code and then "USD"; that fallback is written back to preferences. setBookingCurrency stores the
 * raw code but publishes the cache's code for it. Conversions always target the current booking
 * currency.
 */
package com.galletix.currency;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import com.galletix.model.users.telnetia.controller.TelneTiaController;
import com.galletix.model.users.telnetia.pojo.Company;
import com.galletix.model.users.telnetia.pojo.Unit;
import com.galletix.model.users.telnetia.pojo.User;
import com.galletix.utils.AppContext;
import com.utils.common.app.SettingsManager;
import com.welderel.common.utils.StringUtils;
import com.welderel.services.CurrencyRateCache;

public class BookingCurrencyServiceImpl implements BookingCurrencyService {
    private final CurrencyRateCache currencyRepository;
    /**
     * Null until something posts or sets a value; while it stays null, getBookingCurrency resolves
     * from preferences on every call.
     */
    private final MutableLiveData<String> currencyLiveData = new MutableLiveData<>();

    public BookingCurrencyServiceImpl(Context context) {
        this.currencyRepository = CurrencyRateCache.getInstance(context);
    }

    @Override
    public void observeBookingCurrency(LifecycleOwner owner, Observer<String> observer) {
        currencyLiveData.observe(owner, observer);

        String bookingCurrency = getBookingCurrency();
        // postValue delivers later on the main thread, so the newly registered observer receives
        // the current code even if none was published before.
        currencyLiveData.postValue(bookingCurrency);
    }

    @Override
    public String getBookingCurrency() {
        Context context = AppContext.getContext();

        String bookingCurrencyCode = currencyLiveData.getValue();

        // The resolved code is mapped to the cache's own code, but the result is not stored in the
        // LiveData, so the resolution repeats until a value is posted or set.
        if (bookingCurrencyCode == null) {
            String resolvedCurrency = resolveBookingCurrency();
            Currency currency = currencyRepository.getCurrency(context, resolvedCurrency);
            bookingCurrencyCode = currency.getCode();
        }

        return bookingCurrencyCode;
    }

    @Override
    public String resolveBookingCurrency() {
        Context context = AppContext.getContext();

        SharedPreferences prefs = SettingsManager.getInstance(context).getPrefs();
        String bookingCurrencyCode = prefs.getString("KEY_BOOKING_CURRENCY_1", null);

        // The stored code is replaced when it is blank or unknown to the rate cache. Example:
        // nothing is stored and no user is signed in, so "USD" is chosen, saved and returned.
        if (StringUtils.isBlank(bookingCurrencyCode) || currencyRepository.getCurrency(context, bookingCurrencyCode) == null) {
            User user = TelneTiaController.getInstance().getUser();
            Company company;
            Unit unit;
            String assignedCurrencyCode;
            // Uses the unit's country code when user, company and unit are all present; otherwise
            // "USD".
            if (user != null && (company = user.company) != null && (unit = company.unit) != null) {
                assignedCurrencyCode = unit.countryCode;
            } else {
                assignedCurrencyCode = "USD";
            }
            Currency assignedCurrency = currencyRepository.getCurrency(context, assignedCurrencyCode);

            // If the repository has nothing for the unit's code, "USD" is used instead.
            if (assignedCurrency != null) {
                bookingCurrencyCode = assignedCurrencyCode;
            } else {
                bookingCurrencyCode = "USD";
            }

            // Saving the assigned currency as booking currency right away.
            SharedPreferences local = SettingsManager.getInstance(context).getPrefs();
            SharedPreferences.Editor editor = local.edit();
            editor.putString("KEY_BOOKING_CURRENCY_1", bookingCurrencyCode);
            editor.commit();
        }

        return bookingCurrencyCode;
    }

    @Override
    public void setBookingCurrency(String currencyCode) {
        Context context = AppContext.getContext();

        SharedPreferences local = SettingsManager.getInstance(context).getPrefs();
        SharedPreferences.Editor editor = local.edit();
        editor.putString("KEY_BOOKING_CURRENCY_1", currencyCode);
        editor.commit();

        Currency currency = currencyRepository.getCurrency(context, currencyCode);
        // Publishes the repository's code for the currency, not the raw argument. An unknown code
        // is replaced by the resolved fallback, which is also saved.
        currencyLiveData.setValue(currency != null ? currency.getCode() : resolveBookingCurrency());
    }

    @Override
    public ConvertedAmount convertToBookingCurrency(Context context, double amount, String currencyCode) {
        double convertResult;
        String bookingCurrencyCode = getBookingCurrency();
        convertResult = currencyRepository.convert(context, amount, currencyCode, bookingCurrencyCode);

        // A result of zero or less counts as a failed conversion, and the original amount is
        // returned in its own currency. Example: converting 0 always gives back (0, code) rather
        // than the booking currency.
        if (convertResult > 0) {
            return new ConvertedAmount(convertResult, bookingCurrencyCode);
        } else {
            return new ConvertedAmount(amount, currencyCode);
        }
    }
}
