package com.welderel.model;

/**
 * One of the options of a NamedOptionSet: an amount in a currency.
 */
public class Option {
    private final String currency;
    private final double amount;

    public Option(String currency, double amount) {
        this.currency = currency;
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public double getAmount() {
        return amount;
    }
}
