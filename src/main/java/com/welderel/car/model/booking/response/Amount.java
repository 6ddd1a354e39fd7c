/*
 * A money value as text plus its currency code; nothing here parses or computes with the value.
 */
package com.welderel.car.model.booking.response;

import androidx.annotation.Keep;

@Keep
public class Amount {

    public String formattedValue;
    public String currencyCode;

}
