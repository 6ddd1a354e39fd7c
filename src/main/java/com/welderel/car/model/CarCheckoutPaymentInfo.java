/*
 * Builds the payment section of a car checkout from a car offer. The constructor reads the offer's
 * rental rate once. It keeps the currency code and the total price, loads the disclaimer text,
 * formats a plural-aware title from the passenger count, captures the three extra-charge amounts
 * and builds the offer's labels. The fee getters combine the stored currency with each amount when
 * called, so setCurrency changes the symbol they show afterwards.
 */
package com.welderel.car.model;

import androidx.annotation.Keep;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.utils.common.utils.CurrencyUtils;
import com.welderel.car.logic.CarOfferLabels;
import com.welderel.car.model.search_response.CarOffer;
import com.welderel.car.model.search_response.VehicleCharges;

import java.math.BigDecimal;

@Keep
public class CarCheckoutPaymentInfo {

    private String additionalInfo;
    private int additionalFeesTitle;
    private String additionalFeesLine1Price;
    private String additionalFeesLine2Price;
    private String additionalFeesLine3Price;
    private String title;
    private String currency;
    private CarOfferLabels badgesViewModelKt;
    private double totalPrice;

    /**
     * passengersAmount must be a decimal integer string, because Integer.valueOf throws
     * NumberFormatException for anything else, such as an empty string.
     */
    public CarCheckoutPaymentInfo(CarOffer commonCarOffer, String passengersAmount) {
        currency = commonCarOffer.rentalRate.currencyCode;
        additionalInfo = AppContext.getContext().getString(R.string.car_confirmation_disclaimer);
        // Stores the string resource id, not the resolved text.
        additionalFeesTitle = R.string.additional_fees;

        // getQuantityString picks the plural form for the count, and String.format puts the same
        // text into it. For example, "2" selects the plural form for 2 and inserts "2".
        title = String.format(AppContext.getContext().getResources()
                .getQuantityString(R.plurals.car_total_estimate, Integer.valueOf(passengersAmount)), passengersAmount);

        totalPrice = commonCarOffer.rentalRate.totalPrice;

        // The extra day, hour and mile charges; a charge the offer lacks reads as an empty amount.
        VehicleCharges charges = commonCarOffer.rentalRate.vehicleCharges;
        additionalFeesLine1Price = charges == null || charges.extraDay == null ? "" : charges.extraDay.amount;
        additionalFeesLine2Price = charges == null || charges.extraHour == null ? "" : charges.extraHour.amount;
        additionalFeesLine3Price = charges == null || charges.extraMile == null ? "" : charges.extraMile.amount;

        // The labels read the offer's data when this object is built.
        CarOfferLabels carOfferLabels = new CarOfferLabels(commonCarOffer, AppContext.getContext());
        badgesViewModelKt = carOfferLabels;
    }


    public String getAdditionalFeesLine1Price() {
        // Prefixes the currency symbol to the raw amount. A missing charge was stored as "", so it
        // shows the symbol alone.
        return CurrencyUtils.getSymbol(currency, true) + this.additionalFeesLine1Price;
    }

    public String getAdditionalFeesLine2Price() {
        return CurrencyUtils.getSymbol(currency, true) + this.additionalFeesLine2Price;
    }

    public String getAdditionalFeesLine3Price() {
        return CurrencyUtils.getSymbol(currency, true) + this.additionalFeesLine3Price;
    }

    public int getAdditionalFeesTitle() {
        return additionalFeesTitle;
    }

    public CarOfferLabels getBadgesViewModel() {
        return badgesViewModelKt;
    }

    public String getCurrency() {
        return currency;
    }

    public String getTitle() {
        return title;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    /**
     * Converts the float through its shortest decimal string before scaling, so 2.675f becomes
     * "2.675" and rounds half-up to 2.68 at two places, rather than using the float's exact binary
     * value.
     */
    public BigDecimal round(float d, int decimalPlace) {
        BigDecimal bd = new BigDecimal(Float.toString(d));
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        return bd;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
