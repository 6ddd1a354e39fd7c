/*
 * Static helpers for booking screens. They provide lookup tables for payment card types and for
 * the billing address fields each country requires. They build intents that open flight-request
 * and hotel-booking screens with the current user attached. They also turn a form view's content
 * into a PaymentMethodController.ValidationStatus. No state is kept, and every call builds its
 * maps or intents anew.
 */
package com.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import beldezo.creditcard.AbstractCreditCard;
import beldezo.creditcard.CardNumberValidator;
import beldezo.creditcard.PaymentMethodController;

import com.galletix.cwttogo.R;
import com.galletix.model.UserInfo;
import com.galletix.model.ModelsHub;
import com.utils.common.app.FeatureFlags;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.log.AppLog;
import com.welderel.common.utils.StringUtils;
import com.welderel.ui.NavigationHelper;

import hotel.utils.HotelUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public abstract class CommonBookingHelper {
    /**
     * Builds a new map on each call from a two-letter country code to the billing fields it
     * requires; a code not listed gets null from the map. Codes in one group share a single set
     * instance, and the multi-field sets are LinkedHashSets, so iteration follows insertion order,
     * for example STATE then ZIP for "US". The map and every set are unmodifiable, so callers must
     * copy before changing them.
     */
    public static Map getRequiredFieldsByCountry() {
        HashMap hashMap = new HashMap();
        PaymentMethodController.Fields fields = PaymentMethodController.Fields.STATE;
        Set<PaymentMethodController.Fields> singleton = Collections.singleton(fields);
        hashMap.put("AR", singleton);
        hashMap.put("BR", singleton);
        hashMap.put("QA", singleton);
        // STATE and ZIP together, shared by the four codes below.
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        linkedHashSet.add(fields);
        PaymentMethodController.Fields fields2 = PaymentMethodController.Fields.ZIP;
        linkedHashSet.add(fields2);
        Set<PaymentMethodController.Fields> unmodifiableSet = Collections.unmodifiableSet(linkedHashSet);
        hashMap.put("AU", unmodifiableSet);
        hashMap.put("CA", unmodifiableSet);
        hashMap.put("JP", unmodifiableSet);
        hashMap.put("US", unmodifiableSet);
        // ZIP alone, shared by the largest group of codes.
        Set<PaymentMethodController.Fields> singleton2 = Collections.singleton(fields2);
        hashMap.put("CH", singleton2);
        hashMap.put("DE", singleton2);
        hashMap.put("DS", singleton2);
        hashMap.put("DK", singleton2);
        hashMap.put("FI", singleton2);
        hashMap.put("FR", singleton2);
        hashMap.put("GB", singleton2);
        hashMap.put("GL", singleton2);
        hashMap.put("IN", singleton2);
        hashMap.put("IS", singleton2);
        hashMap.put("IT", singleton2);
        hashMap.put("MX", singleton2);
        hashMap.put("NL", singleton2);
        hashMap.put("PL", singleton2);
        hashMap.put("PT", singleton2);
        hashMap.put("RU", singleton2);
        hashMap.put("SE", singleton2);
        // STATE, ZIP and ADDR2 in that order; "HK" below gets ADDR2 alone instead.
        LinkedHashSet linkedHashSet2 = new LinkedHashSet();
        linkedHashSet2.add(fields);
        linkedHashSet2.add(fields2);
        PaymentMethodController.Fields fields3 = PaymentMethodController.Fields.ADDR2;
        linkedHashSet2.add(fields3);
        Set<PaymentMethodController.Fields> unmodifiableSet2 = Collections.unmodifiableSet(linkedHashSet2);
        hashMap.put("ET", unmodifiableSet2);
        hashMap.put("FJ", unmodifiableSet2);
        hashMap.put("HK", Collections.singleton(fields3));
        return Collections.unmodifiableMap(hashMap);
    }

    /**
     * Reads the current user from the shared user LiveData at call time; if it holds no value yet,
     * getValue returns null and that null is passed on. The intent targets "NAV_FLIGHT_REQUEST"
     * with FLAG_ACTIVITY_NEW_TASK, the flag that lets an intent be started from outside an
     * activity.
     */
    public static Intent createFlightRequestIntent(Context context) {
        Bundle bundle = new Bundle();
        HotelUtils.putArrangeeExtras(bundle, (UserInfo) ModelsHub.getInstance().getUserLiveData().getValue());
        return NavigationHelper.buildIntent("NAV_FLIGHT_REQUEST", Intent.FLAG_ACTIVITY_NEW_TASK, bundle);
    }

    /**
     * Maps each two-letter card code to a card holding the same code, its localized display name
     * and an icon resource; "ER" reuses the icon of "DC". A new map of 17 entries is built per
     * call, so the names follow the context's current locale.
     */
    public static HashMap<String, AbstractCreditCard> getCreditCardTypes(Context context) {
        HashMap<String, AbstractCreditCard> hashMap = new HashMap<>();
        hashMap.put("AX", new AbstractCreditCard("AX", context.getString(R.string.american_express), R.drawable.ic_amex_card_typy));
        hashMap.put("CA", new AbstractCreditCard("CA", context.getString(R.string.credit_card_mastercard), R.drawable.ic_master_card_typy));
        hashMap.put("CB", new AbstractCreditCard("CB", context.getString(R.string.credit_card_carte_blanche), R.drawable.ic_card_carte_blanche));
        hashMap.put("CN", new AbstractCreditCard("CN", context.getString(R.string.credit_card_connect), R.drawable.ic_card_connect));
        hashMap.put("DC", new AbstractCreditCard("DC", context.getString(R.string.credit_card_dinersclub), R.drawable.ic_card_diners_club_type));
        hashMap.put("DL", new AbstractCreditCard("DL", context.getString(R.string.credit_card_delta_card), R.drawable.ic_card_delta));
        hashMap.put("DS", new AbstractCreditCard("DS", context.getString(R.string.credit_card_discover), R.drawable.ic_card_discover));
        hashMap.put("EC", new AbstractCreditCard("EC", context.getString(R.string.credit_card_euro_card), R.drawable.ic_card_euro_card));
        hashMap.put("JC", new AbstractCreditCard("JC", context.getString(R.string.credit_card_jcbinternational), R.drawable.ic_card_jbc));
        hashMap.put("VI", new AbstractCreditCard("VI", context.getString(R.string.credit_card_visa), R.drawable.ic_card_visa));
        hashMap.put("VD", new AbstractCreditCard("VD", context.getString(R.string.credit_card_visa_debit), R.drawable.ic_visa_card_debit));
        hashMap.put("NZ", new AbstractCreditCard("NZ", context.getString(R.string.credit_card_air_nz), R.drawable.ic_card_new_zealand));
        hashMap.put("SW", new AbstractCreditCard("SW", context.getString(R.string.credit_card_switch_card), R.drawable.ic_card_switch_card));
        hashMap.put("ER", new AbstractCreditCard("ER", context.getString(R.string.credit_card_enroute), R.drawable.ic_card_diners_club_type));
        hashMap.put("TP", new AbstractCreditCard("TP", context.getString(R.string.credit_card_travel_card), R.drawable.ic_card_universal_air_travel));
        hashMap.put("UA", new AbstractCreditCard("UA", context.getString(R.string.credit_card_united_airlines), R.drawable.ic_card_united_airlines_card));
        hashMap.put("VE", new AbstractCreditCard("VE", context.getString(R.string.credit_card_visa_electron), R.drawable.ic_card_visa_electron));
        return hashMap;
    }

    /**
     * Same as createFlightRequestIntent except that it targets "HOTEL_BOOKING_CWT".
     */
    public static Intent createHotelBookingIntent(Context context) {
        Bundle bundle = new Bundle();
        HotelUtils.putArrangeeExtras(bundle, (UserInfo) ModelsHub.getInstance().getUserLiveData().getValue());
        return NavigationHelper.buildIntent("HOTEL_BOOKING_CWT", Intent.FLAG_ACTIVITY_NEW_TASK, bundle);
    }

    /**
     * Keyed by localized display name rather than code, so lookups must use strings from the same
     * locale; only six card types are covered. If two names resolved to the same string, the later
     * put would replace the earlier entry.
     */
    public static HashMap getCreditCardTypesByName(Context context) {
        HashMap<String, AbstractCreditCard> hashMap = new HashMap<>();
        hashMap.put(context.getString(R.string.american_express), new AbstractCreditCard("AX", context.getString(R.string.american_express), R.drawable.ic_amex_card_typy));
        hashMap.put(context.getString(R.string.credit_card_discover), new AbstractCreditCard("DS", context.getString(R.string.credit_card_discover), R.drawable.ic_card_discover));
        hashMap.put(context.getString(R.string.credit_card_dinersclub), new AbstractCreditCard("DC", context.getString(R.string.credit_card_dinersclub), R.drawable.ic_card_diners_club_type));
        hashMap.put(context.getString(R.string.credit_card_mastercard), new AbstractCreditCard("CA", context.getString(R.string.credit_card_mastercard), R.drawable.ic_master_card_typy));
        hashMap.put(context.getString(R.string.credit_card_visa), new AbstractCreditCard("VI", context.getString(R.string.credit_card_visa), R.drawable.ic_visa_card_debit));
        hashMap.put(context.getString(R.string.credit_card_jcbinternational), new AbstractCreditCard("JC", context.getString(R.string.credit_card_jcbinternational), R.drawable.ic_card_jbc));
        return hashMap;
    }

    /**
     * Fewer than three characters is INVALID: "Al" fails and "Ann" passes, and spaces count toward
     * the length.
     */
    public static PaymentMethodController.ValidationStatus validateName(TextView textView) {
        return (textView.getText() == null || textView.getText().length() < 3) ? PaymentMethodController.ValidationStatus.INVALID : PaymentMethodController.ValidationStatus.VALID;
    }

    public static PaymentMethodController.ValidationStatus validateCvv(TextView textView) {
        // A security code is three or four digits, so "12a" and "12345" are INVALID.
        return (textView.getText() == null || !textView.getText().toString().matches("\\d{3,4}")) ? PaymentMethodController.ValidationStatus.INVALID : PaymentMethodController.ValidationStatus.VALID;
    }

    /**
     * Unlike validateName, getText is not checked for null here. The validator's result is
     * computed and the flag is logged in every case, and the flag is read again for the return.
     */
    public static PaymentMethodController.ValidationStatus validateCardNumber(TextView textView) {
        boolean isValidLuhn = CardNumberValidator.isValidLuhn(textView.getText().toString());
        PaymentMethodController.ValidationStatus validationStatus = PaymentMethodController.ValidationStatus.VALID;
        PaymentMethodController.ValidationStatus validationStatus2 = isValidLuhn ? validationStatus : PaymentMethodController.ValidationStatus.INVALID;
        AppLog.debug("CommonBookingHelper.validateCardNum", "value of feature flag (isFlightCCValidationDisabled) is:" + FeatureFlags.isFlightCreditCardValidationDisabled());
        // when the feature flag disables validation every number counts as valid
        return FeatureFlags.isFlightCreditCardValidationDisabled() ? validationStatus : validationStatus2;
    }

    /**
     * VALID as soon as the spinner has any selected item; a spinner with no selection returns null
     * and is INVALID.
     */
    public static PaymentMethodController.ValidationStatus validateSpinnerSelection(Spinner spinner) {
        return spinner.getSelectedItem() == null ? PaymentMethodController.ValidationStatus.INVALID : PaymentMethodController.ValidationStatus.VALID;
    }

    /**
     * Date.before is strict, so a date equal to the calendar's time is INVALID and only earlier
     * dates pass. The reference point is the calendar passed in, not the clock.
     */
    public static PaymentMethodController.ValidationStatus validateDateBeforeNow(Calendar calendar, Date date) {
        return date.before(calendar.getTime()) ? PaymentMethodController.ValidationStatus.VALID : PaymentMethodController.ValidationStatus.INVALID;
    }

    /**
     * Splits the text on "/" and takes the first part as the month and the second as a two-digit
     * year, prefixed with "20". A hidden field or container gives VALID, empty text gives EMPTY,
     * and text with no "/" or with non-numeric parts gives INVALID. Any parts after the second are
     * ignored.
     */
    public static PaymentMethodController.ValidationStatus validateExpiryDate(TextView textView) {
        PaymentMethodController.ValidationStatus validationStatus = PaymentMethodController.ValidationStatus.INVALID;
        // only validated while the field and its grandparent container are visible
        if (textView.getVisibility() == 0 && ((View) ((View) textView.getParent()).getParent()).getVisibility() == 0) {
            if (textView.getText().length() == 0) {
                return PaymentMethodController.ValidationStatus.EMPTY;
            }
            Date time = Calendar.getInstance().getTime();
            DateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            String[] parts = textView.getText().toString().split("/");
            // Text without a slash, such as "0825", has one part and is INVALID.
            if (parts.length < 2) {
                return validationStatus;
            }
            String str = parts[0];
            String str2 = parts[1];
            try {
                // the card stays valid until the last day of its expiry month
                Calendar calendar = Calendar.getInstance();
                // For "08/25" the parsed string is "01/08/2025"; the day is then set to that
                // month's last day, 31 (field 5 is Calendar.DAY_OF_MONTH), and the card is VALID
                // until that day falls before the current time.
                calendar.setTime(simpleDateFormat.parse("01/" + str + "/20" + str2));
                calendar.set(5, calendar.getActualMaximum(5));
                return !DateUtils.isBefore(calendar.getTime(), time) ? PaymentMethodController.ValidationStatus.VALID : validationStatus;
            } catch (ParseException e) {
                e.printStackTrace();
                return validationStatus;
            }
        }
        // Reached only when the field or its container is hidden, so a hidden expiry field always
        // validates as VALID.
        return PaymentMethodController.ValidationStatus.VALID;
    }

    /**
     * A null view is INVALID rather than throwing, and the text itself is judged by
     * StringUtils.isBlank.
     */
    public static PaymentMethodController.ValidationStatus validateNotEmpty(TextView textView) {
        return (textView == null || StringUtils.isBlank(textView.getText())) ? PaymentMethodController.ValidationStatus.INVALID : PaymentMethodController.ValidationStatus.VALID;
    }

    /**
     * Same check as validateSpinnerSelection: any selected item is VALID.
     */
    public static PaymentMethodController.ValidationStatus validateSpinnerHasItem(Spinner spinner) {
        return spinner.getSelectedItem() == null ? PaymentMethodController.ValidationStatus.INVALID : PaymentMethodController.ValidationStatus.VALID;
    }
}
