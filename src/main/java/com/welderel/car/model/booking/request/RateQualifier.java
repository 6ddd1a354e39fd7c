/*
 * Optional qualifiers attached to a car segment's rate; every field is a public string, so an
 * unset qualifier is simply null.
 */
package com.welderel.car.model.booking.request;

import androidx.annotation.Keep;

@Keep
public class RateQualifier {
    public String rateCode;
    public String rateOverride;
    public String corporateId;
    public String promotionCode;
    public String confirmationNumber;
    public String dropOffCharge;
    public String tourCode;
    public String idNumber;
    public String frequentMembershipId;
}
