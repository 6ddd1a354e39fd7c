/*
 * Public-field holder for payment card details: card code, number, expiry month and year, and
 * holder name, all kept as strings.
 */
package com.welderel.car.model.booking.request;

import androidx.annotation.Keep;

@Keep
public class PaymentCard {
    public String cardCode;
    public String cardNumber;
    public String expiryMonth;
    public String expiryYear;
    public String fullCardHolderName;
}
