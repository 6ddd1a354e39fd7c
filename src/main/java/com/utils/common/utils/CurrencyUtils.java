/*
 * Looks up currency symbols through java.util.Currency and pulls raw query parameter values out of
 * URL strings. getCurrencySymbols and getCurrencySymbol both go through getSymbol with the
 * fallback turned on, so an unknown code comes back as itself.
 */
package com.utils.common.utils;

import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.common.utils.ObjectUtils;

import java.util.Currency;
import java.util.HashMap;

public abstract class CurrencyUtils extends ObjectUtils {

    /**
     * Builds a new raw HashMap on each call for a fixed set of ten codes. Each value is whatever
     * Currency.getSymbol gives for the default locale, so the values depend on the device locale.
     */
    public static HashMap getCurrencySymbols() {
        HashMap map = new HashMap();

        map.put("USD", getCurrencySymbol("USD"));
        map.put("AUD", getCurrencySymbol("AUD"));
        map.put("GBP", getCurrencySymbol("GBP"));
        map.put("CAD", getCurrencySymbol("CAD"));
        map.put("EUR", getCurrencySymbol("EUR"));
        map.put("JPY", getCurrencySymbol("JPY"));
        map.put("ILS", getCurrencySymbol("ILS"));
        map.put("NZD", getCurrencySymbol("NZD"));
        map.put("HKD", getCurrencySymbol("HKD"));
        map.put("CHF", getCurrencySymbol("CHF"));
        return map;
    }

    /**
     * An unknown code makes Currency.getInstance throw, which is logged; ("XYZ", true) then gives
     * "XYZ" and ("XYZ", false) gives "". A null code skips the lookup and always yields "".
     */
    public static String getSymbol(final String currencyName, boolean returnDefaultIfNotFound) {
        String res = null;
        try {
            Currency cr = currencyName == null ? null : Currency.getInstance(currencyName);
            if (cr != null) {
                res = cr.getSymbol();
            }
        } catch (Exception e) {
            MainVariantProvider
                    .getMainVariant()
                    .getThirdPartyToolsManager()
                    .logException("Problematic currency [" + currencyName + "]");
            return returnDefaultIfNotFound ? currencyName : "";
        }
        if (res == null) {
            res = returnDefaultIfNotFound && currencyName != null ? currencyName : "";
        }
        return res;
    }

    public static String getCurrencySymbol(final String currencyName) {
        return getSymbol(currencyName, true);
    }

    /**
     * Splits only at the first '?' and each pair only at its first '=', so "a?x=1&y=2=3" with "y"
     * gives "2=3". Pairs with no '=' are skipped, the first match wins, values are not
     * URL-decoded, and urlStr must not be null.
     */
    public static String getQueryParam(String urlStr, String name) {// return parameter value by name
        String[] parts = urlStr.split("\\?", 2);
        if (parts.length > 1) {
            String[] params = parts[1].split("&");
            for (String p : params) {
                String[] val = p.split("=", 2);
                if (val.length == 2) {
                    if (name.equals(val[0])) {
                        return val[1];
                    }
                }
            }
        }
        return null;
    }
}
