package com.common.currency;

import android.app.Activity;
import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;

import com.galletix.currency.BookingCurrencyService;
import com.galletix.currency.Currency;
import com.galletix.cwttogo.R;
import com.utils.common.reporting.mixpanel.ThirdPartyReportable;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.services.CurrencyRateCache;

import java.util.List;

/**
 * The booking currency item of the options menus. It shows the booking currency code, and a click
 * opens the currency dialog, where a new booking currency is picked.
 */
public final class CurrencyMenu {

    private CurrencyMenu() {
    }

    /**
     * Adds the item on the first call and shows it with the current booking currency.
     */
    public static void addCurrencyItem(Menu menu, final Activity activity, final ThirdPartyReportable reporter) {
        MenuItem item = menu.findItem(R.id.currency_icon);
        if (item == null) {
            item = menu.add(Menu.NONE, R.id.currency_icon, Menu.NONE, "");
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        item.setVisible(true);
        item.setTitle(getService().getBookingCurrency());
        item.setOnMenuItemClickListener(clicked -> {
            showCurrencyDialog(activity, reporter);
            return true;
        });
    }

    public static void hideCurrencyItem(Menu menu) {
        MenuItem item = menu.findItem(R.id.currency_icon);
        if (item != null) {
            item.setVisible(false);
        }
    }

    /**
     * Shows the booking currency on the item, if the menu has one.
     */
    public static void updateMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.currency_icon);
        if (item != null) {
            item.setTitle(getService().getBookingCurrency());
        }
    }

    /**
     * Lists the currencies with the booking currency checked; the one picked becomes the booking
     * currency and is reported to the screen's reporter, if any.
     */
    public static void showCurrencyDialog(Context context, final ThirdPartyReportable reporter) {
        final List<Currency> currencies = CurrencyRateCache.getInstance(context).getCurrencies(context);
        final String current = getService().getBookingCurrency();
        String[] labels = new String[currencies.size()];
        int checked = -1;
        for (int i = 0; i < labels.length; i++) {
            Currency currency = currencies.get(i);
            labels[i] = currency.getCode() + " - " + currency.getName();
            if (currency.getCode().equals(current)) {
                checked = i;
            }
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.choose_currency)
                .setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    String code = currencies.get(which).getCode();
                    getService().setBookingCurrency(code);
                    if (reporter != null) {
                        reporter.addProperty("Booking Currency", code);
                    }
                    dialog.dismiss();
                })
                .show();
    }

    private static BookingCurrencyService getService() {
        return MainVariantProvider.getMainVariant().getBookingCurrencyService();
    }
}
