/*
 * Holds the client account number and its format label for a booking request, with one getter and
 * setter pair per field that store and return values unchanged.
 */
package com.welderel.car.model.booking.request;

import androidx.annotation.Keep;

@Keep
public final class Client {
    public static final int $stable = 8;
    private String accountNumber;
    private String accountNumberFormat;

    public final String getAccountNumber() {
        return this.accountNumber;
    }

    public final void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public final String getAccountNumberFormat() {
        return this.accountNumberFormat;
    }

    public final void setAccountNumberFormat(String accountNumberFormat) {
        this.accountNumberFormat = accountNumberFormat;
    }
}
