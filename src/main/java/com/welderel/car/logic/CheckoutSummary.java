/*
 * Presents a CarCheckoutPaymentInfo for checkout: a plain total, badges, currency, title, a
 * disclaimer with a bold prefix, and a converted display price. formatPrice converts the total
 * through the main variant's booking currency service, rounds half-up to two decimals and puts the
 * currency symbol in front. notifyUpdated posts true on the shared SingleLiveEvent, when there is
 * one, so observers can refresh.
 */
package com.welderel.car.logic;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.galletix.cwttogo.R;
import com.galletix.currency.ConvertedAmount;
import com.galletix.model.SingleLiveEvent;
import com.galletix.utils.AppContext;
import com.utils.common.utils.CurrencyUtils;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.car.model.CarCheckoutPaymentInfo;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.Locale;

public class CheckoutSummary {

    CarCheckoutPaymentInfo paymentInfo;
    SingleLiveEvent refreshLiveData;


    public CheckoutSummary(SingleLiveEvent refreshLiveData, CarCheckoutPaymentInfo paymentInfo){
        this.paymentInfo = paymentInfo;
        this.refreshLiveData = refreshLiveData;
    }

    /**
     * Going through Double.toString rounds the double's short decimal form, so 2.675 becomes 2.68
     * rather than rounding its binary value 2.67499… down.
     */
    private BigDecimal roundToScale(double value, int scale) {
        BigDecimal tmpBigDecimal = new BigDecimal(Double.toString(value));
        return tmpBigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP);
    }

    public String getTotalPriceText(){
        // Always three decimals with a dot, whatever the device locale: 12.5 gives "12.500".
        return String.format(Locale.US,"%.3f", paymentInfo.getTotalPrice());
    }

    public CarOfferLabels getBadges(){
        return paymentInfo.getBadgesViewModel();
    }

    public String getCurrency() {
        return paymentInfo.getCurrency();
    }

    public Spannable buildDisclaimer() {
        Spannable ratesSection = new SpannableString(
                AppContext.getString(R.string.disclaimer_note) + ": " + AppContext.getString(R.string.conversion_rate));

        String disclaimer = AppContext.getString(R.string.disclaimer_note) + ":";

        // The bold span covers exactly the disclaimer note plus its colon. Its length comes from
        // the same resource string, so it matches the prefix of the full text.
        ratesSection.setSpan(new StyleSpan(Typeface.BOLD), 0, disclaimer.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ratesSection;
    }

    public String getTitle(){
        return paymentInfo.getTitle();
    }

    public String formatPrice(Context context) {
        // DecimalFormat with the default locale pattern drops trailing zeros, so 10.50 shows as
        // "10.5". 1234.567 becomes "1,234.57" in a US locale.
        Format priceFormat = new DecimalFormat();

        ConvertedAmount convertedAmount = MainVariantProvider.getMainVariant().getBookingCurrencyService().convertAmount(context,
                paymentInfo.getTotalPrice(), paymentInfo.getCurrency());

        BigDecimal localValue = roundToScale(convertedAmount.amount,2);
        String s = priceFormat.format(localValue);
        return CurrencyUtils.getSymbol(convertedAmount.currencyCode, true) + s;
    }

    public void notifyUpdated() {
        // Without a live event this call does nothing.
        if (refreshLiveData != null){
            refreshLiveData.postValue(true);
        }
    }
}
