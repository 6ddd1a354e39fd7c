/*
 * Mutable pair of an amount and the currency code it is expressed in, as returned by the
 * conversion methods.
 */
package com.galletix.currency;

public class ConvertedAmount {

    public double amount;
    public String currencyCode;

    public ConvertedAmount(double amount, String currencyCode) {
        this.amount = amount;
        this.currencyCode = currencyCode;
    }

    // Kotlin callers destructure the pair as (amount, currencyCode).
    public double component1() {
        return amount;
    }

    public String component2() {
        return currencyCode;
    }

}
