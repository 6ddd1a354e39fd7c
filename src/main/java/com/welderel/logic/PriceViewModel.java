package com.welderel.logic;

import android.view.View;

import androidx.databinding.BaseObservable;

import com.welderel.model.Option;

import java.util.Locale;

/**
 * One price line: currency and amount of an option. The line is hidden when there is no option.
 */
public class PriceViewModel extends BaseObservable {

    private final Option option;

    public PriceViewModel(Option option) {
        this.option = option;
    }

    public int getVisibility() {
        return option == null ? View.GONE : View.VISIBLE;
    }

    public String getCurrency() {
        return option == null ? null : option.getCurrency();
    }

    /**
     * Two decimals with a dot whatever the device locale; 12.5 gives "12.50".
     */
    public String getFormattedPrice() {
        return option == null ? null : String.format(Locale.US, "%.2f", option.getAmount());
    }
}
